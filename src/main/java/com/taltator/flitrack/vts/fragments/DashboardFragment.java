/*
 * Shows vehicle counts by status plus an alert count, and opens a filtered screen when a status
 * tile is tapped. On each resume and each swipe-to-refresh, if connected, it calls loadDashboard.
 * That method hides the count views, requests the dashboard data for the stored user id, copies
 * the first returned record into the seven count strings, and calls showDashboard to write them
 * into the views. onClick reads the same strings to refuse tiles whose count is "0"; otherwise it
 * passes the chosen status in a Bundle to MainActivity. The fragment lifecycle runs onCreateView
 * before onResume, so the views are bound before the first load.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.api.ApiResponse;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.ConnectivityUtils;
import com.taltator.flitrack.vts.extra.Constants;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.waytrack.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView runningView, idleView, inactiveView, totalView, stopView, noDataView, alertCountView, alertLabel;
    private RelativeLayout alertLayout;
    private SwipeRefreshLayout swipeRefresh;
    private ViewGroup totalLayout, runningLayout, idleLayout, noDataLayout, inactiveLayout, stopLayout;
    /**
     * Counts are kept as the server's strings, not as numbers. They start at "0", so a tile tapped
     * before the first successful load is refused by checkHasData.
     */
    private String stopCount = "0", runningCount = "0", inactiveCount = "0",
            idleCount = "0", noDataCount = "0", totalCount = "0", alertCount="0";

    /**
     * Returns true unless the count is exactly the string "0"; in that case it shows a no-data
     * message anchored to parent. The match is literal: "0" is refused, while "00" or " 0" pass,
     * so the alert case trims the view text before calling.
     */
    private boolean checkHasData(View parent, String countString) {
        if (countString.equals("0")) {
            AppUtils.showMessage(parent, getAppContext().getString(R.string.nodata_available));
            return false;
        }
        return true;
    }


    /**
     * The count views stay hidden until showDashboard makes them visible again. On a server error
     * or a failed call they remain hidden and only a message appears.
     */
    private void loadDashboard() {
        totalView.setVisibility(View.INVISIBLE);
        runningView.setVisibility(View.INVISIBLE);
        idleView.setVisibility(View.INVISIBLE);
        inactiveView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
        stopView.setVisibility(View.INVISIBLE);
        alertCountView.setVisibility(View.INVISIBLE);
        alertLabel.setVisibility(View.INVISIBLE);
        setLoading(true);
        try {
            // This outer try covers only building and enqueueing the call. Anything thrown while
            // handling the response is caught inside onResponse instead.
            getApiService().requestData("getDashboardData", getPrefs().getUserId(),
                    null, false)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            Log.e("getDashboardData", "" + response.body());
                            // Gson's JsonObject.get returns null for a missing key. A record
                            // without, for example, ALERTS therefore throws on getAsString and
                            // lands in the catch below with a generic message, after the counts
                            // read before that key have already been overwritten.
                            try {
                                ApiResponse body = response.body();
                                if (body != null) {
                                    if (body.result.equals("SUCCESS")) {
                                        setLoading(false);
                                        // With an empty data list the counts keep their earlier
                                        // values, or the initial "0"s, and are still shown. Only
                                        // the first record is read.
                                        if (body.data.size() > 0) {
                                            JsonObject data = body.data.get(0);
                                            runningCount = data.get("RUNNING").getAsString();
                                            stopCount = data.get("STOP").getAsString();
                                            inactiveCount = data.get("INACTIVE").getAsString();
                                            idleCount = data.get("IDLE").getAsString();
                                            noDataCount = data.get("NODATA").getAsString();
                                            totalCount = data.get("TOTAL").getAsString();
                                            alertCount = data.get("ALERTS").getAsString();
                                        }
                                        showDashboard();
                                    } else {
                                        showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                                        setLoading(false);
                                    }
                                } else {
                                    showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                                    setLoading(false);
                                }
                            } catch (Exception t) {
                                Log.e("dashboard", "msg", t);
                                showMessage("error");
                                setLoading(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            Log.e("getDashboardData", "" + t.getMessage());
                            showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                            setLoading(false);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the views visible and writes each count, a space and its localized label; for example,
     * TOTAL "12" becomes "12 " plus the total string, while the alert count is written bare. A
     * TOTAL that is not a whole number makes Integer.parseInt throw after the views are already
     * visible, so they keep their old text and onResponse's catch shows an error.
     */
    private void showDashboard() {
        totalView.setVisibility(View.VISIBLE);
        runningView.setVisibility(View.VISIBLE);
        idleView.setVisibility(View.VISIBLE);
        inactiveView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        stopView.setVisibility(View.VISIBLE);
        alertCountView.setVisibility(View.VISIBLE);
        alertLabel.setVisibility(View.VISIBLE);
        getPrefs().setTotalVehicles(Integer.parseInt(totalCount));
        totalView.setText(totalCount + " " + getAppContext().getString(R.string.total));
        runningView.setText(runningCount + " " + getAppContext().getString(R.string.running));
        idleView.setText(idleCount + " " + getAppContext().getString(R.string.idle));
        inactiveView.setText(inactiveCount + " " + getAppContext().getString(R.string.inactive));
        noDataView.setText(noDataCount + " " + getAppContext().getString(R.string.no_data));
        stopView.setText(stopCount + " " + getAppContext().getString(R.string.stop));
        alertCountView.setText(alertCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_dashboard_sigvtsngt, container, false);
        // getActivity is null when the fragment is not attached, and the cast requires the host to
        // be an AppCompatActivity.
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) actionBar.setTitle(R.string.DASHBOARD);
        }
        // Offline, the state is kept; the views are bound either way, for a later online resume.
        if (ConnectivityUtils.isNetworkAvailable(getActivity())) {
            getPrefs().resetState();
        }
        // Only swipeRefresh is null-checked below, so the layout must contain every other id or
        // the listener calls that follow throw NullPointerException.
        alertLayout = view.findViewById(R.id.imgAlert);
        totalView = view.findViewById(R.id.txtTotal);
        runningView = view.findViewById(R.id.txtRunning);
        idleView = view.findViewById(R.id.txtIdle);
        inactiveView = view.findViewById(R.id.txtInactive);
        noDataView = view.findViewById(R.id.txtNodata);
        stopView = view.findViewById(R.id.txtStop);
        alertCountView = view.findViewById(R.id.txtDasAlert);
        alertLabel = view.findViewById(R.id.lblAlert);
        totalLayout = view.findViewById(R.id.rl_Total);
        runningLayout = view.findViewById(R.id.rl_running);
        stopLayout = view.findViewById(R.id.rl_stop);
        inactiveLayout = view.findViewById(R.id.rl_inactive);
        idleLayout = view.findViewById(R.id.rl_idle);
        noDataLayout = view.findViewById(R.id.rl_nodata);

        // All seven tiles get this fragment as their listener first. applyClickRestrictions then
        // removes some of them, so it must run after these calls or the removed listeners would be
        // set again.
        totalLayout.setOnClickListener(this);
        runningLayout.setOnClickListener(this);
        idleLayout.setOnClickListener(this);
        inactiveLayout.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
        alertLayout.setOnClickListener(this);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // onRefresh is registered only here, so its unchecked use of swipeRefresh is reached only
        // when that view exists.
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(
                    ResourcesCompat.getColor(getResources(), R.color.mapBlue, null), ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);
        }
        applyClickRestrictions();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // Stored before the superclass call. A context that is not a FragmentActivity throws ClassCastException
        // here.
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up two feature codes as strings in Constants.enabledFeatures. Without the first, the
     * six status tiles lose their listener and ignore taps; without the second, the alert tile
     * does. It only removes listeners and never restores them.
     */
    public void applyClickRestrictions() {
        if (!Constants.enabledFeatures.contains("1243")) {
            totalLayout.setOnClickListener(null);
            runningLayout.setOnClickListener(null);
            idleLayout.setOnClickListener(null);
            inactiveLayout.setOnClickListener(null);
            noDataLayout.setOnClickListener(null);
            stopLayout.setOnClickListener(null);
        }
        if (!Constants.enabledFeatures.contains("1212")) {
            alertLayout.setOnClickListener(null);
        }
    }

    /**
     * Stops the swipe spinner as soon as the request starts rather than when it finishes; progress
     * during the fetch is shown through setLoading instead. Offline, it shows the no-connection
     * notice and leaves the counts as they are.
     */
    @Override
    public void onRefresh() {
        try {
            if (isConnected()) {
                loadDashboard();
            } else {
                showNoConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        Bundle data = new Bundle();
        data.putBoolean(Constants.extraKey, true);

        String status = "";
        switch (view.getId()) {
            // The alert tile checks the trimmed text already shown in the count view, not the
            // alertCount field. With "0" it stops at the no-data message, and offline it shows the
            // network error instead of opening the report.
            case R.id.imgAlert:
            case R.id.txtDasAlert:
                if (checkHasData(alertLayout, alertCountView.getText().toString().trim())) {
                    if (ConnectivityUtils.isNetworkAvailable(getActivity())) {
                        startActivity(new Intent(getActivity(), AlertReport.class));
                    } else {
                        ConnectivityUtils.showNetworkError(getActivity());
                    }
                }
                return;
            // The total tile opens the screen even when the total is "0", while each other status
            // tile goes through checkHasData with its own count.
            case R.id.rl_Total:
                status = "TOTAL";
                break;
            case R.id.rl_running:
                if (checkHasData(runningView, runningCount)) {
                    status = "RUNNING";
                } else return;
                break;
            case R.id.rl_stop:
                if (checkHasData(stopView, stopCount)) {
                    status = "STOP";
                } else return;
                break;

            case R.id.rl_inactive:
                if (checkHasData(inactiveView, inactiveCount)) {
                    status = "INACTIVE";
                } else return;
                break;

            case R.id.rl_idle:
                if (checkHasData(idleView, idleCount)) {
                    status = "IDLE";
                } else return;
                break;

            case R.id.rl_nodata:
                if (checkHasData(noDataView, noDataCount)) {
                    status = "NODATA";
                } else return;
                break;
            // Clicks from any other view do nothing.
            default:
                return;
        }
        // Every path that reaches here has set status to a non-empty value; the other paths
        // return.
        data.putString("status", status);
        MainActivity.getInstance().openScreen(Constants.targetScreen, data, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isConnected()) {
                loadDashboard();
            } else {
                showNoConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
