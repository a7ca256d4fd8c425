/*
 * Gives every UI test the same harness: a fresh MockWebServer per test that stands in as both the
 * activation address and the user's server, and static API state cleared so each test builds its
 * own client. It also queues JSON replies, reads recorded requests, waits for replies to be
 * handled, reads toasts and list text, removes the network, and starts activities the way the
 * launcher or another activity would.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.taltator.flitrack.vts.api.AppConfig;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.Constants;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Runs the app in Robolectric with a MockWebServer as both the activation and the user's server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server per test instance, on its own port, started in startServer and shut down in
     * stopServer.
     */
    protected final MockWebServer server = new MockWebServer();
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.start();
        // Points activation lookups at this test's server.
        AppConfig.activationUrl = server.url("/").toString();
        // Without these two resets a client cached by an earlier test would keep that test's
        // closed port, because AppConfig builds its client only once.
        AppConfig.serverUrl = null;
        AppConfig.apiClient = null;
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Activated at the server's /fleet/, user 101 logged in with these features. */
    protected void loggedIn(String... features) {
        AppPreferences prefs = new AppPreferences(app);
        prefs.saveServerDetails("demo", "Fleet", "10.0.0.5", "1");
        prefs.setServerUrl(server.url("/fleet/").toString());
        prefs.setUserId("101");
        Constants.enabledFeatures = Arrays.asList(features);
    }

    protected void reply(String result, String rows) {
        // rows is spliced raw into the data array, so reply("FAILED", "") sends
        // {"result":"FAILED","data":[]} and several rows must be passed comma-separated.
        server.enqueue(new MockResponse().setBody("{\"result\":\"" + result + "\",\"data\":[" + rows + "]}"));
    }

    /** The next request's path and form. */
    protected String request() throws InterruptedException {
        // Waits up to five seconds for the next request, so a call the app never sends fails the
        // test rather than hanging it.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request", request);
        // The form body follows the path after one space, for example "/api
        // action=getToConnectStatus&servername=demo"; a null field sent by the app leaves no entry
        // in the form.
        return request.getPath() + " " + request.getBody().readUtf8();
    }

    /** Runs the main looper until the loading indicator is gone: the reply has been handled. */
    protected static void awaitReply() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each idle runs the main-looper tasks,
        // including Retrofit callbacks posted by the client's callback executor; the loop ends
        // once no dialog exists or the latest one is hidden.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            if (loading == null || !loading.isShowing()) return;
            Thread.sleep(10);
        }
        fail("no reply handled");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Takes the network away and returns it. */
    protected NetworkInfo offline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The previous network is returned so a test can restore it; afterwards ConnectivityUtils
        // sees no active network.
        shadowOf(manager).setActiveNetworkInfo(null);
        return network;
    }

    /** Starts what the launcher would, from the manifest's launcher intent. */
    protected Activity launch() throws Exception {
        // Uses the launcher intent from the manifest, so the test starts whichever activity the
        // app declares as its entry point.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the given one asked for last. */
    protected Activity next(Activity from) throws Exception {
        // getNextStartedActivity also removes the intent from the queue, so each started activity
        // can be consumed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return start(intent);
    }

    private static Activity start(Intent intent) throws Exception {
        // The class is resolved from the intent's component name, and setup() runs create, start
        // and resume with the intent attached.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }
}
