/*
 * Runs an advanced product search form with category and OEM pickers plus keyword, OEM-number and
 * part-number fields. When connected, the category list comes from a web service through Volley;
 * when offline, it comes from SqliteDbHelper.getctgry. Choosing a category loads that category's
 * OEM list, either online, where each OEM is also stored through insrtOem, or offline through
 * getoem. The shared flag routes every Volley callback: false means the pending request is the
 * category list, true means an OEM list. The search button copies the inputs into a Bundle, opens
 * ProductDetailFragment through MainActivity and clears the form.
 */
package com.lanvaria.autolek.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.adapter.CateogryList;
import com.lanvaria.autolek.adapter.OemAdapter;
import com.lanvaria.autolek.models.AdvanceSearch;
import com.lanvaria.autolek.models.OemModel;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Volley listener, so one onResponse and one onErrorResponse serve both
 * the category and OEM requests, told apart only by flag.
 */
public class AdvanceSearchFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    private EditText spinr_ctgry,srch_keyword,spinr_oem,srch_oemno,srch_autolekno;
    private ImageButton _advSrch,bck_imge;
    private TextView title_name;
    private Button btn_srch_product;
    RequestQueue mRequestQueue;
    /**
     * cat_id holds the chosen category for OEM requests and caching; catgy_id is the copy sent
     * with a search and is cleared after each search, while cat_id is kept.
     */
    String srch_word,cat_id,oem_id,oem_name,catgy_id;
    /**
     * Becomes true once a category list has been loaded online or offline and never goes back to
     * false.
     */
    Boolean flag=false;
    ArrayList<AdvanceSearch> cat_list;
    /**
     * "list" stores the last chosen category name under "value", and "oem" stores the last OEM
     * name under "oems".
     */
    SharedPreferences preferences,preferencess;
    /**
     * A raw list of OemModel, so oem() casts each item it reads.
     */
    ArrayList adv_model;
    SqliteDbHelper dbHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.advance_search,null);
        title_name= (TextView) view.findViewById(R.id.title_name); title_name.setText("ADVANCE SEARCH");
        dbHelper=new SqliteDbHelper(getContext());
        preferencess=getContext().getSharedPreferences("list",Context.MODE_PRIVATE);
        preferences = getContext().getSharedPreferences("oem", Context.MODE_PRIVATE);
        _advSrch= (ImageButton) view.findViewById(R.id.img_srch);
        spinr_ctgry= (EditText) view.findViewById(R.id.spinr_ctgry);
        spinr_oem=(EditText)view.findViewById(R.id.spinr_oem);
        btn_srch_product= (Button) view.findViewById(R.id.btn_srch_product);
        srch_keyword= (EditText) view.findViewById(R.id.srch_keyword);
        srch_oemno= (EditText) view.findViewById(R.id.srch_oemno);
        srch_autolekno= (EditText) view.findViewById(R.id.srch_autolekno);
        // The title bar's search button is hidden on this screen.
        _advSrch.setVisibility(View.GONE);
        srch_autolekno.setSingleLine();
        srch_oemno.setSingleLine();
        srch_keyword.setSingleLine();
        bck_imge= (ImageButton) view.findViewById(R.id.title_back);
        spinr_ctgry.requestFocus();
        // With a connection, the category request is sent now and its reply is parsed in
        // onResponse while flag is still false.
        if(MainActivity.isConnected(getContext())) {
            mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String url = "http://parts-service.example/MainService.svc/CategoryList";
            VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequestQueue.add(jsonObject);
        }
        else {
            // Reading the cache also sets flag, so the next Volley reply is treated as an OEM
            // list.
            ctgryoffline();
        }
        spinr_ctgry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category(v);
            }
        });
        spinr_oem.requestFocus();
        spinr_oem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oem();
            }
        });
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the back button's window token before popping the back
                // stack.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getFragmentManager().popBackStack();
            }
        });
        btn_srch_product.setOnClickListener(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With flag true, the failed request was for OEMs, so the cached OEMs for cat_id are
        // loaded. Otherwise the category list comes from the cache, which also sets flag.
        if (flag) {
            oemOffline(cat_id);
        } else {
            ctgryoffline();
        }
    }
    public void  omeList(String catid){
        // The category id is appended as the last path segment, so catid "5" ends the address with
        // "OmeList/5".
        String url="http://parts-service.example/MainService.svc/OmeList/"+catid;
        mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
        mRequestQueue.add(jsonObject);
        // This logs the request object, not its reply.
        Log.e("TAG","Output"+jsonObject.toString());

    }
    // The first response is the category list, unless it was read offline; later responses are OEM lists
    @Override
    public void onResponse(Object response) {
        Log.e("Tag","Output"+response.toString());
        // The cast throws ClassCastException if the reply is not a JSONObject.
        JSONObject jsonObject= (JSONObject) response;
        if(flag==false)
        {
            try {

            // For example, {"CategoryListResult":[{"catId":"5","catTitle":"Brakes"}]} yields one
            // entry with id "5" and name "Brakes".
            JSONArray jsonArray=jsonObject.getJSONArray("CategoryListResult");
                cat_list=new ArrayList<AdvanceSearch>();
                for (int i=0; i<jsonArray.length(); i++){
                    AdvanceSearch ctgry_model= new AdvanceSearch();
                    JSONObject ctgry_objct=jsonArray.getJSONObject(i);
                    ctgry_model.setCatid(ctgry_objct.getString("catId").toString());
                    ctgry_model.setCatname(ctgry_objct.getString("catTitle").toString());
                    cat_list.add(ctgry_model);
                }
                // Set only after the whole array parses; a JSONException leaves flag false and
                // cat_list holding the entries read so far.
                flag= true;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else {
            Log.e("TAG","Object"+jsonObject.toString());
            try {
                JSONArray array=jsonObject.getJSONArray("OmeListResult");
                // Each OEM reply replaces the previous list.
                adv_model=new ArrayList<OemModel>();
                for (int i=0; i<array.length(); i++)
                {
                    OemModel oemModel=new OemModel();
                    JSONObject finaljson=array.getJSONObject(i);
                    String oeid=finaljson.getString("oemid").toString();
                    String oname= finaljson.getString("oemname").toString();
                    oemModel.setOemid(oeid);
                    oemModel.setOemName(oname);
                    adv_model.add(oemModel);
                     // Cached under cat_id as it is when the reply arrives, keyed with the OEM's
                     // id and name.
                     dbHelper.insrtOem(cat_id, oeid, oname);

                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void category(View V)
    {
        final Dialog dialog_country = new Dialog(getContext());
        dialog_country.setContentView(R.layout.country_list);
        final ListView list= (ListView) dialog_country.findViewById(R.id.list_country);
        // The dialog opens only once a category list exists; otherwise a toast asks for a
        // connection.
        if(cat_list!=null && cat_list.size()>0) {
            CateogryList adapter = new CateogryList(getContext(), cat_list);
            list.setAdapter(adapter);
            dialog_country.show();
            dialog_country.setCancelable(true);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                    list.setItemChecked(postion, true);
                    AdvanceSearch ctgrymodel = cat_list.get(postion);
                    spinr_ctgry.setText(ctgrymodel.getCatname());
                    String value = String.valueOf(spinr_ctgry.getText());
                    // Both ids are set: cat_id drives the OEM lookup and catgy_id travels with the
                    // search.
                    cat_id = ctgrymodel.getCatid();
                    catgy_id=cat_id;
                    try {
                        SharedPreferences.Editor editor = preferencess.edit();
                        editor.putString("value", value);
                        // commit writes synchronously.
                        editor.commit();
                    } catch (Exception e) {
                        // fillInStackTrace only records the trace, so a preference failure passes
                        // silently.
                        e.fillInStackTrace();
                    }
                    // Connectivity is checked again at pick time, so a category loaded online can
                    // still fetch OEMs from the cache.
                    if (MainActivity.isConnected(getContext())) {
                        omeList(cat_id);
                    } else {
                        oemOffline(cat_id);
                    }
                    dialog_country.cancel();
                }
            });
        }
        else
        {
            Toast.makeText(getContext(),"No Records .... Please Connect To Internet",Toast.LENGTH_SHORT).show();
        }

    }

    public void oem()
    {
        final Dialog dialog_country = new Dialog(getContext());
        dialog_country.setContentView(R.layout.country_list);
        final ListView list= (ListView) dialog_country.findViewById(R.id.list_country);
        // Until the OEM reply for a newly picked category arrives, adv_model still holds the
        // previous category's list.
        if(adv_model!=null && adv_model.size()>0) {
            Log.e("TAG", "Value" + adv_model);
            list.setAdapter(new OemAdapter(getContext(), adv_model));
            dialog_country.show();
            dialog_country.setCancelable(true);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {

                    OemModel oem_model = (OemModel) adv_model.get(postion);
                    oem_name = oem_model.getOemName();
                    // The id is sent with an online search and the name with an offline one.
                    oem_id = oem_model.getOemid().toString();
                    Log.e("TAG", "Value" + oem_id);
                    spinr_oem.setText(oem_name);
                    String oem=spinr_oem.getText().toString();
                    try {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("oems", oem);
                        editor.commit();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    dialog_country.cancel();
                }
            });
        }
        else
        {
            Toast.makeText(getContext(),"No Records .... Please Connect To Internet",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        srch_word=srch_keyword.getText().toString();
        String srch_oemnos=srch_oemno.getText().toString();
        String ailno=srch_autolekno.getText().toString();
        ProductDetailFragment productDetailFragment= new ProductDetailFragment();
        Bundle bundle= new Bundle();
        // The two branches differ only in "ctgry_oem": the OEM id online, the OEM name offline.
        // "ctgry_name" carries the category id, and "product_name" carries the category's shown
        // text.
        if(MainActivity.isConnected(getContext())) {
            bundle.putString("product_name", spinr_ctgry.getText().toString());
            bundle.putString("srch_word", srch_word);
            bundle.putString("ctgry_name", catgy_id);
            bundle.putString("ctgry_oem", oem_id);
            bundle.putString("oemrefno",srch_oemnos);
            bundle.putString("ailno",ailno);
            productDetailFragment.setArguments(bundle);
        }
        else {
            bundle.putString("product_name",spinr_ctgry.getText().toString());
            bundle.putString("srch_word", srch_word);
            bundle.putString("ctgry_name",catgy_id);
            bundle.putString("ctgry_oem", oem_name);
            bundle.putString("oemrefno",srch_oemnos);
            bundle.putString("ailno",ailno);
            productDetailFragment.setArguments(bundle);
        }
        // The Bundle already holds the string values, so clearing the fields does not change what
        // is sent.
        srch_keyword.setText("");
        spinr_ctgry.setText("");
        spinr_oem.setText("");
        srch_autolekno.setText("");
        srch_oemno.setText("");
        // cat_id and adv_model are kept, so the OEM picker still works for the next search without
        // choosing the category again.
        catgy_id = oem_id = oem_name = null;
        ((MainActivity)getActivity()).beginTransaction(productDetailFragment);
    }

    public void ctgryoffline () {
        // Each map supplies the category id under "pdct_id" and the name under "pdct_name".
        ArrayList<HashMap<String, String>> maps = dbHelper.getctgry();
        if (maps == null && maps.size() < 0) {
            Toast.makeText(getContext(), "No Records... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        } else {
            // A non-null but empty result leaves cat_list empty, so category() shows its toast,
            // yet flag is still set.
            cat_list = new ArrayList<AdvanceSearch>();
            for (int i = 0; i < maps.size(); i++) {
                HashMap<String, String> values = maps.get(i);
                AdvanceSearch ctgry_model = new AdvanceSearch();
                ctgry_model.setCatid(values.get("pdct_id"));
                ctgry_model.setCatname(values.get("pdct_name"));
                cat_list.add(ctgry_model);
            }
            flag = true;
        }
    }

    public void oemOffline(String catid) {
        // Cached OEMs are looked up by category id, with keys "oid" and "oname"; flag is left
        // unchanged.
        ArrayList<HashMap<String, String>> oemmaps = dbHelper.getoem(catid);
        if (oemmaps == null && oemmaps.size() < 0) {
            Toast.makeText(getContext(), "No Records... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        } else {
            // The list is replaced even when the cache is empty, which makes oem() show its toast.
            adv_model = new ArrayList<OemModel>();
            for (int i = 0; i < oemmaps.size(); i++) {
                HashMap<String, String> values = oemmaps.get(i);
                OemModel oem = new OemModel();
                oem.setOemid(values.get("oid"));
                oem.setOemName(values.get("oname"));
                adv_model.add(oem);
            }

        }
    }
}
