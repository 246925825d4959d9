package com.valroto.android.fsp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {

    public static final String TABLET = "sw720dp-w1280dp-h800dp-land";

    public static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the featured page", () -> activity.findViewById(R.id.view_splash) == null
                && visibleText(activity.getWindow().getDecorView()).contains("City v Rovers: all the goals"));
        return activity;
    }

    @Test
    public void phoneShowsTheFeaturedPageFromTheBackend() throws Exception {
        MainActivity activity = launch();
        String screen = visibleText(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Harbour City go top"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletShowsTheFeaturedPageFromTheBackend() throws Exception {
        launch();
    }
}
