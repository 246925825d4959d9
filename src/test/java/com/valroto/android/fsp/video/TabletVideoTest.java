package com.valroto.android.fsp.video;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.CommentFragment;
import com.valroto.android.fsp.presentation.fragment.VideoPlayerDetailsSidePanelFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs every test with the tablet qualifiers. The title bar's options item slides a side panel
 * with the video's info beside the player. The comment item swaps that panel for comments, and a
 * second comment click closes it. The fullscreen button hides the title bar and the details, and a
 * second click shows them again. onScreen judges the panel open by its x position against the page
 * width, because when closed it is either not shown or lies past the page's right edge.
 */
@Config(qualifiers = LaunchTest.TABLET)
public class TabletVideoTest extends VideoTest {

    @Test
    public void theTitleBarItemsOpenRelatedVideosAndCommentsInTheSidePanel() throws Exception {
        MainActivity activity = openMedia("City v Rovers: all the goals");
        playContent(activity, "m1");
        Fragment page = page(activity, "m1");
        View player = page.getView().findViewById(R.id.ll_player_main_container);
        View side = page.getView().findViewById(R.id.fl_side_panel);
        // Closed, the side panel is out of view: the whole player and its details show.
        assertFalse(onScreen(side, page.getView()));

        // The options item sits in the activity's title bar, but the panel it opens belongs to the
        // page's child fragment manager.
        activity.findViewById(R.id.iv_options).performClick();
        advance(1000);
        // Open, it lies beside the player, which moved to the left.
        assertTrue(onScreen(side, page.getView()));
        // The panel starts at or after the player's right edge, so the two don't overlap.
        assertTrue(side.getX() >= player.getX() + player.getWidth());
        Fragment panel = page.getChildFragmentManager().findFragmentById(R.id.fl_side_panel);
        assertTrue(String.valueOf(panel), panel instanceof VideoPlayerDetailsSidePanelFragment);
        // On a tablet the video's info, its related videos among it, slides in beside the player.
        assertEquals("Play by play\nTeam stats\nPlayer stats\nRelated videos\nDetails\n", visibleText(panel.getView()));

        activity.findViewById(R.id.iv_comment).performClick();
        advance(1000);
        // Comments take the same side panel container, replacing the details fragment there.
        Fragment comments = page.getChildFragmentManager().findFragmentById(R.id.fl_side_panel);
        assertTrue(String.valueOf(comments), comments instanceof CommentFragment);
        // The comment id passed in the URL is the video's sharing URL.
        assertEquals("http://comments.sports-app.example/comments?guid="
                + "http://video.sharing.example/videos/m1--E/city-v-rovers--all-the-goals", lastUrl(comments.getView()));

        // Clicking comment again while comments show closes the panel.
        activity.findViewById(R.id.iv_comment).performClick();
        advance(1000);
        assertFalse(onScreen(side, page.getView()));
    }

    /** Whether the view is shown and lies, at least in part, within the root's width. */
    private static boolean onScreen(View view, View root) {
        // getX is relative to the parent, so this holds only while the panel's parent starts at
        // the root's left edge.
        return view.isShown() && view.getX() < root.getWidth();
    }

    @Test
    public void fullscreenExpandsThePlayerInPlaceOfTheDetails() throws Exception {
        MainActivity activity = openMedia("City v Rovers: all the goals");
        playContent(activity, "m1");
        View page = page(activity, "m1").getView();
        // A tablet keeps its orientation: the player takes the details' and the title bar's place.
        page.findViewById(R.id.iv_player_fullscreen).performClick();
        // Gives the layout change half a second of scheduler time before the checks.
        advance(500);
        assertEquals(View.GONE, activity.getTitleBar().getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fl_video_details_fragment).getVisibility());

        page.findViewById(R.id.iv_player_fullscreen).performClick();
        advance(500);
        assertEquals(View.VISIBLE, activity.getTitleBar().getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_video_details_fragment).getVisibility());
    }
}
