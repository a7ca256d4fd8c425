package com.taltator.flitrack.vts.api;

import com.google.gson.JsonObject;

import java.util.List;

/** Every reply of the server: a result word, "SUCCESS" when found, and its rows. */
public class ApiResponse {
    public String result;
    public List<JsonObject> data;
}
