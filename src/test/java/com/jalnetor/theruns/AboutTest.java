/*
 * Checks the about screen opened from the main menu's left icon. Tapping each of its three link
 * labels starts a view intent that carries that link's address, and Back returns to the main menu.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class AboutTest extends GameOnDevice {

    @Test
    public void eachLinkOpensTheBrowserAndBackClosesIt() {
        launch();
        tap(() -> icon(true));
        assertTrue(shows("YouTube"));
        // Pairs each label's text with the exact data string that the started intent must carry.
        String[][] links = {
            {"YouTube", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"},
            {"Twitter", "https://twitter.com/ExampleDev"},
            {"Twitch", "https://www.twitch.tv/example_dev"}};
        for (String[] link : links) {
            tap(link[0]);
            // Gives the touch two frames to be handled before the started activity is read.
            device.frames(2);
            // Robolectric takes the next started intent in order, so each pass of the loop checks
            // only the intent that its own tap started.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link[1], opened.getDataString());
        }
        tap("Back");
        assertFalse(shows("YouTube"));
        assertTrue(shows("RAPID RUNS"));
    }
}
