package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltator.flitrack.vts.extra.Constants;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.ListCallback;

/**
 * The user's vehicles, one row each with its number and status: those of the "status" in the
 * arguments when they are marked with Constants.extraKey, else all of them (as for TOTAL).
 */
public class VehicleListFragment extends BaseFragment {

    @Override
    public void onAttach(Context context) {
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(activity);
        Bundle data = getArguments();
        String status = data != null && data.getBoolean(Constants.extraKey) ? data.getString("status") : "TOTAL";
        setLoading(true);
        getApiService().requestData("getVehicleList", getPrefs().getUserId(), status, status.equals("TOTAL"))
                .enqueue(new ListCallback(host(), listView, "VEHICLENO", "STATUS"));
        return listView;
    }
}
