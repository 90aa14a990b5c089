/*
 * Shows the contact page HTML in a WebView, fetched from the Contactus web service when online and
 * saved through helper.instCntc. Offline, or when the request fails, getOffline loads the saved
 * HTML from helper.getCont instead. Tapping the map image opens a geo: URI for fixed coordinates
 * in whatever app handles it, while the title bar buttons open advanced search or pop the back
 * stack.
 */
package com.lanvaria.autolek.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the View.OnClickListener, the fragment serves only the map image, registered below; the other
 * buttons use their own anonymous listeners.
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    private ImageButton bck_imge, _advSrch;
    TextView txt_top;
    WebView webView;
    ImageView btn_contact;
    SqliteDbHelper helper;
    RequestQueue mRequestQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.contactus, null);
        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        txt_top = (TextView) view.findViewById(R.id.title_name);
        webView = (WebView) view.findViewById(R.id.wbview_cntct);
        btn_contact = (ImageView) view.findViewById(R.id.btn_map_image);
        helper = new SqliteDbHelper(getContext());
        btn_contact.setOnClickListener(this);
        // Sets a 12-point default font size for the HTML shown in the WebView.
        webView.getSettings().setDefaultFontSize(12);

        txt_top.setText("CONTACT US");
        // The online branch fills the WebView later in onResponse or onErrorResponse.
        if (MainActivity.isConnected(getContext())) {
            mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String cntct_url = "http://catalog-service.example/MainService.svc/Contactus";
            VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.GET, cntct_url, new JSONObject(), this, this);
            mRequestQueue.add(jsonObject);

        } else {
            getOffline();
        }
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        bck_imge = (ImageButton) view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Locale.ENGLISH keeps a dot as the decimal separator; a locale that formats numbers with
        // a comma would make "geo:28,2235183,77,2974423", which no longer parses as two
        // coordinates.
        String uri = String.format(Locale.ENGLISH, "geo:%f,%f", 28.2235183, 77.2974423);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        getContext().startActivity(intent);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", "Error" + error.toString());
        getOffline();
    }

    @Override
    public void onResponse(Object response) {
        Log.e("Tag", "\n Output" + response.toString());
        JSONObject jsonObject = (JSONObject) response;
        try {
            // Expected shape: {"ContactusResult":[{"pageid":..,"pageDescription":..},..]}. Each
            // entry replaces the WebView content, so the last one stays visible, and each is also
            // saved through the helper.
            JSONArray jsonArray = jsonObject.getJSONArray("ContactusResult");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jSonObjct = jsonArray.getJSONObject(i);
                String cntc_id = jSonObjct.getString("pageid");
                String cntct_data = jSonObjct.getString("pageDescription");
                webView.loadData(cntct_data, "text/html; charset=UTF-8", null);
                helper.instCntc(cntc_id, cntct_data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from reading or loading the saved page is only logged, leaving the WebView
     * with whatever it showed before.
     */
    public void getOffline() {
        try {
            String show = helper.getCont();
            webView.loadData(show, "text/html; charset=UTF-8", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
