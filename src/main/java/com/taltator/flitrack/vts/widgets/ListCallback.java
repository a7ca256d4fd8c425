/*
 * Serves as a reusable Retrofit callback that turns a successful reply into rows of a ListView and
 * reports any other outcome as a server error. The caller raises the loading indicator and
 * enqueues the call; both callback methods lower it again, and they run on the main thread through
 * the client's callback executor.
 */
package com.taltator.flitrack.vts.widgets;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.api.ApiResponse;
import com.taltator.waytrack.vts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the reply's rows, one Android two-line row each: the first key's value above, the other
 * keys' values below.
 */
public class ListCallback implements Callback<ApiResponse> {
    private final BaseActivity activity;
    private final ListView listView;
    /**
     * keys[0] supplies the row title and the remaining keys the detail line; at least one key is
     * required.
     */
    private final String[] keys;

    public ListCallback(BaseActivity activity, ListView listView, String... keys) {
        this.activity = activity;
        this.listView = listView;
        this.keys = keys;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Lowered before any check so that the dialog closes on every outcome, including the early
        // return.
        activity.setLoading(false);
        ApiResponse body = response.body();
        // A null body (for example an HTTP 500) and any result word other than "SUCCESS" show the
        // same message and leave the list unchanged.
        if (body == null || !body.result.equals("SUCCESS")) {
            activity.showMessage(activity.getString(R.string.oops_something_wrong_server));
            return;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonObject data : body.data) {
            Map<String, String> row = new HashMap<>();
            // Every row must contain every key; get returns null for a missing key, and
            // getAsString on it throws.
            row.put("title", data.get(keys[0]).getAsString());
            StringBuilder detail = new StringBuilder();
            for (int i = 1; i < keys.length; i++) {
                // Details are joined with two spaces and nothing before the first. With keys
                // VEHICLENO, ALERT, TIME and the row MH12AB1, Overspeed, 10:15, the title is
                // "MH12AB1" and the detail is "Overspeed  10:15".
                detail.append(i > 1 ? "  " : "").append(data.get(keys[i]).getAsString());
            }
            row.put("detail", detail.toString());
            rows.add(row);
        }
        // The "title" and "detail" map keys feed text1 and text2 of the platform's two-line row
        // layout.
        listView.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.setLoading(false);
        activity.showMessage(activity.getString(R.string.oops_something_wrong_server));
    }
}
