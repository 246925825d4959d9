/*
 * Opens featured medias and checks the playlist pager. Swiping moves to the next media, stops the
 * page left and plays the page reached. The title bar's share and comment items act on the media
 * shown after a swipe, and media marked upcoming are left out of the adapter. The playlist
 * indicator reads "position of total".
 */
package com.valroto.android.fsp.video;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.MediaPlaylistPagerAdapter;
import com.valroto.android.fsp.presentation.fragment.ArticleCommentMobileFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlaylistTest extends VideoTest {

    @Test
    public void swipingMovesThroughTheSectionAndPlaysThePageReached() throws Exception {
        MainActivity activity = openMedia("Grand Prix of the Bay: race review");
        ViewPager pager = activity.findViewById(R.id.pager_medias);
        // The opened media, m4, is third of four in its section.
        assertEquals("3 of 4", indicator(activity));
        SimpleExoPlayer left = player(activity, "m4");
        waitFor("the video opened to play", () -> isPlaying(left));

        swipe(pager);
        assertEquals("4 of 4", indicator(activity));
        // The page swiped away stops playing.
        assertFalse(isPlaying(left));
        SimpleExoPlayer reached = player(activity, "m8");
        waitFor("the video reached to play", () -> isPlaying(reached));
    }

    @Test
    public void titleBarShareAndCommentActOnTheCurrentMedia() throws Exception {
        MainActivity activity = openMedia("Grand Prix of the Bay: race review");
        swipe(activity.findViewById(R.id.pager_medias));
        // Waits until the reached page has a player, so share and comment refer to m8.
        player(activity, "m8");
        // The options item opens the tablet's side panel; a phone's title bar has share and comment only.
        assertNull(activity.getTitleBar().findViewById(R.id.iv_options));

        activity.findViewById(R.id.iv_share).performClick();
        advance(1000);
        // The share sheet's copy option puts the media's sharing link on the clipboard, read back
        // from the primary clip.
        findText(activity.getWindow().getDecorView(), "Copy link").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://video.sharing.example/videos/m8/mountain-grand-prix--qualifying",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.iv_comment).performClick();
        advance(1000);
        // On a phone the comments open as a page of their own, for the media now shown; a video's
        // comment id is its sharing URL.
        Fragment comments = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // On a phone the comments replace the playlist in the main container.
        assertTrue(comments instanceof ArticleCommentMobileFragment);
        assertEquals("http://comments.sports-app.example/comments?guid="
                + "http://video.sharing.example/videos/m8/mountain-grand-prix--qualifying", lastUrl(comments.getView()));
    }

    @Test
    public void upcomingMediaAreLeftOutOfThePlaylist() throws Exception {
        MainActivity activity = openMedia("City v Rovers: all the goals");
        MediaPlaylistPagerAdapter adapter = (MediaPlaylistPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.pager_medias)).getAdapter();
        // The featured carousel's five medias and the top stories, without the upcoming m9.
        assertEquals(9, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every page's media is checked, not only the count.
            assertFalse("m9".equals(adapter.getMediaItem(i).getGuid()));
        }
        // The opened media is the first page of nine.
        assertEquals("1 of 9", indicator(activity));
    }
}
