/*
 * Drives the launcher activity, Activation, against the mock server. It checks that a typed server
 * key is looked up and saved, that Login opens and that later calls go to the returned server URL,
 * and that refusals, server errors, empty input, an offline device and an already activated app
 * behave as the app expects.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.taltator.flitrack.vts.api.AppConfig;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.waytrack.vts.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class ActivationTest extends AppTest {

    /**
     * Fills the activation key field and clicks the activate button synchronously; any request it
     * starts still needs awaitReply.
     */
    private static void tapActivate(Activation activation, String typed) {
        ((EditText) activation.findViewById(R.id.edActivationKey)).setText(typed);
        activation.findViewById(R.id.btnActive).performClick();
    }

    @Test
    public void typedServerIsLookedUpSavedAndLoginOpens() throws Exception {
        // The reply is queued before launch so that it is ready when the tap sends the lookup. Its
        // SERVERURL points at /fleet/ on the same mock server, so the test can tell the user's
        // server from the activation address.
        reply("SUCCESS", "{\"SERVERNAME\":\"Fleet\",\"IPADDRESS\":\"10.0.0.5\",\"SERVERURL\":\"" + server.url("/fleet/") + "\"}");
        Activation activation = (Activation) launch();
        assertEquals(View.VISIBLE, activation.panelServerName.getVisibility());
        // The typed key has spaces around it, and the request and the saved SERVERKEY both read
        // "demo", which shows the key is trimmed before use.
        tapActivate(activation, "  demo ");
        awaitReply();
        assertEquals("/api action=getToConnectStatus&servername=demo", request());
        SharedPreferences saved = app.getSharedPreferences("vts", 0);
        assertEquals("demo", saved.getString("SERVERKEY", null));
        // The lookup reply carries no sender id, so the saved value is fixed by the app rather
        // than taken from the server.
        assertEquals("YOUR_SENDER_ID", saved.getString("SENDERID", null));
        assertTrue(activation.isFinishing());
        assertTrue(next(activation) instanceof LoginActivity);

        // After activation the shared client is built from the returned SERVERURL, so a login call
        // lands on /fleet/api and not on the activation address.
        reply("FAILED", "");
        AppConfig.getApiService(app).requestLogin("login", "u", "p").execute();
        assertEquals("/fleet/api", server.takeRequest().getPath());
    }

    @Test
    public void refusalOrServerErrorShowsMessageAndStays() throws Exception {
        // Two outcomes are queued in order: a refusal word for the first tap and an HTTP 500 with
        // no body for the second.
        reply("FAILED", "");
        server.enqueue(new MockResponse().setResponseCode(500));
        Activation activation = (Activation) launch();
        tapActivate(activation, "nobody");
        awaitReply();
        assertEquals(activation.getString(R.string.invalid_server_name), toast());
        tapActivate(activation, "nobody");
        awaitReply();
        assertEquals(activation.getString(R.string.oops_something_wrong_server), toast());
        // Neither failure may finish the screen or leave the SERVERNAME key that marks activation.
        assertFalse(activation.isFinishing() || new AppPreferences(app).isActivated());
    }

    @Test
    public void emptyNameOrOfflineTapSendsNothing() throws Exception {
        Activation activation = (Activation) launch();
        tapActivate(activation, "  ");
        assertEquals(activation.getString(R.string.please_enter_server_name), toast());
        offline();
        tapActivate(activation, "demo");
        assertEquals(activation.getString(R.string.no_internet_connection), toast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void activatedGoesStraightToLoginAndOfflineStartCloses() throws Exception {
        // Saved server details make the app count as activated before launch.
        new AppPreferences(app).saveServerDetails("demo", "Fleet", "10.0.0.5", "1");
        Activation activation = (Activation) launch();
        assertTrue(activation.isFinishing());
        assertTrue(next(activation) instanceof LoginActivity);

        // An offline start closes Activation with its own turn-on-internet message and sends no
        // request.
        offline();
        activation = (Activation) launch();
        assertTrue(activation.isFinishing());
        assertEquals(activation.getString(R.string.please_turn_on_internet), toast());
        assertEquals(0, server.getRequestCount());
    }
}
