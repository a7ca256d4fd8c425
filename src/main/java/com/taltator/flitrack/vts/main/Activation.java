/*
 * Runs first-time setup: it resolves a server name, typed by the user or preset for some builds,
 * into server details and then hands over to LoginActivity. onCreate picks the layout, binds the
 * server-name panel and applies the system language. Then, when online and not yet activated, it
 * either fills in a preset name and checks it at once or returns and waits for the button. onClick
 * and attemptActivation pass the typed name through the shared serverName field to
 * checkServerName, whose successful response sets AppConfig.serverUrl, stores the server details
 * in the preferences and opens the login screen. An already activated install goes straight to
 * login, and an offline start shows a message and closes.
 */
package com.taltator.flitrack.vts.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.api.ApiResponse;
import com.taltator.flitrack.vts.api.AppConfig;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.waytrack.vts.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activation extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and passed to AppUtils.hideKeyboard and AppConfig.resetConfig; it
     * stays null until that assignment runs.
     */
    Activation instance;
    private PasswordEditText activationKeyField;
    /**
     * The last name submitted, either set from the preset in onCreate or from the trimmed field
     * text in onClick, and read by attemptActivation.
     */
    private String serverName;
    /**
     * Assigned by ButterKnife.bind through Activation_ViewBinding, which is why it cannot be
     * private.
     */
    @BindView(R.id.panel_server_name) RelativeLayout panelServerName;
    private String packageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package name picks one of two layouts. Both must contain panel_server_name, because
        // the binding below requires that view and throws if it is missing.
        packageName = this.getPackageName();
        if (packageName.equals("com.taltator.tcsgps.vts")) {
            setContentView(R.layout.activation_page_tcsgps);
        }
        else {
            setContentView(R.layout.activation_page);
        }
        // Binding has to follow setContentView, since it looks the panel up in the content view
        // just set.
        ButterKnife.bind(this);

        // When any of these checks passes, the server-name panel is hidden. Every check listed
        // here also has a matching preset name in the chain further down.
        if (AppUtils.isPartnerApp2("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp3("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp4("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp5("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp6("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp7("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp8("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp9("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp10("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp11("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp10("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp12("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp13("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp14("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp15("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp16("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp17("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp18("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp19("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp20("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp21("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp22("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp23("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp24("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp25("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp26("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp27("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp28("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp29("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp30("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp32("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp31("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp33("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp34("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp35("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp36("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp37("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp38("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp39("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp40("com.taltator.waytrack.vts")
                ||AppUtils.isPartnerApp41("com.taltator.waytrack.vts")
                ){
            panelServerName.setVisibility(View.GONE);
        }
        instance = this;
        try {
            // Reads the device-wide language code, for example "en", from the system resources
            // rather than this activity's, and applies it through LocaleHelper. A failure is only
            // logged, and setup continues either way.
            String languageToLoad = Resources.getSystem().getConfiguration().locale.getLanguage();
            LocaleHelper localeHelper = new LocaleHelper();
            localeHelper.setLocale(Activation.this, languageToLoad);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        getPrefs().setPackageName(getPackageName());
        activationKeyField = findViewById(R.id.edActivationKey);
        Button activateButton = findViewById(R.id.btnActive);
        activateButton.setOnClickListener(this);
        // Online and already activated, it closes and opens login. Online and not activated, it
        // resets the config and then either checks a preset name or waits. Offline, it shows a
        // message and closes.
        if (isConnected()) {
            String newServerName = "";
            if (!getPrefs().isActivated()) {
                AppConfig.resetConfig(instance);
                // preset server name for white-label builds; other builds wait for manual entry
                if (AppUtils.isPartnerApp1("com.taltator.waytrack.vts")) {
                    newServerName = "indiantruckers";
                }
 else if (AppUtils.isPartnerApp2("com.taltator.waytrack.vts")) {
                    newServerName = "geny";
                }
 else if (AppUtils.isPartnerApp3("com.taltator.waytrack.vts")) {
                    newServerName = "prosoftek";
                }
 else if (AppUtils.isPartnerApp4("com.taltator.waytrack.vts")) {
                    newServerName = "mappingw";
                }
 else if (AppUtils.isPartnerApp5("com.taltator.waytrack.vts")) {
                    newServerName = "SatrunAWS";
                }
 else if (AppUtils.isPartnerApp6("com.taltator.waytrack.vts")) {
                    newServerName = "ti";
                }
 else if (AppUtils.isPartnerApp7("com.taltator.waytrack.vts")) {
                    newServerName = "xenotic";
                }
 else if (AppUtils.isPartnerApp8("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
 else if (AppUtils.isPartnerApp9("com.taltator.waytrack.vts")) {
                    // The chain is an if-else, so when more than one check passes, the earliest
                    // one decides the name; several builds share the same preset.
                    newServerName = "eagleeyes";
                }
 else if (AppUtils.isPartnerApp10("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
 else if (AppUtils.isPartnerApp11("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
 else if (AppUtils.isPartnerApp12("com.taltator.waytrack.vts")) {
                    newServerName = "webgpstrack";
                }
 else if (AppUtils.isPartnerApp13("com.taltator.waytrack.vts")) {
                    newServerName = "easysecure";
                }
 else if (AppUtils.isPartnerApp14("com.taltator.waytrack.vts")) {
                    newServerName = "vts360";
                }
                else if (AppUtils.isPartnerApp15("com.taltator.waytrack.vts")) {
                    newServerName = "Asset";
                }
                else if (AppUtils.isPartnerApp16("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
                else if (AppUtils.isPartnerApp17("com.taltator.waytrack.vts")) {
                    newServerName = "krishtrack";
                }
                else if (AppUtils.isPartnerApp18("com.taltator.waytrack.vts")) {
                    newServerName = "value";
                }
                else if (AppUtils.isPartnerApp19("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp20("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
                else if (AppUtils.isPartnerApp21("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp22("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp23("com.taltator.waytrack.vts")) {
                    newServerName = "Invention";
                }
                else if (AppUtils.isPartnerApp24("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
                else if (AppUtils.isPartnerApp18("com.taltator.waytrack.vts")) {
                    newServerName = "value";
                }
                else if (AppUtils.isPartnerApp19("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp20("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
                else if (AppUtils.isPartnerApp21("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp22("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp23("com.taltator.waytrack.vts")) {
                    newServerName = "Invention";
                }
                else if (AppUtils.isPartnerApp25("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
                else if (AppUtils.isPartnerApp26("com.taltator.waytrack.vts")) {
                    newServerName = "roadmatics";
                }
                else if (AppUtils.isPartnerApp27("com.taltator.waytrack.vts")) {
                    newServerName = "srag";
                }
                else if (AppUtils.isPartnerApp28("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp29("com.taltator.waytrack.vts")) {
                    newServerName = "Natural";
                }
                else if (AppUtils.isPartnerApp30("com.taltator.waytrack.vts")) {
                    newServerName = "trivedagps";
                }
                else if (AppUtils.isPartnerApp31("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
                else if (AppUtils.isPartnerApp32("com.taltator.waytrack.vts")) {
                    newServerName = "prosoftek";
                }
                else if (AppUtils.isPartnerApp33("com.taltator.waytrack.vts")) {
                    newServerName = "gpslinker";
                }
                else if (AppUtils.isPartnerApp34("com.taltator.waytrack.vts")) {
                    newServerName = "Vts360";
                }
                else if (AppUtils.isPartnerApp35("com.taltator.waytrack.vts")) {
                    newServerName = "Vts360";
                }
                else if (AppUtils.isPartnerApp36("com.taltator.waytrack.vts")) {
                    newServerName = "starktrack";
                }
                else if (AppUtils.isPartnerApp37("com.taltator.waytrack.vts")) {
                    newServerName = "prosoftek";
                }
                else if (AppUtils.isPartnerApp38("com.taltator.waytrack.vts")) {
                    newServerName = "prosoftek";
                }
                else if (AppUtils.isPartnerApp39("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
                else if (AppUtils.isPartnerApp41("com.taltator.waytrack.vts")) {
                    newServerName = "maruti";
                }
                else if (AppUtils.isPartnerApp40("com.taltator.waytrack.vts")) {
                    newServerName = "woodword";
                }
else {
                    // With no preset, returning here leaves the activity open with an empty field
                    // and the button listener already set, so activation waits for onClick.
                    return;
                }
                // A preset build stores its name in serverName, shows it in the entry field and
                // checks it immediately without a button tap. A later tap re-reads the field,
                // trims it and checks again.
                serverName = newServerName;
                activationKeyField.setText(serverName);
                checkServerName(serverName);
            }
 else {
                // An activated install never reaches the server check. Calling finish before
                // openActivity still lets the login screen open, since finish only marks this
                // activity to close.
                finish();
                openActivity(LoginActivity.class);
            }
        }
 else {
            showMessage(getString(R.string.please_turn_on_internet));
            finish();
        }
    }
    /**
     * Hides the keyboard for the entry field, then either starts the request with the current
     * serverName or shows the no-connection notice. It is called from onClick, already on the UI
     * thread, so runOnUiThread runs the block at once.
     */
    public void attemptActivation() {
        try {
            runOnUiThread(() -> {
                AppUtils.hideKeyboard(instance, activationKeyField);
                if (isConnected()) {
                    setLoading(true);
                    checkServerName(serverName);
                }
 else {
                    showNoConnection();
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The parameter shadows the serverName field, and the response handler uses the parameter's
     * value from call time, so a later edit of the field does not change what is saved.
     */
    private void checkServerName(String serverName) {
        try {
            setLoading(true);
            // Sends the name as given. Only the value saved below is trimmed; manual input is
            // already trimmed in onClick.
            getApiService().requestServerStatus("getToConnectStatus", serverName)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            // Loading is cleared first so that every branch below, success or
                            // error, ends with the indicator off.
                            setLoading(false);
                            Log.e("Activation", ""+response.body());
                            ApiResponse body = response.body();
                            if (body != null) {
                                if (body.result.equals("SUCCESS")) {
                                    // On SUCCESS the first record must exist, or get(0) throws;
                                    // SERVERNAME, IPADDRESS and SERVERURL must be present, while a
                                    // missing SENDERID falls back to a fixed placeholder.
                                    JsonObject data = body.data.get(0);
                                    String servName = data.get("SERVERNAME").getAsString();
                                    String ipAddress = data.get("IPADDRESS").getAsString();
                                    String senderId = data.has("SENDERID") ? data.get("SENDERID").getAsString() : "YOUR_SENDER_ID";
                                    // The URL goes both into the static AppConfig.serverUrl for
                                    // this run and into the preferences. apiClient is set to null
                                    // right after, so a client held from before the change is not
                                    // kept.
                                    AppConfig.serverUrl = data.get("SERVERURL").getAsString();
                                    getPrefs().setServerUrl(data.get("SERVERURL").getAsString());
                                    AppConfig.apiClient = null;
                                    // The saved name is the trimmed submitted name, and servName
                                    // is the name the server returned; both are stored with the IP
                                    // address and sender id.
                                    getPrefs().saveServerDetails(serverName.trim(), servName, ipAddress, senderId);
                                    openActivity(LoginActivity.class);
                                    finish();
                                }
 else {
                                    // A non-SUCCESS result leaves the activity open with the field
                                    // as entered so the name can be corrected.
                                    showMessage(getString(R.string.invalid_server_name));
                                }
                            }
 else {
                                showMessage(getString(R.string.oops_something_wrong_server));
                            }
                        }
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            // On a network failure nothing is saved; the user can tap again to
                            // retry.
                            setLoading(false);
                            Log.e("Activation", ""+t.getMessage());
                            showMessage(getString(R.string.oops_something_wrong_server));
                        }
                    });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The field text is trimmed before use, so "  demo " becomes "demo"; an empty result shows
        // a prompt and sends nothing.
        serverName = activationKeyField.getText().toString().trim();
        if (serverName.equals("") || serverName.equals(" ")) {
            showMessage(getString(R.string.please_enter_server_name));
        }
 else {
            attemptActivation();
        }
    }
}
