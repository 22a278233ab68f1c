/*
 * Drives the ctClient Android service under Robolectric against an in-process ctLinkServer over
 * loopback TCP. connect() binds the service, sets type, port and registration, connects, and waits
 * for the connected callback, so each test starts linked. Tests then check both sides: the
 * messages the server has received, and the client's list of packets still waiting to go out.
 */
package com.data.ctlink.client;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.data.ctlink.server.ctLinkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ctClientTest {

    private static final short CLIENT_TYPE = 0x20D;

    /**
     * Copy-on-write lists let waitFor and find iterate while callbacks append, without a
     * ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<ctClientMessage> data = new CopyOnWriteArrayList<>();
    private ctLinkServer server;
    private ServiceController<ctClient> controller;
    private ctClient client;

    private final IctClientListener listener = new IctClientListener() {
        public void onDisconnected(String id) { events.add("disconnected"); }
        public void onConnectionChange(String id, String state, Integer reason) { }
        public void onDataReceived(ctClientMessage message) { data.add(message); }
        public void onConnected(String id) { events.add("connected"); }
        public void onLogMessage(String tag, String level, String entry) { }
        public void onAliveResponse() { }
        public void onUDPAliveReadyToSend() { }
    };

    @Before
    public void connect() throws Exception {
        int port;
        // Opening and closing a socket on port 0 borrows a free port number, which the server then
        // binds and the client dials.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new ctLinkServer(port);
        server.start();
        controller = Robolectric.buildService(ctClient.class).create();
        // The binder hands back the ctClient instance, so the test calls the service directly
        // rather than through intents.
        client = ((ctClient.ctClientBinder) controller.get().onBind(new Intent())).getService();
        client.addctClientEventListener(listener);
        client.setClientType(CLIENT_TYPE);
        client.setIP_Remote_Port(port);
        client.setConnectRetry(-1);
        // The second row holds subtypes 5001 and 5200; the first test reads that row back as
        // element 1 of the registration message.
        client.setRegistration(new int[][] {{CLIENT_TYPE, CLIENT_TYPE}, {5001, 5200}});
        client.Connect("127.0.0.1");
        waitFor(() -> events.contains("connected"));
    }

    @After
    public void stop() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void registersSendsUntilAcknowledgedAndPassesServerMessagesOn() throws Exception {
        waitFor(() -> find(server.getReceived(), ctClient.CTLINK_REGISTRATION_SUBTYPE) != null);
        ctClientMessage registration = find(server.getReceived(), ctClient.CTLINK_REGISTRATION_SUBTYPE);
        assertArrayEquals(new int[] {5001, 5200}, (int[]) registration.getElement(registration.getPayload(), 1).Data.get(0));

        ctClientMessage status = clientMessage((short) 202, (short) 7, -1);
        client.sendData(status);
        // The message stays in the outgoing list until it is acknowledged, so right after sending
        // the list holds exactly this one.
        assertEquals(1, client.getPacketOutList().size());
        waitFor(() -> client.getPacketOutList().isEmpty());
        ctClientMessage got = find(server.getReceived(), (short) 202);
        // Elements follow message()'s arguments after the subtype: command id 7 at index 0 and
        // unit id "4711" at index 1.
        assertEquals((short) 7, got.getElement(got.getPayload(), 0).Data.get(0));
        assertEquals("4711", got.getElement(got.getPayload(), 1).Data.get(0));

        server.send(ctLinkServer.message(CLIENT_TYPE, (short) 5001, (short) 3, "4711", "C1", 42, 1, 60,
                "Name", "Street 1", "555", "Details", 0));
        waitFor(() -> find(data, (short) 5001) != null);
        ctClientMessage alarm = find(data, (short) 5001);
        // Eleven arguments follow the subtype, giving eleven elements; counting the 3 as index 0,
        // index 3 is 42 and index 6 is "Name".
        assertEquals(11, alarm.getNumberOfElements(alarm.getPayload()));
        assertEquals(42, alarm.getElement(alarm.getPayload(), 3).Data.get(0));
        assertEquals("Name", alarm.getElement(alarm.getPayload(), 6).Data.get(0));
    }

    @Test
    public void reportsALostServerDropsUnacknowledgedMessagesAndConnectsAgain() throws Exception {
        server.stop();
        waitFor(() -> events.contains("disconnected"));

        // With the server gone, no acknowledgement can come; the out list still empties, so after
        // its two retries the message is dropped.
        client.sendData(clientMessage((short) 202, (short) 8, 2));
        waitFor(() -> client.getPacketOutList().isEmpty());

        server.start();
        // Only a connected event recorded after the first disconnected one shows that the client
        // reached the restarted server.
        waitFor(() -> events.lastIndexOf("connected") > events.indexOf("disconnected"));
    }

    /** A message as the app builds one: command id and unit id, acknowledgement asked for. */
    private static ctClientMessage clientMessage(short subtype, short cmdid, int retries) {
        ctClientMessage message = ctLinkServer.message(CLIENT_TYPE, subtype, cmdid, "4711");
        message.setAckFlag(true);
        message.setRetry(retries);
        message.setRetryTimeOut(1);
        message.setTagID(cmdid);
        message.setTagSource((byte) 0x01);
        message.setTagDestination((byte) 0x00);
        return message;
    }

    /**
     * Returns the first message with that subtype, or null when none matches.
     */
    private static ctClientMessage find(List<ctClientMessage> messages, short subtype) {
        for (ctClientMessage message : messages)
            if (message.getSType() == subtype)
                return message;
        return null;
    }

    /** Runs the main looper (events, retry timers) until the condition holds, for about 10 s at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            // idleFor moves the looper's clock on by 100 ms so that posted callbacks and timers
            // fire, while the real sleep gives the socket threads time to work.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
