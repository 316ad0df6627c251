/*
 * Runs the controller's three point-server calls against a local HttpServer, so that no real
 * server is needed. setUp points the static pointServerUrl at that server and clears the static
 * result flags. Each test sets the reply body and the starting point values, makes one call, and
 * polls the flags with waitFor. It then checks the recorded request path and query fields and the
 * resulting point balance. Hashes that contain the current hour are accepted for the hour taken
 * before the call or the hour taken after it.
 */
package com.meltario.unity.meltarioUnityPlugin;

import static com.meltario.unity.meltarioUnityPlugin.meltarioUnityPluginController.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three point server calls, against a small answerer that records what the plug-in sent. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private HttpServer server;
    /**
     * The handler sends this as the reply body; the test thread sets it and the server's thread
     * reads it, so it is volatile.
     */
    private volatile String answer;
    /**
     * Path of the last request handled, written on the server's thread.
     */
    private volatile String path;
    /**
     * JUnit makes a new instance for each test, so this map starts empty in each test; a later
     * request overwrites earlier values by name.
     */
    private final Map<String, String> query = new HashMap<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            // Values are kept as sent, without URL-decoding, and each pair is split at its first
            // '='.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            byte[] body = answer.getBytes();
            // The length is known beforehand, so the reply is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The asserted paths, such as /point_up.php, show that the controller appends the script
        // name to this base, so the trailing slash is needed.
        pointServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These flags are static and outlive a test, so a stale true from an earlier test would
        // end the next waitFor at once.
        pointUpWithServer_successful = pointUpWithServer_error = pointUpWithServer_clock_error = false;
        pointUseWithServer_successful = pointUseWithServer_error = false;
        getCurrentPointWithServer_successful = getCurrentPointWithServer_error = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds in all. Each round idles
     * Robolectric's main looper, which otherwise leaves anything posted to it unrun.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer handled", done.getAsBoolean());
    }

    private static String hour() {
        // Formatted in the JVM's default time zone and locale-independent digits, the same pattern
        // the point server hashes with.
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
    }

    // Made within the hour before and after the call: either hour's hash is the right one.
    private static void assertHourHash(String source, String before, String hash) {
        // For pointUse with 5 points and values a, b, c the source is "uuid1" + 1065 + "abc",
        // because 5 * 213 binds before the string concatenation; the hour string is then appended.
        List<String> expected = Arrays.asList(getMD5Strings(source + before), getMD5Strings(source + hour()));
        assertTrue(hash + " not in " + expected, expected.contains(hash));
    }

    @Test
    public void pointUpSendsTheEncryptedRequestAndAddsThePoints() throws Exception {
        // A reply of "1" counts as success for point_up, so the local balance grows from 5 by 10
        // to 15.
        answer = "1";
        point = 5;
        pointUpWithServer(activity, "uuid1", 10, "extra");
        waitFor(() -> pointUpWithServer_successful || pointUpWithServer_error);

        assertTrue(pointUpWithServer_successful);
        assertEquals(15, point);
        assertEquals("/point_up.php", path);
        // The key is sIUH + uuid + Ux3d, and the plaintext fields are uuid, points, unix seconds,
        // uuid followed by query field b, and the extra string.
        String[] fields = EUtils.decryptWithPKCS5Padding(sIUH + "uuid1" + Ux3d, query.get("c")).split(";");
        assertEquals(Arrays.asList("uuid1", "10", "uuid1" + query.get("b"), "extra"),
            Arrays.asList(fields[0], fields[1], fields[3], fields[4]));
        assertEquals("uuid1", query.get("a"));
        // The query key is the MD5 of the encrypted timestamp, and the timestamp must lie within
        // 60 seconds of the test clock.
        assertEquals(getMD5Strings(fields[2]), query.get("key"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(fields[2])) < 60);
    }

    @Test
    public void pointUpClockErrorAddsNothing() throws Exception {
        // A reply of "2" must set both the error and the clock-error flags and leave the balance
        // at 5.
        answer = "2";
        point = 5;
        pointUpWithServer(activity, "uuid1", 10, "");
        waitFor(() -> pointUpWithServer_successful || pointUpWithServer_error);

        assertTrue(pointUpWithServer_error && pointUpWithServer_clock_error);
        assertEquals(5, point);
    }

    @Test
    public void pointUseSendsItsHashAndTakesThePoints() throws Exception {
        answer = "1";
        point = 20;
        String before = hour();
        pointUseWithServer(activity, "uuid1", 5, "a", "b", "c");
        waitFor(() -> pointUseWithServer_successful || pointUseWithServer_error);

        assertTrue(pointUseWithServer_successful);
        assertEquals(15, point);
        assertEquals("/point_use.php", path);
        assertEquals(Arrays.asList("uuid1", "5", "a", "b", "c"), Arrays.asList(query.get("appuuid"),
            query.get("point"), query.get("value1"), query.get("value2"), query.get("value3")));
        // Expected source "uuid11065abc" plus the hour, taken before or after the call.
        assertHourHash("uuid1" + 5 * 213 + "abc", before, query.get("hash"));
    }

    @Test
    public void pointUseRefusedKeepsThePoints() throws Exception {
        // A reply of "0" is a refusal: the error flag is set and the 20 points stay.
        answer = "0";
        point = 20;
        pointUseWithServer(activity, "uuid1", 5, "a", "b", "c");
        waitFor(() -> pointUseWithServer_successful || pointUseWithServer_error);

        assertTrue(pointUseWithServer_error);
        assertEquals(20, point);
        // The URL builder is expected to reject a call that passes five values.
        assertThrows(IllegalStateException.class, () -> getPointUseServerUrl(1, "uuid1", "1", "2", "3", "4", "5"));
    }

    @Test
    public void currentPointIsTheServersNumber() throws Exception {
        // The request sends initial_point, not point; the reply then replaces the local balance
        // outright, so 42 results whatever point held.
        answer = "42";
        initial_point = 7;
        String before = hour();
        getCurrentPointWithServer(activity, "uuid1");
        waitFor(() -> getCurrentPointWithServer_successful || getCurrentPointWithServer_error);

        assertTrue(getCurrentPointWithServer_successful);
        assertEquals(42, point);
        assertEquals("/point_refer.php", path);
        assertEquals("7", query.get("point"));
        // 7 * 441 = 3087, so the source is "uuid13087" plus the hour.
        assertHourHash("uuid1" + 7 * 441, before, query.get("hash"));
    }

    @Test
    public void currentPointThatIsNoNumberIsAnError() throws Exception {
        // A reply that is not a number must set only the error flag and reset the balance from 42
        // to 0.
        answer = "NG";
        point = 42;
        getCurrentPointWithServer(activity, "uuid1");
        waitFor(() -> getCurrentPointWithServer_successful || getCurrentPointWithServer_error);

        assertTrue(getCurrentPointWithServer_error);
        assertFalse(getCurrentPointWithServer_successful);
        assertEquals(0, point);
    }
}
