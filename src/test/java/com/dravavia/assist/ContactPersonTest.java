/*
 * Each test starts from a logged-in user linked to a ctlink server and waits for the home screen
 * to show the link. requestContact opens Contact over the current top, presses its start button,
 * types the PIN into the PIN screen and presses its button, then waits until the server has
 * received a subtype-4 message carrying that PIN and the CONTACT_PENDING preference is set. Each
 * test then sends the reply back with the request's command id and a status byte, and checks what
 * the app stores in CONTACT_NAME once pending clears.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.data.ctlink.client.ctClientMessage;
import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.Contact;
import com.dravavia.assist.Activities.PIN;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact person: the PIN goes to the server (ctlink subtype 4), its answer (5004) names the contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactPersonTest {

    private ctLinkServer ctlink;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        ctlink = HomeTest.loggedInAndLinked();
        host = AppHost.launch();
        assertTrue(HomeTest.linkShown(host));
    }

    @After
    public void stop() {
        ctlink.stop();
    }

    /** The contact request the app sent: its command id, or -1 when none came. */
    private short requested(String pin) {
        // The first received message of subtype 4 whose payload element 3 holds this PIN wins; its
        // element 0 is read as a Short. -1 keeps the waitFor condition below false until the
        // request arrives.
        for (ctClientMessage message : ctlink.getReceived())
            if (message.getSType() == 4 && pin.equals(message.getElement(message.getPayload(), 3).Data.get(0)))
                return (Short) message.getElement(message.getPayload(), 0).Data.get(0);
        return -1;
    }

    private Contact requestContact(String pin) {
        // The started intent is only recorded here; the settle that follows makes the host create
        // Contact and put it on top.
        host.top().startActivity(new Intent(host.top(), Contact.class));
        host.settle();
        Contact contact = (Contact) host.top();
        contact.findViewById(R.id.contact_start).performClick();
        host.settle();
        ((EditText) ((PIN) host.top()).findViewById(R.id.inputPassword)).setText(pin);
        host.top().findViewById(R.id.loginBtn).performClick();
        host.settle();
        assertTrue(host.waitFor(() -> requested(pin) >= 0, 15000));
        assertTrue(Prefs.getBoolean(Contact.CONTACT_PENDING, false));
        return contact;
    }

    @Test
    public void theServerNamesTheContactPerson() {
        Contact contact = requestContact("4711");
        // The reply echoes the request's command id, and status byte 1 comes with the name that
        // ends up in CONTACT_NAME.
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5004, requested("4711"), "", (byte) 1, "Carla Carer"));
        assertTrue(host.waitFor(() -> !Prefs.getBoolean(Contact.CONTACT_PENDING, true), 15000));
        assertEquals("Carla Carer", Prefs.getString(Contact.CONTACT_NAME, ""));
        // Once a contact is named, the Contact screen offers only the stop button.
        assertFalse(contact.findViewById(R.id.contact_start).isEnabled());
        assertTrue(contact.findViewById(R.id.contact_stop).isEnabled());
    }

    @Test
    public void aRefusedRequestShowsTheError() {
        Contact contact = requestContact("4712");
        // Status byte 2 with an empty name makes the app store its error text in CONTACT_NAME in
        // place of a name.
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5004, requested("4712"), "", (byte) 2, ""));
        assertTrue(host.waitFor(() -> !Prefs.getBoolean(Contact.CONTACT_PENDING, true), 15000));
        assertEquals(contact.getString(R.string.contact_get_person_error), Prefs.getString(Contact.CONTACT_NAME, ""));
    }
}
