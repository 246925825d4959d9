/*
 * Stand-in for ExoPlayer 2's HlsMediaSource. It loads the playlist its URI serves, off the main
 * thread through the app's data source (HttpURLConnection for http), and declares the tracks that
 * the playlist names; it loads no segments. A master playlist declares one video group of its
 * variants (#EXT-X-STREAM-INF, size from RESOLUTION) and one group per audio and per subtitle
 * rendition (#EXT-X-MEDIA TYPE=AUDIO / TYPE=SUBTITLES; the groups the first variant names, or all
 * when it names none), each one Format with the rendition's NAME as id and its LANGUAGE.
 * The duration is the sum of the #EXTINF of the media playlist (the URI itself, or the first
 * variant of a master playlist); where no #EXTINF tells one, or the variant cannot be loaded, it
 * is the plain default BaseMediaSource.DEFAULT_DURATION_MS. A playlist that cannot be loaded
 * is a source error.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsMediaSource extends BaseMediaSource {

    private static final String TAG = "HlsMediaSource";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    protected void loadSource() {
        // A plain thread per prepare that nothing interrupts: releasing the source lets it run to
        // the end and only drops its post, unlike ExoPlayer, whose playlist loader is cancelled on
        // release.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    load();
                } catch (IOException e) {
                    postSourceError(e);
                }
            }
        }, TAG).start();
    }

    private void load() throws IOException {
        List<String> lines = readPlaylist(uri);
        List<Map<String, String>> variants = new ArrayList<>();
        List<String> variantUris = new ArrayList<>();
        List<Map<String, String>> renditions = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                variants.add(attributes(line));
                // The variant's URI is the next line that is not a tag.
                int next = i + 1;
                while (next < lines.size() && (lines.get(next).isEmpty() || lines.get(next).startsWith("#"))) {
                    next++;
                }
                variantUris.add(next < lines.size() ? lines.get(next) : "");
                i = next;
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                renditions.add(attributes(line));
            }
        }

        if (variants.isEmpty() && renditions.isEmpty()) {
            long duration = sumOfSegmentDurations(lines);
            postSourceInfo(duration == C.TIME_UNSET ? DEFAULT_DURATION_MS : duration,
                    TrackGroupArray.EMPTY, TrackGroupArray.EMPTY, TrackGroupArray.EMPTY);
            return;
        }

        Format[] variantFormats = new Format[variants.size()];
        for (int i = 0; i < variants.size(); i++) {
            int width = Format.NO_VALUE;
            int height = Format.NO_VALUE;
            String resolution = variants.get(i).get("RESOLUTION");
            if (resolution != null && resolution.matches("\\d+x\\d+")) {
                String[] size = resolution.split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            }
            // Only RESOLUTION is kept: BANDWIDTH and CODECS, which ExoPlayer puts in the Format,
            // are dropped. "1280x720" gives width 1280 and height 720, and anything not two digit
            // runs around an x leaves both sizes NO_VALUE.
            variantFormats[i] = new Format(String.valueOf(i), null, width, height);
        }
        TrackGroupArray videoGroups = variants.isEmpty()
                ? TrackGroupArray.EMPTY : new TrackGroupArray(new TrackGroup(variantFormats));
        Map<String, String> firstVariant = variants.isEmpty() ? new HashMap<String, String>() : variants.get(0);
        TrackGroupArray audioGroups = renditionGroups(renditions, "AUDIO", firstVariant.get("AUDIO"));
        TrackGroupArray textGroups = renditionGroups(renditions, "SUBTITLES", firstVariant.get("SUBTITLES"));

        long duration = C.TIME_UNSET;
        if (!variantUris.isEmpty()) {
            Uri variantUri = Uri.parse(new URL(new URL(uri.toString()), variantUris.get(0)).toString());
            try {
                duration = sumOfSegmentDurations(readPlaylist(variantUri));
            } catch (IOException e) {
                Log.w(TAG, "Variant playlist " + variantUri + " not loaded: " + e);
            }
        }
        postSourceInfo(duration == C.TIME_UNSET ? DEFAULT_DURATION_MS : duration, videoGroups, audioGroups, textGroups);
    }

    private List<String> readPlaylist(Uri playlistUri) throws IOException {
        List<String> lines = new ArrayList<>();
        InputStream stream = dataSourceFactory.createDataSource().open(playlistUri);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } finally {
            stream.close();
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + playlistUri);
        }
        return lines;
    }

    /** One group per rendition of the type, of the given group id (of any group if null). */
    private static TrackGroupArray renditionGroups(List<Map<String, String>> renditions, String type, String groupId) {
        List<TrackGroup> groups = new ArrayList<>();
        for (Map<String, String> rendition : renditions) {
            if (type.equals(rendition.get("TYPE")) && (groupId == null || groupId.equals(rendition.get("GROUP-ID")))) {
                groups.add(new TrackGroup(new Format(rendition.get("NAME"), rendition.get("LANGUAGE"),
                        Format.NO_VALUE, Format.NO_VALUE)));
            }
        }
        return new TrackGroupArray(groups.toArray(new TrackGroup[groups.size()]));
    }

    /** In milliseconds; C.TIME_UNSET when the playlist has no #EXTINF. */
    private static long sumOfSegmentDurations(List<String> lines) throws IOException {
        double seconds = 0;
        boolean any = false;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                String value = line.substring("#EXTINF:".length(), comma < 0 ? line.length() : comma).trim();
                try {
                    seconds += Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    throw new IOException("Malformed " + line);
                }
                any = true;
            }
        }
        return any ? Math.round(seconds * 1000) : C.TIME_UNSET;
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            String value = matcher.group(2);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            attributes.put(matcher.group(1), value);
        }
        return attributes;
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The event handler and listener are ignored, so no load events are raised.
         */
        public HlsMediaSource createMediaSource(Uri playlistUri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new HlsMediaSource(playlistUri, dataSourceFactory);
        }
    }
}
