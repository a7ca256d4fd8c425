/*
 * Gives every screen one place for per-activity helpers: preferences, the shared API client,
 * connectivity checks, toasts, a blocking loading dialog and starting another activity. Fragments
 * reach all of these through BaseFragment.host().
 */
package com.taltator.flitrack.vts.widgets;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.taltator.flitrack.vts.api.ApiService;
import com.taltator.flitrack.vts.api.AppConfig;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.ConnectivityUtils;

/** What every screen of the app shares: settings, the server, messages and the loading indicator. */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog progress;

    /**
     * A new AppPreferences on each call is cheap, because all of them read the same "vts"
     * preferences file.
     */
    public AppPreferences getPrefs() {
        return new AppPreferences(this);
    }

    public ApiService getApiService() {
        // Returns the process-wide client from AppConfig, so its base URL is fixed until
        // AppConfig.resetConfig or a test clears it.
        return AppConfig.getApiService(this);
    }

    public boolean isConnected() {
        return ConnectivityUtils.isNetworkAvailable(this);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showNoConnection() {
        ConnectivityUtils.showNetworkError(this);
    }

    /**
     * One dialog is created lazily per activity and reused. It cannot be cancelled, so the user
     * stays blocked until a callback calls setLoading(false); AppTest.awaitReply waits for exactly
     * this dialog to close.
     */
    public void setLoading(boolean loading) {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
        }
        if (loading) {
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}
