/*
 * Reads a user name and password, refuses empty input or an offline device before sending
 * anything, then posts a login call and handles the reply on the main thread. On success it stores
 * the first row's USERID in preferences and the comma-separated FEATURES in
 * Constants.enabledFeatures, then opens MainActivity and closes itself.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.api.ApiResponse;
import com.taltator.flitrack.vts.extra.Constants;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.waytrack.vts.R;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Logs the user in at the activated server, keeps the user id and enabled features, then opens the dashboard. */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText userNameField;
    private PasswordEditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameField = findViewById(R.id.edUserName);
        passwordField = findViewById(R.id.edPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the user name is trimmed, so spaces typed in the password are sent as they are.
        String userName = userNameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // The empty-field check runs before the connection check, so an empty form offline shows
        // the login hint and not the network message.
        if (userName.isEmpty() || password.isEmpty()) {
            showMessage(getString(R.string.please_enter_login));
        } else if (!isConnected()) {
            showNoConnection();
        } else {
            setLoading(true);
            getApiService().requestLogin("login", userName, password).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Dismissed before branching so that every reply, including a null body,
                    // clears the indicator that setLoading(true) raised.
                    setLoading(false);
                    ApiResponse body = response.body();
                    if (body == null) {
                        showMessage(getString(R.string.oops_something_wrong_server));
                    } else if (!body.result.equals("SUCCESS")) {
                        showMessage(getString(R.string.invalid_login));
                    } else {
                        JsonObject data = body.data.get(0);
                        getPrefs().setUserId(data.get("USERID").getAsString());
                        // FEATURES is split on commas with no trimming, so "12,34" gives ["12",
                        // "34"] while "12, 34" keeps " 34" with its leading space.
                        Constants.enabledFeatures = Arrays.asList(data.get("FEATURES").getAsString().split(","));
                        openActivity(MainActivity.class);
                        // Finishing after starting MainActivity means Back from the dashboard does
                        // not return to the login form.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    setLoading(false);
                    showMessage(getString(R.string.oops_something_wrong_server));
                }
            });
        }
    }
}
