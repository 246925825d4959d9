/*
 * Runs the same launch as LaunchTest, optionally with tablet qualifiers, then gives the looper
 * another second. It prints the decor view's visible text and draws that view into a bitmap, which
 * it saves as a PNG.
 */
package com.valroto.android.fsp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches MainActivity against the backend stand-in, prints the
 * text the screen shows and writes target/screen.png. -Dform=tablet starts a tablet.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // The qualifiers must be set before launch builds the activity, or the phone configuration
        // is used.
        if ("tablet".equals(System.getProperty("form"))) {
            RuntimeEnvironment.setQualifiers(LaunchTest.TABLET);
        }
        MainActivity activity = LaunchTest.launch();
        // One more second of looper time so delayed work posted after the featured page appears
        // runs before the capture.
        advance(1000);
        View window = activity.getWindow().getDecorView();
        System.out.println("---- screen ----\n" + visibleText(window) + "----------------");

        // Uses the laid-out window size; NATIVE graphics mode makes draw render real pixels into
        // the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
