/*
 * Lets fragments use the helpers of the BaseActivity that hosts them by forwarding each call to
 * host(). Every forwarder depends on the activity field, which a subclass must fill in onAttach
 * before any of them runs.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.taltator.flitrack.vts.api.ApiService;
import com.taltator.flitrack.vts.extra.AppPreferences;

/** A screen part that works through its hosting BaseActivity, which subclasses store in activity. */
public abstract class BaseFragment extends Fragment {
    /**
     * Set by subclasses in onAttach, as VehicleListFragment does; it stays null before attach, and
     * any helper called earlier throws.
     */
    protected FragmentActivity activity;

    /**
     * The cast throws ClassCastException if the fragment sits in an activity that does not extend
     * BaseActivity.
     */
    protected BaseActivity host() {
        return (BaseActivity) activity;
    }

    public Context getAppContext() {
        return activity.getApplicationContext();
    }

    public AppPreferences getPrefs() {
        return host().getPrefs();
    }

    public ApiService getApiService() {
        return host().getApiService();
    }

    public boolean isConnected() {
        return host().isConnected();
    }

    public void showMessage(String message) {
        host().showMessage(message);
    }

    public void showNoConnection() {
        host().showNoConnection();
    }

    public void setLoading(boolean loading) {
        host().setLoading(loading);
    }
}
