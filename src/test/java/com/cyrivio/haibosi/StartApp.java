package com.cyrivio.haibosi;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: `mvn -q test -Dtest=StartApp`. Surefire's default patterns skip this class, so `mvn test` leaves
 * it out. It launches the manifest's launcher activity, lets the splash run out, follows each screen that the app
 * starts and prints the screen that stays with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppDriver.launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
