/*
 * Tests the article page: which rows it builds from the feed, how its native and web players enter
 * and leave full screen, how pull-to-refresh behaves when the feed works and when it fails, and
 * what the phone title bar's share and comment icons do. Each test opens an article with
 * Screens.openArticle and reads its rows with Screens.rows. rowsText joins each row's visible text
 * with "|", and the expected strings are written in that form.
 */
package com.valroto.android.fsp.articles;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.ArticleCommentMobileFragment;
import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;
import com.valroto.android.fsp.presentation.view.SlidingSharingOptionsListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;

import java.util.List;

import backend.Backend;
import im.delight.android.webview.AdvancedWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDetailsTest extends AppTest {

    @Test
    public void showsTheArticleFromItsFeedAndPlaysItsHeadlineVideo() throws Exception {
        ArticleDetailsFragment page = Screens.openArticle("Harbour City go top");
        List<View> rows = Screens.rows(Screens.list(page));
        String text = Screens.rowsText(rows);
        // Each row's text ends in a newline before its "|", so the body check spans two rows and
        // the separators around them.
        assertTrue(text, text.contains("Football/League | May 3 2024")
                && text.contains("|Harbour City go top: the full report.\n|Second paragraph of the report.\n|"));
        // the mid ad under the title, the bottom ad under the text
        assertEquals(1, Screens.find(rows.get(2), PublisherAdView.class).size());
        // Row positions are fixed by the feed: 0 holds the headline video, and 2 and 5 hold the
        // ads.
        assertEquals(1, Screens.find(rows.get(5), PublisherAdView.class).size());
        SimpleExoPlayerView player = Screens.find(rows.get(0), SimpleExoPlayerView.class).get(0);
        // A position past 500 ms shows the player is really playing, not just created.
        waitFor("the headline video to play", () -> player.getPlayer() != null && player.getPlayer().getCurrentPosition() > 500);
    }

    @Test
    public void theNativeVideoGoesFullscreenAndBack() throws Exception {
        ArticleDetailsFragment page = Screens.openArticle("Harbour City go top");
        MainActivity activity = (MainActivity) page.getActivity();
        RecyclerView list = Screens.list(page);
        View inline = list.findViewHolderForAdapterPosition(0).itemView;
        SimpleExoPlayerView inlinePlayer = Screens.find(inline, SimpleExoPlayerView.class).get(0);
        waitFor("the headline video to play", () -> inlinePlayer.getPlayer() != null && inlinePlayer.getPlayer().getCurrentPosition() > 500);
        // The fullscreen button moves playback into fl_fullscreen_container, hides the title bar
        // and asks for landscape. The same button inside the container undoes all three.
        inline.findViewById(R.id.iv_player_fullscreen).performClick();
        View container = page.getView().findViewById(R.id.fl_fullscreen_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, activity.getTitleBar().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        SimpleExoPlayerView fullscreenPlayer = Screens.find(container, SimpleExoPlayerView.class).get(0);
        // Checks the position of the fullscreen container's own player, not the inline one.
        waitFor("the video to play on fullscreen", () -> fullscreenPlayer.getPlayer() != null
                && fullscreenPlayer.getPlayer().getCurrentPosition() > 1500);

        container.findViewById(R.id.iv_player_fullscreen).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, activity.getTitleBar().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void showsEmbeddedPlayersFullscreenAndEmbeddedHtml() throws Exception {
        ArticleDetailsFragment page = Screens.openArticle("Derby day preview");
        MainActivity activity = (MainActivity) page.getActivity();
        List<View> rows = Screens.rows(Screens.list(page));
        WebView player = null;
        AdvancedWebView embedded = null;
        // The AdvancedWebView holds the embedded HTML, and any other WebView is taken as the video
        // player. If several match, the last one found wins.
        for (View row : rows) {
            for (WebView web : Screens.find(row, WebView.class)) {
                if (web instanceof AdvancedWebView) embedded = (AdvancedWebView) web;
                else player = web;
            }
        }
        assertEquals("http://player.video-cdn.example/embed/derby", shadowOf(player).getLastLoadedUrl());
        // The embed is loaded as data with a base URL, not from a URL, so its HTML is read from
        // the shadow's last loadDataWithBaseURL call.
        String html = shadowOf(embedded).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Derby tickets sold out") && html.contains("social.example/widgets.js"));

        // the web player asks for its full-screen view
        View fullscreenView = new View(activity);
        boolean[] hidden = new boolean[1];
        // Calls onShowCustomView as a web page would, with a callback that records the hide.
        // onHideCustomView must call that callback and restore the container, the title bar and
        // portrait.
        shadowOf(player).getWebChromeClient().onShowCustomView(fullscreenView, () -> hidden[0] = true);
        View container = page.getView().findViewById(R.id.fl_fullscreen_container);
        assertTrue(container.getVisibility() == View.VISIBLE && fullscreenView.getParent() == container);
        assertEquals(View.GONE, activity.getTitleBar().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        shadowOf(player).getWebChromeClient().onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, activity.getTitleBar().getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void refreshReloadsTheArticleAndKeepsItWhenTheFeedFails() throws Exception {
        ArticleDetailsFragment page = Screens.openArticle("Rovers hold firm");
        PullToRefreshBase<?> pull = Screens.find(page.getView(), PullToRefreshBase.class).get(0);
        ProgressBar spinner = Screens.find(pull, ProgressBar.class).get(0);
        RecyclerView list = Screens.list(page);
        // Runs a successful refresh and then a failing one on the same page. Each time the article
        // text must still be there once the spinner hides, so a failed feed leaves the shown
        // content in place.
        for (boolean failing : new boolean[]{false, true}) {
            Backend.setFeedFailing("http://nms.sports-app.example/api/articles/", failing);
            pull.setRefreshing();
            waitFor("the refresh to end", () -> spinner.getVisibility() != View.VISIBLE);
            String text = Screens.rowsText(Screens.rows(list));
            assertTrue(text, text.contains("Rovers hold firm\n|") && text.contains("|After the video.\n|"));
        }
    }

    @Test
    public void titleBarSharesAndOpensTheCommentsOnPhone() throws Exception {
        ArticleDetailsFragment page = Screens.openArticle("Harbour City go top");
        MainActivity activity = (MainActivity) page.getActivity();
        // Comments open as ArticleCommentMobileFragment in fragment_container. Back must bring a
        // visible article page again before share is tapped.
        activity.getTitleBar().findViewById(R.id.iv_comment).performClick();
        waitFor("the comments", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof ArticleCommentMobileFragment);
        activity.onBackPressed();
        waitFor("the article again", () -> Screens.shownArticle(activity) != null);
        activity.getTitleBar().findViewById(R.id.iv_share).performClick();
        assertFalse(Screens.find(activity.getWindow().getDecorView(), SlidingSharingOptionsListView.class).isEmpty());
    }
}
