package com.valroto.android.fsp.shell;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.fragment.ShutdownLiveContentDialog;
import com.valroto.android.fsp.util.P;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: the shutdown-live prompt and the analytics the shell sends. */
public class ShutdownAndAnalyticsTest extends ShellTest {

    @Test
    public void liveTvInAShutDownCountryShowsThePromptThatOpensItsLink() throws Exception {
        Backend.setCountry("ZZ");
        P.setAccessToken("token-1");
        MainActivity activity = launch();
        SideMenuTest.pick(activity, R.id.tv_live);
        waitFor("the prompt", () -> dialog(ShutdownLiveContentDialog.class) != null);

        ShutdownLiveContentDialog prompt = dialog(ShutdownLiveContentDialog.class);
        assertTrue(dialogText(), dialogText().contains("This app is closing in your country."));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { // the permission request
        }
        prompt.findViewById(R.id.tv_submit_button).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newapp", open.getDataString());
        assertTrue(!prompt.isShowing());
    }
}
