/*
 * Drives the tag-scan screen with a tech-discovered NFC intent and checks what it shows and what
 * reaches the link server that setUp starts through HomeTest. Each test launches the app into host
 * first, because scan starts the screen from host's top activity. With the link up, the screen
 * shows the registered text, a subtype-300 message carries the tag id, and the app returns to
 * SwanMobile. With the link stopped, it shows the unregistered text and sends nothing.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import com.data.ctlink.client.ctClientMessage;
import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.NfcTagScanned;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scanned NFC tag: the app confirms it and tells the alarm server its id (ctlink subtype 300). */
@RunWith(RobolectricTestRunner.class)
public class NfcTagScanTest {

    private ctLinkServer ctlink;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        ctlink = HomeTest.loggedInAndLinked();
    }

    @After
    public void stop() {
        ctlink.stop();
    }

    private NfcTagScanned scan() {
        // The test expects the four id bytes in EXTRA_ID to reach the server as the upper-case hex
        // string 04A13C7F.
        host.top().startActivity(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setClass(RuntimeEnvironment.getApplication(), NfcTagScanned.class)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[] {0x04, (byte) 0xA1, 0x3C, 0x7F}));
        host.settle();
        return (NfcTagScanned) host.top();
    }

    private boolean sent(String tagId) {
        // Only element 2 of a subtype-300 payload is compared, so other messages the linked app
        // sends do not count.
        for (ctClientMessage message : ctlink.getReceived())
            if (message.getSType() == 300 && tagId.equals(message.getElement(message.getPayload(), 2).Data.get(0)))
                return true;
        return false;
    }

    private static String shown(NfcTagScanned screen) {
        return ((TextView) screen.findViewById(R.id.alertbox_text_header)).getText().toString();
    }

    @Test
    public void aScannedTagIsRegisteredWithTheServer() {
        host = AppHost.launch();
        assertTrue(HomeTest.linkShown(host));
        NfcTagScanned screen = scan();
        assertEquals(screen.getString(R.string.nfc_registered_text), shown(screen));
        assertTrue(host.waitFor(() -> sent("04A13C7F"), 15000));
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 15000));
    }

    @Test
    public void withoutTheLinkTheTagIsNotRegistered() {
        ctlink.stop();
        host = AppHost.launch();
        NfcTagScanned screen = scan();
        assertEquals(screen.getString(R.string.nfc_unregistered_text), shown(screen));
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 15000));
        // This is checked only after the app is back on SwanMobile, so the screen has had its
        // chance to send.
        assertTrue(!sent("04A13C7F"));
    }
}
