/*
 * Checks leaving the app. The back key pauses the run and asks EXIT?, NO resumes play, YES
 * finishes the activity, and closing the device destroys the app and clears billing's helper.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest extends GameOnDevice {

    @Test
    public void theBackKeyAsksBeforeExiting() {
        start("RAPID RUNS", Gamemode.THERUNS);
        device.back();
        assertTrue(shows("EXIT?"));
        assertTrue(play().paused);
        tap("NO");
        assertFalse(shows("EXIT?"));
        assertFalse(play().paused);

        device.back();
        tap("YES");
        until(() -> app.isFinishing());
    }

    /**
     * The 60-second limit makes a close that hangs fail the test rather than stall the run.
     */
    @Test(timeout = 60_000)
    public void closingTheAppDestroysItAndDisposesBilling() {
        launch();
        device.close();
        assertTrue(app.isDestroyed());
        assertNull(app.billing.mHelper);
    }
}
