package com.taltator.flitrack.vts.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltator.flitrack.vts.extra.AppPreferences;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client for the server in use: serverUrl once activation has found it, else the one
 * saved, else the activation address, where server names are looked up.
 */
public class AppConfig {
    /** The activation address: the stand-in server on this machine (stubs/). */
    public static String activationUrl = "http://localhost:8080/";
    public static String serverUrl;
    public static ApiService apiClient;

    public static ApiService getApiService(Context context) {
        if (apiClient == null) {
            String url = serverUrl != null ? serverUrl : new AppPreferences(context).getServerUrl();
            apiClient = new Retrofit.Builder()
                    .baseUrl(url != null ? url : activationUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return apiClient;
    }

    public static void resetConfig(Context context) {
        serverUrl = null;
        apiClient = null;
        new AppPreferences(context).setServerUrl(null);
    }
}
