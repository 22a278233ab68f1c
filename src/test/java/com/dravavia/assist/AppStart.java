package com.dravavia.assist;

import com.dravavia.assist.server.AlarmRestServer;
import com.data.ctlink.server.ctLinkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, Robolectric (README: `mvn -B test -Dtest=AppStart`): starts the
 * stand-in ctlink server (port assist.ctlinkPort, 8888) and REST server (port 5000, where the app
 * looks) on 127.0.0.1, gives the REST one the user assist.user (name:password:phone) if set, then
 * launches the app from its MAIN/LAUNCHER intent and runs it for assist.seconds (30), printing each
 * screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ctLinkServer ctlink = new ctLinkServer(Integer.getInteger("assist.ctlinkPort", 8888));
        AlarmRestServer rest = new AlarmRestServer(5000);
        ctlink.start();
        rest.start();
        String user = System.getProperty("assist.user", "");
        // A user is added only when assist.user has exactly three parts; a value with an extra ':'
        // adds no user.
        if (user.split(":").length == 3) {
            String[] u = user.split(":");
            // The name is passed as both the first and the third argument.
            rest.addUser(u[0], u[1], u[0], u[2]);
        }
        System.out.println("ctlink stand-in on 127.0.0.1:" + Integer.getInteger("assist.ctlinkPort", 8888)
                + ", REST stand-in on " + rest.getUrl());
        try {
            AppHost.printer = System.out::println;
            AppHost host = AppHost.launch();
            // A condition that is never true runs the app for the whole time; multiplying by 1000L
            // does the arithmetic in long.
            host.waitFor(() -> false, Integer.getInteger("assist.seconds", 30) * 1000L);
        } finally {
            // The printer is cleared so later tests in the same JVM print nothing.
            AppHost.printer = null;
            ctlink.stop();
            rest.stop();
        }
    }
}
