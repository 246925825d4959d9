/*
 * Sends view intents carrying app-scheme and branch links to MainActivity and checks which page
 * fragment each opens, with which arguments. A link given at launch goes through start(intent),
 * and later links go through controller.newIntent on the running activity. follow waits until a
 * new, resumed page of the expected type replaces the old one. Tests that open channel or video
 * pages call P.setAccessToken first; without that, the channel link starts LoginActivity instead.
 * Unknown sources and missing content show a toast instead of a page.
 */
package com.valroto.android.fsp.shell;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.valroto.android.fsp.LoginActivity;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.LiveTvFragment;
import com.valroto.android.fsp.presentation.fragment.MediaPlaylistPagerFragment;
import com.valroto.android.fsp.presentation.fragment.MyAlertFragment;
import com.valroto.android.fsp.presentation.fragment.SectionDetailsFragment;
import com.valroto.android.fsp.presentation.fragment.SectionListFragment;
import com.valroto.android.fsp.presentation.fragment.SimpleWebPageFragment;
import com.valroto.android.fsp.presentation.fragment.SportPageFragment;
import com.valroto.android.fsp.presentation.model.FspBaseMedia;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: deep links forward to their pages. */
public class DeepLinkTest extends ShellTest {

    /**
     * Names MainActivity as the component, so the intent reaches it without intent filter
     * resolution.
     */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** Hands the running activity a new intent with the link and waits for a page of the type. */
    private static <T extends Fragment> T follow(MainActivity activity, String uri, Class<T> type) throws Exception {
        // Keeping the previous page lets the wait tell a new page from the one already shown, even
        // when both have the same type.
        Fragment before = page(activity);
        controller.newIntent(link(uri));
        // Requiring isResumed waits for the fragment transaction to finish, not just for the
        // fragment to be added.
        waitFor(uri, () -> page(activity) != before && type.isInstance(page(activity)) && page(activity).isResumed());
        return type.cast(page(activity));
    }

    private static String media(Fragment page) {
        // Media pages carry the chosen media as a serializable under ARG_SELECTED_MEDIA, and its
        // guid identifies what was opened.
        return ((FspBaseMedia) page.getArguments().getSerializable("ARG_SELECTED_MEDIA")).getGuid();
    }

    @Test
    public void appSchemeLinkAtLaunchOpensItsPage() throws Exception {
        // The link is in the launch intent, so it is handled during start-up rather than as a new
        // intent.
        MainActivity activity = start(link("foxsportsplay://open?source=competitions")).get();
        waitFor("the competitions", () -> page(activity) instanceof SectionListFragment);
        assertEquals("competitions", page(activity).getArguments().getString("KEY_SECTION_TYPE"));
    }

    @Test
    public void eachSourceForwardsToItsPage() throws Exception {
        P.setAccessToken("token-1");
        MainActivity activity = launch();

        // Links are followed one after another on the same activity, each starting from the page
        // the previous one left.
        assertEquals("a2", media(follow(activity, "foxsportsplay://open?source=article&id=a2", MediaPlaylistPagerFragment.class)));
        assertEquals("m3", media(follow(activity, "foxsportsplay://open?source=video&feed=f/fsp/master&id=m3",
                MediaPlaylistPagerFragment.class)));
        // A sports link passes the whole PageEntity under KEY_PAGE, and its id equals the id in
        // the link, 2.
        assertEquals(2, ((com.valroto.android.fsp.data.model.PageEntity) follow(activity,
                "foxsportsplay://open?source=sports&id=2", SportPageFragment.class)
                .getArguments().getSerializable("KEY_PAGE")).getId());
        follow(activity, "foxsportsplay://open?source=channel&name=sports-one", LiveTvFragment.class);
        // shows with an id opens the show's details; without an id (below) it opens the shows list
        // with KEY_SECTION_TYPE "shows".
        follow(activity, "foxsportsplay://open?source=shows&id=21", SectionDetailsFragment.class);
        assertEquals("shows", follow(activity, "foxsportsplay://open?source=shows", SectionListFragment.class)
                .getArguments().getString("KEY_SECTION_TYPE"));
        follow(activity, "foxsportsplay://open?source=competitions&id=13", SectionDetailsFragment.class);
        follow(activity, "foxsportsplay://open?source=notifications", MyAlertFragment.class);
        // The url parameter is percent-encoded in the link, and the page receives it decoded under
        // KEY_INIT_URL.
        assertEquals("http://help.sports-app.example/faq/sg", follow(activity,
                "foxsportsplay://open?source=web&url=http%3A%2F%2Fhelp.sports-app.example%2Ffaq%2Fsg",
                SimpleWebPageFragment.class).getArguments().getString("KEY_INIT_URL"));
    }

    @Test
    public void channelLinkWithoutANameOpensLiveTv() throws Exception {
        P.setAccessToken("token-1");
        MainActivity activity = launch();
        follow(activity, "foxsportsplay://open?source=channel", LiveTvFragment.class);
    }

    @Test
    public void branchLinkForwardsToThePageOfItsData() throws Exception {
        P.setAccessToken("token-1");
        MainActivity activity = launch();
        // The branch link names no source or media, yet it must lead to the page of media m3, as
        // the video link above does.
        assertEquals("m3", media(follow(activity, "http://fsp.app.link/derby", MediaPlaylistPagerFragment.class)));
    }

    @Test
    public void unknownSourceOrMissingContentShowsContentNotFound() throws Exception {
        MainActivity activity = launch();
        String notFound = activity.getString(R.string.lockey_message_content_not_found);

        // An unknown source gives the content-not-found toast.
        controller.newIntent(link("foxsportsplay://open?source=podcast"));
        waitFor("the message", () -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts between the two links makes the second wait see only the second link's
        // toast.
        ShadowToast.reset();
        // A known source whose id is absent from the feed gives the same toast.
        controller.newIntent(link("foxsportsplay://open?source=video&feed=f/fsp/master&id=nothing"));
        waitFor("the message", () -> notFound.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void channelLinkAsksAGuestToSignIn() throws Exception {
        MainActivity activity = launch();
        controller.newIntent(link("foxsportsplay://open?source=channel&name=sports-one"));
        // Drains every started activity until one names LoginActivity, skipping intents without a
        // component.
        waitFor("LoginActivity", () -> {
            Intent next;
            while ((next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        // For a guest, the live TV page must not open.
        assertTrue(!(page(activity) instanceof LiveTvFragment));
    }
}
