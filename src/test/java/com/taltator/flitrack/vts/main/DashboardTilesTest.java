/*
 * Checks the dashboard tiles after a logged-in start. A status tile lists only that status, a
 * zero-count tile stays put while TOTAL asks for every vehicle, and the alerts icon opens
 * AlertReport only while the device is online. Each test first consumes the dashboard's count
 * request so that request() then returns the call made by the tile.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltator.flitrack.vts.fragments.DashboardFragment;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.waytrack.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTilesTest extends AppTest {

    /**
     * The counts reply is queued before the activity is built because the dashboard asks for
     * counts as it starts. The request() at the end takes that call off the server's queue.
     */
    private MainActivity dashboard(String... features) throws Exception {
        loggedIn(features);
        reply("SUCCESS", LoginDashboardTest.COUNTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitReply();
        request();
        return main;
    }

    /** The rows of the list on the activity's screen, each as its two lines. */
    private static String rows(Activity activity) {
        // The list is found as the first child of the content view, because the opened
        // VehicleListFragment puts its ListView there in place of the dashboard.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder rows = new StringBuilder();
        // getView with a null convertView inflates a fresh row each time, so the text read belongs
        // to row i.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(" / ")
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append("; ");
        }
        return rows.toString();
    }

    @Test
    public void statusTileListsThatStatusOnly() throws Exception {
        // Only feature code 1243 is enabled in this test.
        MainActivity main = dashboard("1243");
        reply("SUCCESS", "{\"VEHICLENO\":\"MH12AB1\",\"STATUS\":\"RUNNING\"},{\"VEHICLENO\":\"MH12AB2\",\"STATUS\":\"RUNNING\"}");
        main.findViewById(R.id.rl_running).performClick();
        awaitReply();
        // A status tile sends its status with all=false, and the rows come back in reply order,
        // each as "number / status".
        assertEquals("/fleet/api action=getVehicleList&userid=101&status=RUNNING&all=false", request());
        assertEquals("MH12AB1 / RUNNING; MH12AB2 / RUNNING; ", rows(main));
    }

    @Test
    public void zeroCountStaysButTotalListsAll() throws Exception {
        MainActivity main = dashboard("1243");
        // No reply is queued for this tap; the toast and the unchanged DashboardFragment show that
        // a zero-count tile sends no request.
        main.findViewById(R.id.rl_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.nodata_available), toast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DashboardFragment);

        // An empty reply is enough here, because only the TOTAL request's form is checked.
        reply("SUCCESS", "");
        main.findViewById(R.id.rl_Total).performClick();
        awaitReply();
        assertEquals("/fleet/api action=getVehicleList&userid=101&status=TOTAL&all=true", request());
    }

    @Test
    public void alertFeatureAloneOpensOnlyTheAlertsAndOnlyOnline() throws Exception {
        MainActivity main = dashboard("1212");
        // With only feature code 1212, performClick returns false: the running tile has no click
        // listener.
        assertFalse(main.findViewById(R.id.rl_running).performClick());
        main.findViewById(R.id.imgAlert).performClick();
        // Queued before next(), because AlertReport sends its request in onCreate, which next()
        // runs.
        reply("SUCCESS", "{\"VEHICLENO\":\"MH12AB1\",\"ALERT\":\"Overspeed\",\"TIME\":\"10:15\"}");
        AlertReport report = (AlertReport) next(main);
        awaitReply();
        // The report sends no status field at all, because its null status is left out of the
        // form.
        assertEquals("/fleet/api action=getAlertData&userid=101&all=false", request());
        assertEquals("MH12AB1 / Overspeed  10:15; ", rows(report));

        offline();
        main.findViewById(R.id.imgAlert).performClick();
        assertEquals(main.getString(R.string.no_internet_connection), toast());
        // Offline, the icon shows the network toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
