/*
 * Launches the app under Robolectric at a fixed phone size and density, draws the first screen
 * after the splash with native graphics, and prints the class of the top screen key and where the
 * PNG went.
 */
package com.allenex.eventicious;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app as a new user starts it, against the stand-in server, and saves
 * what the screen shows to target/screen.png (or the file named by -Dscreen.file).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        launch();
        // The screen.file property overrides the default path, which is relative to the working
        // directory. The printed path is the absolute one saveScreen returns.
        System.out.println("Screen of " + top().getClass().getSimpleName() + " saved to "
                + saveScreen(System.getProperty("screen.file", "target/screen.png")));
    }
}
