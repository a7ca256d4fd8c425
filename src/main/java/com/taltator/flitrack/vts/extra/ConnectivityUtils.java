/*
 * Reports whether the device has a connected network right now, and shows the shared no-connection
 * toast when it does not.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.taltator.waytrack.vts.R;

public class ConnectivityUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and a network may exist
        // without being connected; both give false.
        return network != null && network.isConnected();
    }

    public static void showNetworkError(Context context) {
        Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }
}
