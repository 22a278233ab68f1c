/*
 * Launches the app with no stored preferences and checks that it opens the system setup screen.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertTrue;

import com.dravavia.assist.Activities.SystemSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanMobileStartTest {

    @Test
    public void firstStartWithNothingSetUpLandsOnSystemSetup() {
        // Nothing is written to the preferences before this launch.
        AppHost host = AppHost.launch();
        assertTrue(host.top() instanceof SystemSetupActivity);
    }
}
