package com.taltator.flitrack.vts.reports;

import android.os.Bundle;
import android.widget.ListView;

import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.ListCallback;

/** The user's alerts, one row each: the vehicle above, what happened and when below. */
public class AlertReport extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setLoading(true);
        getApiService().requestData("getAlertData", getPrefs().getUserId(), null, false)
                .enqueue(new ListCallback(this, listView, "VEHICLENO", "ALERT", "TIME"));
    }
}
