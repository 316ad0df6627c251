/*
 * Drives the controller's static methods against a Robolectric Activity and checks the views,
 * toasts, started intents and log lines they leave behind. setUp calls init first, and every test
 * reads the views the controller adds from the RelativeLayout that init is expected to place as
 * the first child of the content view. Pages are driven through their WebViewClient and JavaScript
 * interface, package-manager entries are added to steer which browser opens a link, and a local
 * HTTP server answers the remote-request test.
 */
package com.meltario.unity.meltarioUnityPlugin;

import static com.meltario.unity.meltarioUnityPlugin.meltarioUnityPluginController.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import jp.co.imobile.android.AdIconView;
import jp.co.imobile.android.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** meltarioUnityPluginController's methods, called as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    /**
     * Component class names the tests expect when a link opens the stock browser or the forced
     * open picks Chrome.
     */
    private static final String BROWSER = "com.android.browser.BrowserActivity";
    private static final String CHROME = "com.google.android.apps.chrome.Main";

    private Activity activity;
    private RelativeLayout layout;

    /**
     * Runs before each test on a fresh Activity; the cast fails with ClassCastException if init
     * leaves anything but a RelativeLayout first in the content view.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(activity);
        layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Compares margins and size as one string, e.g. 10,20 300x200, so a failure shows all four
     * numbers at once.
     */
    private static void assertBox(View view, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(left + "," + top + " " + width + "x" + height,
            params.leftMargin + "," + params.topMargin + " " + params.width + "x" + params.height);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Calls webviewCallback on the object the page registered as meltarioUnityPlugin, as a page
     * script would; setAccessible lets the reflective call through even if that object's class is
     * not public.
     */
    private static void sendFromPage(WebView page, String text) throws Exception {
        Object target = shadowOf(page).getJavascriptInterface("meltarioUnityPlugin");
        Method method = target.getClass().getMethod("webviewCallback", String.class);
        method.setAccessible(true);
        method.invoke(target, text);
    }

    @Test
    public void toasterShowsItsText() {
        toaster(activity, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webviewIsAddedMovedHiddenShownAndRemoved() {
        // Webviews are keyed by the number passed first, here 3, which the later move, hide, show
        // and remove calls use.
        addWebview(activity, 3, "https://example.com/", 10, 20, 300, 200);
        WebView page = (WebView) layout.getChildAt(0);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://example.com/", shadow.getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertBox(page, 10, 20, 300, 200);

        moveWebview(activity, 3, 5, 6, 70, 80);
        assertBox(page, 5, 6, 70, 80);
        hideWebview(activity, 3);
        assertEquals(View.INVISIBLE, page.getVisibility());
        showWebview(activity, 3);
        assertEquals(View.VISIBLE, page.getVisibility());

        // Adding again under number 3 replaces the old page rather than adding a second one.
        addWebview(activity, 3, "https://example.com/2", 0, 0, 100, 100);
        assertEquals(1, layout.getChildCount());
        WebView replacement = (WebView) layout.getChildAt(0);
        assertEquals("https://example.com/2", shadowOf(replacement).getLastLoadedUrl());

        removeWebview(activity, 3);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void webviewCallsOnANumberNeverAddedDoNothing() {
        // Only number 1 exists, so every call on 8 must leave the page's count, visibility and box
        // as they were.
        addWebview(activity, 1, "https://example.com/", 0, 0, 100, 100);
        WebView page = (WebView) layout.getChildAt(0);
        hideWebview(activity, 8);
        moveWebview(activity, 8, 1, 1, 1, 1);
        removeWebview(activity, 8);
        showWebview(activity, 8);
        assertEquals(1, layout.getChildCount());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertBox(page, 0, 0, 100, 100);
    }

    @Test
    public void linkInAPageOpensTheBrowserAndAFailedLoadHidesThePage() {
        addWebview(activity, 0, "https://example.com/", 0, 0, 100, 100);
        WebView page = (WebView) layout.getChildAt(0);

        // true means the page does not load the link itself; the link instead goes out as an
        // ACTION_VIEW intent aimed at the stock browser component.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/link"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/link"), intent.getData());
        assertEquals(BROWSER, intent.getComponent().getClassName());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; after it the page is expected to be GONE, not
        // just INVISIBLE.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "failed", "https://example.com/");
        assertEquals(View.GONE, page.getVisibility());
    }

    /**
     * Registers an activity with a default-category VIEW filter for https, so the package manager
     * resolves web links to it.
     */
    private void installViewer(String packageName, String className) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        ComponentName viewer = new ComponentName(packageName, className);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void forceOpenByBrowserFallsBackToChromeThenToAnyViewer() throws Exception {
        // With activity checking on, starting an intent that nothing resolves throws, so each
        // start below must find a registered viewer.
        shadowOf(activity.getApplication()).checkActivities(true);
        String url = "https://example.com/";

        // With only an unknown viewer installed and neither the stock browser nor Chrome, the
        // intent is expected to name no component and go to whatever resolves it.
        installViewer("some.viewer", "some.viewer.Main");
        forceOpenByBrowser(activity, url);
        Intent intent = nextStarted();
        assertNull(intent.getComponent());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());

        // Once Chrome is present, the intent is expected to name it outright.
        installViewer("com.android.chrome", CHROME);
        forceOpenByBrowser(activity, url);
        intent = nextStarted();
        assertEquals(new ComponentName("com.android.chrome", CHROME), intent.getComponent());
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void pageMessagesArePolledOldestFirst() throws Exception {
        // Drains messages left by earlier tests, since getWebviewCallback is static and earlier
        // tests in the same JVM may have queued some.
        while (getWebviewCallback() != null) { }
        addWebview(activity, 2, "https://example.com/", 0, 0, 100, 100);
        WebView page = (WebView) layout.getChildAt(0);

        sendFromPage(page, "first");
        // The empty message is expected to be dropped, so only first and second come back.
        sendFromPage(page, "");
        sendFromPage(page, "second");
        assertEquals("first", getWebviewCallback());
        assertEquals("second", getWebviewCallback());
        assertNull(getWebviewCallback());

        // 101 messages go in but m1 to m100 come out before null, so the queue is expected to hold
        // 100 and drop the newest once full.
        for (int i = 1; i <= 101; i++) {
            sendFromPage(page, "m" + i);
        }
        for (int i = 1; i <= 100; i++) {
            assertEquals("m" + i, getWebviewCallback());
        }
        assertNull(getWebviewCallback());
    }

    @Test
    public void iMobileBannerIsAddedStartedMovedAndReplaced() {
        // Arguments are media id, spot id, then left, top, width and height; the first i-mobile
        // log line must name both ids.
        addIMobile(activity, 11, 22, 10, 20, 320, 50);
        AdView banner = (AdView) layout.getChildAt(0);
        assertBox(banner, 10, 20, 320, 50);
        assertTrue(ShadowLog.getLogsForTag("imobile").get(0).msg.contains("mediaId=11 spotId=22"));

        moveIMobile(activity, 1, 2, 3, 4);
        assertBox(banner, 1, 2, 3, 4);
        hideIMobile(activity);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        showIMobile(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A new spot replaces the banner with a different view object while the child count stays
        // 1.
        addIMobile(activity, 11, 23, 0, 0, 320, 50);
        assertEquals(1, layout.getChildCount());
        assertFalse(layout.getChildAt(0) == banner);
        removeIMobile(activity);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void iMobileIconBannerTakesItsSettingsAndIsReplaced() {
        // These static fields are read when the icon view is added; they stay set for any test
        // that runs later in the same JVM.
        iMobileIconBanner_Number = 5;
        iMobileIconBanner_TitleFontColor = "#FF0000";
        addIMobileIcon(activity, 11, 22, 10, 20, 300, 80);
        AdIconView icons = (AdIconView) layout.getChildAt(0);
        assertBox(icons, 10, 20, 300, 80);
        // iconSize is not set here and is expected as 57, while #FF0000 is expected in its
        // eight-digit ARGB form with full alpha, #FFFF0000.
        String started = ShadowLog.getLogsForTag("imobile").get(0).msg;
        assertTrue(started, started.contains("iconNumber=5")
            && started.contains("iconSize=57") && started.contains("iconTitleFontColor=#FFFF0000"));

        moveIMobileIcon(activity, 1, 2, 3, 4);
        assertBox(icons, 1, 2, 3, 4);
        hideIMobileIcon(activity);
        assertEquals(View.INVISIBLE, icons.getVisibility());
        showIMobileIcon(activity);
        assertEquals(View.VISIBLE, icons.getVisibility());

        addIMobileIcon(activity, 11, 23, 0, 0, 300, 80);
        assertEquals(1, layout.getChildCount());
        assertFalse(layout.getChildAt(0) == icons);
        removeIMobileIcon(activity);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void googleAnalyticsSendsEventsOnlyAfterTheStart() {
        // An event sent before startGoogleAnalytics must log nothing.
        sendGoogleAnalyticsEvent(activity, "early", "a", "b");
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").isEmpty());

        startGoogleAnalytics(activity, "UA-1");
        sendGoogleAnalyticsEvent(activity, "cat", "act", "lab");
        // The logged value is expected to be 1000 although the call passes no value.
        assertEquals("sendEvent: trackingId=UA-1 startSession=true category=cat action=act label=lab value=1000",
            ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg);
    }

    @Test
    public void sendPlaneTextIntentSharesTheText() {
        sendPlaneTextIntent(activity, "share me");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("share me", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void metapsOfferWallRunsInTestOrProductionMode() {
        // Each initialize and each launch logs one metaps line, so the launches are entries 1 and
        // 3; test mode true is expected as mode=1 and false as mode=0, with the second initialize
        // replacing the first one's settings.
        initialize_metaps(activity, "user", "app", "key", true);
        launchOfferWall_metaps(activity, "user", "recipe");
        initialize_metaps(activity, "user", "app", "key", false);
        launchOfferWall_metaps(activity, "user", "recipe");
        String wall = "launchOfferWall: userId=user recipeId=recipe appId=app appKey=key mode=";
        assertEquals(wall + "1", ShadowLog.getLogsForTag("metaps").get(1).msg);
        assertEquals(wall + "0", ShadowLog.getLogsForTag("metaps").get(3).msg);
    }

    @Test
    public void remoteServerResponceJoinsTheLinesOrGivesTheError() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress; the handler sends
        // three newline-ended lines.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "one\ntwo\nthree\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The lines are expected joined with no separator, so one, two and three give
            // onetwothree.
            assertEquals("onetwothree", getRemoteServerResponce("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
        } finally {
            server.stop(0);
        }
        // A bad URL is expected to come back as the exception's text rather than be thrown.
        assertEquals("java.net.MalformedURLException: no protocol: not a url", getRemoteServerResponce("not a url"));
    }

    @Test
    public void md5AndHex() {
        byte[] bytes = {0, 15, 16, -1, -128, 127};
        // Two lowercase hex digits per byte, signed bytes read as unsigned: 0 gives 00, 15 gives
        // 0f, 16 gives 10, -1 gives ff, -128 gives 80 and 127 gives 7f.
        assertEquals("000f10ff807f", asHex(bytes));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", getMD5Strings("abc"));
        // asByteArray must undo asHex, and EUtils must give the same MD5 and hex results as the
        // controller.
        assertEquals(asHex(bytes), asHex(asByteArray(asHex(bytes))));
        assertEquals(getMD5Strings("abc"), EUtils.getMD5Strings("abc"));
        assertEquals(asHex(bytes), EUtils.asHex(EUtils.asByteArray(asHex(bytes))));
    }

    @Test
    public void debugHelpersAddAWebviewAndAButton() {
        // webviewTest takes the URL before the box, unlike addWebview, and takes no webview
        // number.
        webviewTest(activity, "https://example.com/t", 1, 2, 30, 40);
        WebView page = (WebView) layout.getChildAt(0);
        assertEquals("https://example.com/t", shadowOf(page).getLastLoadedUrl());
        assertBox(page, 1, 2, 30, 40);

        // testMethod2 is expected to toast its own name and add a button labelled button as the
        // layout's second child.
        testMethod2(activity);
        assertEquals("testMethod2", ShadowToast.getTextOfLatestToast());
        assertEquals("button", ((Button) layout.getChildAt(1)).getText().toString());
    }
}
