<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Match player</title></head><body><h1>Match player</h1><div id="player"></div><script>
player.setup({
  file: 'http://hls.video-cdn.example/vod/master.m3u8',
  autostart: true
});
</script></body></html>
