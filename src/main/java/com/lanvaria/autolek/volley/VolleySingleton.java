/*
 * Keeps one Volley request queue for the whole process, made on the first getmInstance call and
 * shared by every later caller, and tags each queued request.
 */
package com.lanvaria.autolek.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // The application context outlives any Activity, so the long-lived queue holds no screen
        // in memory.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot both see null and build two queues; after the first call
     * the context argument is ignored.
     */
    public static synchronized VolleySingleton getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    public void addToRequestQueue(Request request, String tag) {
        // The tag lets cancelAll(tag) on this queue cancel these requests together.
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
