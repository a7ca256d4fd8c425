/*
 * Keeps the activated server, the logged-in user and the last vehicle count in one private
 * preferences file named "vts", shared by every instance, so separate AppPreferences objects read
 * and write the same values. Writes go through apply(), so they land in memory at once and reach
 * disk in the background.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.SharedPreferences;

/** What the app keeps between runs: the activated server, the logged-in user, the last counts. */
public class AppPreferences {
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("vts", Context.MODE_PRIVATE);
    }

    public void setPackageName(String packageName) {
        prefs.edit().putString("PACKAGENAME", packageName).apply();
    }

    /**
     * Activation is known only by the SERVERNAME key, which saveServerDetails writes from its
     * servName argument; setServerUrl alone does not mark the app activated.
     */
    public boolean isActivated() {
        return prefs.contains("SERVERNAME");
    }

    public void setServerUrl(String serverUrl) {
        prefs.edit().putString("SERVERURL", serverUrl).apply();
    }

    public String getServerUrl() {
        return prefs.getString("SERVERURL", null);
    }

    /**
     * The first argument goes to SERVERKEY and the second to SERVERNAME, so swapping them stores
     * the typed key as the display name.
     */
    public void saveServerDetails(String serverName, String servName, String ipAddress, String senderId) {
        prefs.edit().putString("SERVERKEY", serverName).putString("SERVERNAME", servName)
                .putString("IPADDRESS", ipAddress).putString("SENDERID", senderId).apply();
    }

    public void setUserId(String userId) {
        prefs.edit().putString("USERID", userId).apply();
    }

    public String getUserId() {
        return prefs.getString("USERID", null);
    }

    public void setTotalVehicles(int totalVehicles) {
        prefs.edit().putInt("TOTALVEHICLES", totalVehicles).apply();
    }

    /**
     * Removes only the vehicle count; server details, server URL and user id stay.
     */
    public void resetState() {
        prefs.edit().remove("TOTALVEHICLES").apply();
    }
}
