/*
 * Tests the recommendation rows added below an article: their order under the two headers, that
 * clicking one opens its link outside the app, and that a failing recommendation service leaves
 * the article unchanged.
 */
package com.valroto.android.fsp.articles;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecommendationsTest extends AppTest {

    @Test
    public void showsTheArticlesRecommendationsAndOpensOneOnClick() throws Exception {
        ArticleDetailsFragment page = Screens.openArticle("Harbour City go top");
        RecyclerView list = Screens.list(page);
        // Waits for the last recommendation's title, because these rows arrive after the article
        // rows.
        waitFor("the recommendations", () -> Screens.rowsText(Screens.rows(list)).contains("Boots the pros wear"));
        String text = Screens.rowsText(Screens.rows(list));
        // free ones first, then the paid ones, each under its header, then the logo
        assertTrue(text, text.endsWith("|You may also like\n|Ten goals you missed this week\n(Sports Weekly)\n"
                + "|How the Open was won\n(Sports Weekly)\n|Promoted stories\n|Boots the pros wear\n(Kit Shop)\n|What is this?\n|"));
        View row = Screens.findText(page.getView(), "Boots the pros wear");
        ImageView thumbnail = Screens.row(row).findViewById(R.id.outbrain_layouts_image_view);
        // Waits for the thumbnail so the row is fully bound before it is clicked.
        waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);
        Screens.clickRow(row);
        // The click starts an ACTION_VIEW intent carrying the recommendation's link, rather than
        // opening a page in the app.
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://shop.example/boots", opened.getDataString());
    }

    @Test
    public void theArticleShowsWithoutRecommendationsWhenTheServiceFails() throws Exception {
        // The failure is set before the article opens. advance(1000) gives the request time to
        // fail, and then no header may show while the body text stays.
        Backend.setFeedFailing("http://odb.outbrain.com/utils/get", true);
        ArticleDetailsFragment page = Screens.openArticle("Harbour City go top");
        advance(1000);
        String text = Screens.rowsText(Screens.rows(Screens.list(page)));
        assertTrue(text, text.contains("|Second paragraph of the report.\n|") && !text.contains("You may also like"));
    }
}
