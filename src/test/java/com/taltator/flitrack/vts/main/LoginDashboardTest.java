/*
 * Robolectric tests of the login and dashboard flow, run against the test server that AppTest
 * provides. The login helper fills both fields and taps the button, and each test sets its reply
 * before the step that sends the request. The tests cover several cases: that a successful login
 * stores the features, closes the login screen and lets MainActivity show each count; that an
 * empty field or a refused login stays on the login screen with a toast; that a failed dashboard
 * load keeps the counts hidden until onRefresh; and that a dashboard opened offline loads on
 * resume once the network is back.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.Constants;
import com.taltator.flitrack.vts.fragments.DashboardFragment;
import com.taltator.waytrack.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class LoginDashboardTest extends AppTest {
    static final String COUNTS = "{\"RUNNING\":\"2\",\"STOP\":\"0\",\"INACTIVE\":\"1\",\"IDLE\":\"3\",\"NODATA\":\"4\",\"TOTAL\":\"10\",\"ALERTS\":\"5\"}";

    /**
     * setup() takes the activity through create, start and resume before the fields are typed
     * into. The click may send a request at once, so the caller sets its reply before calling
     * this.
     */
    private LoginActivity login(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginOpensDashboardWithTheUsersCounts() throws Exception {
        new AppPreferences(app).setServerUrl(server.url("/fleet/").toString());
        reply("SUCCESS", "{\"USERID\":\"101\",\"FEATURES\":\"1243,1212\"}");
        LoginActivity login = login("demo", "secret");
        awaitReply();
        // The path is followed by the form fields in the order sent: action, username, password.
        assertEquals("/fleet/api action=login&username=demo&password=secret", request());
        // The comma-separated FEATURES value becomes a list that keeps the order of the reply.
        assertEquals(Arrays.asList("1243", "1212"), Constants.enabledFeatures);
        assertTrue(login.isFinishing());

        // The reply is set before next(login), because opening MainActivity sends the dashboard
        // request.
        reply("SUCCESS", COUNTS);
        MainActivity main = (MainActivity) next(login);
        awaitReply();
        // userid=101 is taken from the USERID of the login reply.
        assertEquals("/fleet/api action=getDashboardData&userid=101&all=false", request());
        // Seven views are joined with '|' so that one assertion pairs each label with its JSON
        // key; for example, IDLE "3" shows as "3 Idle", while ALERTS shows only the number.
        assertEquals("10 Total|2 Running|3 Idle|1 Inactive|4 No Data|0 Stop|5", text(main, R.id.txtTotal) + "|"
                + text(main, R.id.txtRunning) + "|" + text(main, R.id.txtIdle) + "|" + text(main, R.id.txtInactive) + "|"
                + text(main, R.id.txtNodata) + "|" + text(main, R.id.txtStop) + "|" + text(main, R.id.txtDasAlert));
        assertEquals("Dashboard", main.getSupportActionBar().getTitle());
    }

    @Test
    public void emptyFieldOrRefusalStaysOnLogin() throws Exception {
        LoginActivity login = login("demo", "");
        assertEquals(login.getString(R.string.please_enter_login), toast());
        // No request is counted, so the empty field is caught before anything goes to the network.
        assertEquals(0, server.getRequestCount());

        // A FAILED result with empty data gives the invalid_login toast, and the screen stays
        // open.
        reply("FAILED", "");
        login = login("demo", "wrong");
        awaitReply();
        assertEquals(login.getString(R.string.invalid_login), toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedDashboardKeepsCountsHiddenUntilRefreshLoadsThem() throws Exception {
        loggedIn("1243");
        reply("FAILED", "");
        // MainActivity is built directly, without going through login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitReply();
        assertEquals(main.getString(R.string.oops_something_wrong_server), toast());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.txtTotal).getVisibility());

        reply("SUCCESS", COUNTS);
        ((DashboardFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
        awaitReply();
        // Exactly two requests: the failed load and the refresh, with no extra retry in between.
        assertEquals(2, server.getRequestCount());
        assertEquals("10 Total", text(main, R.id.txtTotal));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtTotal).getVisibility());
    }

    @Test
    public void dashboardOpenedOfflineLoadsOnceBackOnline() throws Exception {
        loggedIn("1243");
        NetworkInfo network = offline();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(main.get().getString(R.string.no_internet_connection), toast());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        reply("SUCCESS", COUNTS);
        // Pausing and resuming is what sends the load here; without it nothing would reach the
        // server.
        main.pause().resume();
        awaitReply();
        assertEquals("10 Total", text(main.get(), R.id.txtTotal));
    }
}
