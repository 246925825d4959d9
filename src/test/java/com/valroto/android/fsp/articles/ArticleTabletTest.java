/*
 * On tablet, the comment icon opens a panel beside the article, and its WebView loads the comment
 * page for the article with guid a1.
 */
package com.valroto.android.fsp.articles;

import android.view.View;
import android.webkit.WebView;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article page on a tablet. ArticleDetailsFragment reads UiUtils.isTablet() once per class
 * loader, so these tests run in a sandbox of their own (another graphics mode) that no phone test
 * shares.
 */
@Config(qualifiers = LaunchTest.TABLET)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTabletTest extends AppTest {

    @Test
    public void titleBarOpensTheCommentPanelOnTablet() throws Exception {
        ArticleDetailsFragment page = Screens.openArticle("Harbour City go top");
        MainActivity activity = (MainActivity) page.getActivity();
        View panel = page.getView().findViewById(R.id.fl_article_details_right_panel);
        // The panel starts hidden when the article first shows.
        assertEquals(View.GONE, panel.getVisibility());
        activity.getTitleBar().findViewById(R.id.iv_comment).performClick();
        // Lets the panel appear before its visibility and WebView are read.
        advance(400);
        assertEquals(View.VISIBLE, panel.getVisibility());
        WebView comments = Screens.find(panel, WebView.class).get(0);
        assertEquals("http://comments.sports-app.example/comments?guid=a1", shadowOf(comments).getLastLoadedUrl());
    }
}
