/*
 * Builds a Volley request that returns a JSON object by passing the method, URL, body and both
 * listeners straight to JsonObjectRequest.
 */
package com.lanvaria.autolek.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class VolleyJsonObject extends JsonObjectRequest {

    public VolleyJsonObject(int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
