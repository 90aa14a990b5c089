/*
 * Shows a list of product records for a category or a search term, taken from a web service when
 * the device is online and from the local SQLite store when it is not. onCreateView reads the
 * search inputs from the arguments, or from the "prdtDetail" preferences saved before a detail
 * screen was opened, and calls netCheck. netCheck takes one of two paths: categoryList with
 * withnet, whose JSON reply arrives in onResponse, or ctgryoffline with notnet, which fills the
 * list through returnResult. Each online row is also cached through setdataDatabase, which
 * downloads its image, writes it to external storage and inserts the row. Tapping a row saves the
 * current search state and opens ProductFullDetail with that row's fields.
 */
package com.lanvaria.autolek.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.RecyclerItemClickListener;
import com.lanvaria.autolek.adapter.CateogryList;
import com.lanvaria.autolek.adapter.ProductDetailListAdapter;
import com.lanvaria.autolek.models.AdvanceSearch;
import com.lanvaria.autolek.models.RecyleProductDetail;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the Volley listener for the product list request built in withnet, so
 * that reply ends up in onResponse and onErrorResponse below.
 */
public class ProductDetailFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    private RequestQueue mRequest;
    private RecyclerView _rcylprdct;
    private EditText product_detail;
    private TextView txt_top, txt_error;
    /**
     * srch_oem, srch_catd and srchName are search inputs; withnet and notnet replace each one they
     * use with usrValue, so the same search is not sent twice.
     */
    private String prdct_name, srch_oem, srch_catd, srchName;
    /**
     * catid is the category used by the fallback branches of withnet and notnet; it can come from
     * the arguments, from restored preferences or from the category dialog.
     */
    String catid, oemref1, autlokno;
    private ProductDetailListAdapter _productDetail;
    private LinearLayoutManager _layot;
    ProgressBar progressBar;
    String TAG;
    /**
     * These point at three preference files: "list" holds the picked category name, "prdtDetail"
     * holds the saved search state, and "DeviceID" supplies the device id for request paths.
     */
    SharedPreferences preferences, sharedPreferencesFragmnt, sharedPreferences;
    private ImageButton bck_imge, _advSrch;
    SqliteDbHelper helper;
    /**
     * Working fields that hold the tapped row's values while the bundle is built, and the path
     * segments that withnet puts into a request.
     */
    String brandid, typeid, modelid, pdctid, pdctCode, pdct_image, pdct_oem, pdct_amps, pdct_Applctn, prdriveod, prheight, prkw, prlength, prrotation, prspline, prteeth, prvolt, prbrand, prcoil, proemtitle, prprodcodeone, prstatus, deviceId, oemid, prodcode, prodfor;
    /**
     * Category choices shown by the productDetail dialog. categoryList or ctgryoffline replaces
     * the whole list each time they run.
     */
    ArrayList<AdvanceSearch> prodctcatgry = new ArrayList<AdvanceSearch>();
    /**
     * Rows from the last offline query, read by returnResult.
     */
    ArrayList<HashMap<String, String>> show;
    String pdctCat_name, pdcatid;
    /**
     * Empty value written back into a search field once that field has been used, so the next
     * netCheck falls through to a later branch.
     */
    private String usrValue = "";
    AdvanceSearch srch;
    /**
     * Rows bound to the current adapter. Item taps index into this list by position, so it must
     * match what the adapter shows.
     */
    ArrayList<RecyleProductDetail> productDetails;
    ArrayList pdct_data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productdetail, null);
        product_detail = (EditText) view.findViewById(R.id.product_detail);
        txt_top = (TextView) view.findViewById(R.id.title_name);
        txt_error = (TextView) view.findViewById(R.id.rcyclr_empty);
        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        _rcylprdct = (RecyclerView) view.findViewById(R.id.rcycl_catal);
        _layot = new LinearLayoutManager(getContext());
        _layot.setOrientation(LinearLayoutManager.VERTICAL);
        _rcylprdct.setLayoutManager(_layot);
        progressBar = (ProgressBar) view.findViewById(R.id.prgrs_show);
        helper = new SqliteDbHelper(getContext());
        // The fragment needs arguments. Without a bundle, getArguments() returns null and these
        // reads throw.
        srchName = getArguments().getString("srch_word");
        srch_catd = getArguments().getString("ctgry_name");
        srch_oem = getArguments().getString("ctgry_oem");
        oemref1 = getArguments().getString("oemrefno");
        autlokno = getArguments().getString("ailno");
        preferences = getContext().getSharedPreferences("list", Context.MODE_PRIVATE);
        sharedPreferencesFragmnt = getContext().getSharedPreferences("prdtDetail", Context.MODE_PRIVATE);
        // productDetails is non-null only when this same instance has already loaded results, as
        // when its view is rebuilt after returning from the back stack. In that case the state
        // saved by the row click wins over the arguments. The keys must be read back with the same
        // odd mapping used when saving: "pdct_id" holds srch_oem and "pdct_name" holds srch_catd.
        if (productDetails != null && sharedPreferencesFragmnt.contains("catid")) {
            catid = sharedPreferencesFragmnt.getString("catid", "");
            prdct_name = sharedPreferencesFragmnt.getString("pd_name", "");
            srch_oem = sharedPreferencesFragmnt.getString("pdct_id", "");
            srch_catd = sharedPreferencesFragmnt.getString("pdct_name", "");
            srchName = sharedPreferencesFragmnt.getString("srch_name", "");
            // Clearing the saved state means it is restored only once; a later view creation reads
            // the arguments unless a row has been tapped again.
            sharedPreferencesFragmnt.edit().clear().commit();
        } else {
            catid = getArguments().getString("product_id");
            prdct_name = getArguments().getString("product_name");
        }
        product_detail.setText(prdct_name);
        txt_top.setText(prdct_name);
        // Loading starts here. The online result comes later through onResponse; the offline
        // result is bound straight away through returnResult.
        netCheck();
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        product_detail.requestFocus();
        // Tapping the search field opens the category picker instead of taking free text.
        product_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productDetail();
            }
        });
        // The position is an index into productDetails, which is the list the current adapter was
        // built from.
        _rcylprdct.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProductFullDetail detailFragment = new ProductFullDetail();
                RecyleProductDetail pdct = productDetails.get(position);
                pdctid = pdct.getPROD_ID();
                // The category name comes from the title text, which the category dialog changes
                // when a new category is picked.
                pdctCat_name = txt_top.getText().toString();
                pdctCode = pdct.getPRODCODE1();
                pdcatid = pdct.getCAT_ID();
                pdct_image = pdct.getUPLOAD_IMG();
                pdct_oem = pdct.getOEM_NO();
                pdct_amps = pdct.getAMPS();
                prdriveod = pdct.getDRIVEOD();
                prheight = pdct.getHEIGHTOFSTACK();
                prkw = pdct.getKW();
                prlength = pdct.getLENGTH();
                prrotation = pdct.getROTATION();
                prspline = pdct.getSPLINE();
                prteeth = pdct.getTEETH();
                prvolt = pdct.getVOLT();
                prbrand = pdct.getBRAND();
                prcoil = pdct.getCOIL();
                proemtitle = pdct.getOEMTITLE();
                prstatus = pdct.getSTATUS();
                pdct_Applctn = pdct.getAPPLICATION();
                // The state is saved so that coming back to this screen restores the same search
                // in onCreateView. The values saved are whatever withnet or notnet left after
                // clearing the inputs they used, so a search field they consumed is saved as
                // empty.
                sharedPreferencesFragmnt = getContext().getSharedPreferences("prdtDetail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesFragmnt.edit();
                editor.putString("catid", pdcatid);
                editor.putString("pd_name", pdctCat_name);
                editor.putString("pdct_id", srch_oem);
                editor.putString("pdct_name", srch_catd);
                editor.putString("srch_name", srchName);
                // commit writes the state synchronously, so it is stored before the detail
                // fragment's transaction begins.
                editor.commit();
                Bundle bundle = new Bundle();
                bundle.putString("pdctId", pdctid);
                bundle.putString("pdct_catName", pdctCat_name);
                bundle.putString("pdct_code", pdctCode);
                // "cat_id" takes the fragment's catid, not the tapped row's own category id, which
                // was saved to preferences just above.
                bundle.putString("cat_id", catid);
                bundle.putString("pdct_image", pdct_image);
                bundle.putString("pdct_oem", pdct_oem);
                bundle.putString("pdct_amps", pdct_amps);
                bundle.putString("pdct_Applctn", pdct_Applctn);
                bundle.putString("prdriveod", prdriveod);
                bundle.putString("prheight", prheight);
                bundle.putString("prkw", prkw);
                bundle.putString("prlength", prlength);
                bundle.putString("prrotation", prrotation);
                bundle.putString("prspline", prspline);
                bundle.putString("prteeth", prteeth);
                bundle.putString("prvolt", prvolt);
                bundle.putString("prbrand", prbrand);
                bundle.putString("prcoil", prcoil);
                bundle.putString("proemtitle", proemtitle);
                bundle.putString("prprodcodeone", prprodcodeone);
                bundle.putString("prstatus", prstatus);
                detailFragment.setArguments(bundle);
                ((MainActivity) getActivity()).beginTransaction(detailFragment);
            }
        }));
        bck_imge = (ImageButton) view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops the fragment back stack and returns to the screen that opened this
                // list.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("TAG", "Response" + response.toString());
        // The reply is dropped when the fragment is detached or the network has gone since the
        // request, so no views are touched in those cases.
        if (isAdded() && MainActivity.isConnected(getActivity())) {
            JSONObject object = (JSONObject) response;
            // A missing or JSON-null "ProductListResult" leads to the "No Record Found" branch at
            // the bottom.
            if (!object.isNull("ProductListResult")) {
                try {
                    txt_error.setVisibility(View.GONE);
                    JSONArray array = object.getJSONArray("ProductListResult");
                    // An empty array shows the empty message. A non-empty one replaces
                    // productDetails with a fresh list built from this reply alone.
                    if (array.length() > 0 && array != null) {
                        productDetails = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            RecyleProductDetail datadetail = new RecyleProductDetail();
                            // Each getString throws JSONException when its key is absent. That
                            // ends the loop in the catch below, with the rows parsed so far left
                            // in productDetails and no new adapter set.
                            JSONObject getData = array.getJSONObject(i);

                            datadetail.setATLPARTNO(getData.getString("AILPartNo"));
                            datadetail.setAMPS(getData.getString("AMPS"));
                            datadetail.setAPPLICATION(getData.getString("Application"));
                            datadetail.setBOREDIA(getData.getString("BoreDia"));
                            datadetail.setCURRENT(getData.getString("Current"));
                            datadetail.setDRIVEOD(getData.getString("DriveOD"));
                            datadetail.setHEIGHTOFSTACK(getData.getString("HEIGHTOFSTACK"));
                            datadetail.setPID(getData.getString("ID"));
                            datadetail.setKW(getData.getString("KW"));
                            datadetail.setLEAD(getData.getString("Lead"));
                            datadetail.setLENGTH(getData.getString("Length"));
                            datadetail.setLENTGHMM(getData.getString("Lengthmm"));
                            datadetail.setNHOLES(getData.getString("Nholes"));
                            datadetail.setOD(getData.getString("OD"));
                            datadetail.setPOLE(getData.getString("Pole"));
                            datadetail.setPOSITIONDEGREE(getData.getString("Positiondegree"));
                            datadetail.setROTATION(getData.getString("Rotation"));
                            datadetail.setSHOFT_DIA(getData.getString("SHAFTDia"));
                            datadetail.setSPLINE(getData.getString("SPLINE"));
                            datadetail.setTEETH(getData.getString("Teeth"));
                            datadetail.setVOLT(getData.getString("VOLT"));
                            datadetail.setBRAND(getData.getString("brand"));
                            datadetail.setCAT_ID(getData.getString("catid"));
                            datadetail.setCAT_TITLE(getData.getString("cattitle"));
                            datadetail.setCOIL(getData.getString("coil"));
                            datadetail.setOEM_NO(getData.getString("oemno"));
                            datadetail.setOEMTITLE(getData.getString("oemtitle"));
                            datadetail.setPRODCODE1(getData.getString("prodcode1"));
                            datadetail.setPROD_ID(getData.getString("prodid"));
                            datadetail.setTYPE(getData.getString("type"));
                            datadetail.setSTATUS(getData.getString("status"));
                            datadetail.setUPLOAD_IMG(getData.getString("uploadImage"));

                            productDetails.add(datadetail);
                            // Each parsed row also starts its own background image download, which
                            // caches the row for offline use.
                            setdataDatabase(datadetail);
                        }
                        // A new adapter is made for every reply, so the list shows only the latest
                        // result.
                        _productDetail = new ProductDetailListAdapter(getContext(), productDetails);
                        progressBar.setVisibility(View.GONE);
                        _rcylprdct.setAdapter(_productDetail);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        txt_error.setVisibility(View.VISIBLE);
                        txt_error.setText("No Record Found...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                txt_error.setVisibility(View.VISIBLE);
                txt_error.setText("No Record Found...");
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network or server error hides the spinner and shows a retry message; the current list
        // stays as it is.
        progressBar.setVisibility(View.GONE);
        txt_error.setVisibility(View.VISIBLE);
        txt_error.setText("Unable To Load... Please Try Again");
    }

    /**
     * Connectivity picks the path. Both paths reload the category choices and then the product
     * list. If the online category request fails, it falls back to the local categories.
     */
    public void netCheck() {
        if (MainActivity.isConnected(getContext())) {
            categoryList();
            withnet();
        } else {
            ctgryoffline();
            notnet();
        }
    }

    public void withnet() {
        sharedPreferences = getContext().getSharedPreferences("DeviceID", getContext().MODE_PRIVATE);
        deviceId = sharedPreferences.getString("deviceid", "");
        // Unused filter segments of the request path are sent as ''
        oemid = "''";
        prodcode = "''";
        prodfor = "''";
        typeid = "''";
        modelid = "''";
        brandid = "''";
        String origin;
        // The branches are tried in order and the first one with non-empty inputs wins: search
        // word, then category with OEM and number, category with OEM, category alone, OEM
        // reference, number, and finally catid. After the device id the path has nine segments:
        // category, OEM, product code, search text, prodfor, type, model, brand and a last text
        // field. For example, with srch_catd "5" and srch_oem "7" and nothing else set, the third
        // branch sends deviceId/5/7/''/''/''/''/''/''/''.
        if (srchName != null && !srchName.isEmpty()) {
            product_detail.setText("");
            // With a search word, catid becomes '' so the category is not filtered. The field
            // keeps that value afterwards, so later fallback requests and the "cat_id" bundle
            // entry carry '' as well.
            catid = "''";
            // Uri.encode escapes characters such as spaces and slashes, which keeps the search
            // word inside one segment. The word is sent in both the search-text segment and the
            // last one.
            origin = "http://parts-service.example/MainService.svc/ProductList/" + deviceId + "/" + catid + "/" + oemid + "/" + prodcode + "/" + Uri.encode(srchName) + "/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/" + Uri.encode(srchName);
            Log.d("TAG", "Request 1 " + origin.toString());
            srchName = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty() && autlokno != null && !autlokno.isEmpty() && srch_oem != null && !srch_oem.isEmpty()) {
            product_detail.setText("");
            // The number goes into the product code segment, while category and OEM fill the first
            // two segments.
            origin = "http://parts-service.example/MainService.svc/ProductList/" + deviceId + "/" + srch_catd + "/" + srch_oem + "/" + Uri.encode(autlokno) + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            srch_catd = usrValue;
            srch_oem = usrValue;
            autlokno = usrValue;
            Log.d("TAG", "Request 2 " + origin.toString());
        } else if (srch_catd != null && !srch_catd.isEmpty() && srch_oem != null && !srch_oem.isEmpty()) {
            product_detail.setText("");
            origin = "http://parts-service.example/MainService.svc/ProductList/" + deviceId + "/" + srch_catd + "/" + srch_oem + "/" + prodcode + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            srch_catd = usrValue;
            srch_oem = usrValue;
            Log.d("TAG", "Request 3 " + origin.toString());
        } else if (srch_catd != null && !srch_catd.isEmpty()) {
            product_detail.setText("");
            origin = "http://parts-service.example/MainService.svc/ProductList/" + deviceId + "/" + srch_catd + "/" + oemid + "/" + prodcode + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            srch_catd = usrValue;
            Log.d("TAG", "Request 4 " + origin.toString());
        } else if (oemref1 != null && !oemref1.isEmpty()) {
            product_detail.setText("");
            // The OEM reference goes into the search-text segment, and the category and OEM
            // segments are left as ''.
            origin = "http://parts-service.example/MainService.svc/ProductList/" + deviceId + "/''/''/" + prodcode + "/" + Uri.encode(oemref1) + "/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            oemref1 = usrValue;
            Log.d("TAG", "Request 5 " + origin.toString());
        } else if (autlokno != null && !autlokno.isEmpty()) {
            product_detail.setText("");
            origin = "http://parts-service.example/MainService.svc/ProductList/" + deviceId + "/''/''/" + Uri.encode(autlokno) + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            autlokno = usrValue;
            Log.d("TAG", "Request 6 " + origin.toString());
        } else {
            // When every search input is empty, only catid filters the list.
            origin = "http://parts-service.example/MainService.svc/ProductList/" + deviceId + "/" + catid + "/" + oemid + "/" + prodcode + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            Log.d("TAG", "Request 7 " + origin.toString());
        }

        // The request uses the shared queue, and the fragment itself receives the reply.
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        // The GET request carries an empty JSON object as its body argument.
        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, origin, new JSONObject(), this, this);
        mRequest.add(volleyJsonObject);
        // The spinner is shown after the request is queued and hidden again in onResponse or
        // onErrorResponse.
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * These branches mirror withnet, but the combinations differ. The second branch needs an OEM
     * reference instead of a number. Category with OEM but no third input falls to the
     * category-only query, which ignores the OEM. The getSearch arguments are, in order: search
     * word, category, OEM, OEM reference, number.
     */
    public void notnet() {
        if (srchName != null && !srchName.isEmpty()) {
            show = helper.getSearch(srchName, null, null, null, null);
            returnResult();
            srchName = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty() && srch_oem != null && !srch_oem.isEmpty() && oemref1 != null && !oemref1.isEmpty()) {
            show = helper.getSearch(null, srch_catd, srch_oem, oemref1, null);
            returnResult();
            srch_catd = usrValue;
            srch_oem = usrValue;
            oemref1 = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty() && srch_oem != null && !srch_oem.isEmpty() && autlokno != null && !autlokno.isEmpty()) {
            show = helper.getSearch(null, srch_catd, srch_oem, null, autlokno);
            returnResult();
            srch_catd = usrValue;
            srch_oem = usrValue;
            autlokno = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty()) {
            show = helper.getSearch(null, srch_catd, null, null, null);
            returnResult();
            srch_catd = usrValue;
        } else if (oemref1 != null && !oemref1.isEmpty()) {
            show = helper.getSearch(null, null, null, oemref1, null);
            returnResult();
            oemref1 = usrValue;
        } else if (autlokno != null && !autlokno.isEmpty()) {
            show = helper.getSearch(null, null, null, null, autlokno);
            returnResult();
            autlokno = usrValue;
        } else {
            // When no search input is left, the local query filters by catid alone.
            show = helper.getSearch(null, catid, null, null, null);
            returnResult();
        }
    }

    /**
     * Local rows are mapped onto the same model the online path uses, so the adapter and the row
     * click handler work for both. Fields not copied here, such as PROD_ID, are never set on
     * offline rows.
     */
    public void returnResult() {
        // A null or empty result only shows the empty message; productDetails and the adapter keep
        // whatever they held before.
        if (show != null && show.size() > 0) {
            txt_error.setVisibility(View.GONE);
            productDetails = new ArrayList<RecyleProductDetail>();
            for (int i = 0; i < show.size(); i++) {
                HashMap<String, String> map = show.get(i);
                RecyleProductDetail datadetail = new RecyleProductDetail();
                datadetail.setCAT_ID(map.get("prlcid"));
                datadetail.setCAT_TITLE(map.get("prltitle"));
                datadetail.setOEM_NO(map.get("prloemno"));
                datadetail.setAMPS(map.get("prlamps"));
                datadetail.setAPPLICATION(map.get("prlapp"));
                datadetail.setUPLOAD_IMG(map.get("prlimage"));
                datadetail.setPRODCODE1(map.get("prprodcodeone"));
                datadetail.setDRIVEOD(map.get("prdriveod"));
                datadetail.setHEIGHTOFSTACK(map.get("prheight"));
                datadetail.setKW(map.get("prkw"));
                datadetail.setROTATION(map.get("prrotation"));
                datadetail.setSPLINE(map.get("prspline"));
                datadetail.setTEETH(map.get("prteeth"));
                datadetail.setVOLT(map.get("prvolt"));
                datadetail.setBRAND(map.get("prbrand"));
                datadetail.setCOIL(map.get("prcoil"));
                datadetail.setOEMTITLE(map.get("proemtitle"));
                productDetails.add(datadetail);

            }
            if (productDetails.size() > 0 && productDetails != null) {
                progressBar.setVisibility(View.GONE);
                _productDetail = new ProductDetailListAdapter(getContext(), productDetails);
                _rcylprdct.setAdapter(_productDetail);
            }
        } else {
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setText("No Record Found...");
        }
    }

    /**
     * One AsyncTask runs per row. The image download runs in the background, and the file write
     * and database insert run in onPostExecute on the main thread. Only rows whose image downloads
     * and decodes get inserted, so rows without a usable image are not cached.
     */
    public void setdataDatabase(final RecyleProductDetail detail) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                try {
                    // A blank or malformed image URL raises MalformedURLException, which ends in a
                    // null bitmap and nothing is cached.
                    URL url = new URL(detail.getUPLOAD_IMG());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    // decodeStream returns null for data that is not an image, which also skips
                    // caching.
                    Bitmap myBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    urlConnection.disconnect();
                    return myBitmap;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap myBitmap) {
                super.onPostExecute(myBitmap);
                if (myBitmap != null) {
                    try {
                        // Images are grouped in one folder per category title under external
                        // storage. mkdirs creates any missing parent folders.
                        File filepath = new File(Environment.getExternalStorageDirectory(), "/Autolek/Category/" + detail.getCAT_TITLE() + "/");
                        if (!filepath.isDirectory()) {
                            filepath.mkdirs();
                        }
                        // The file name is the image URL with the service's upload prefix removed,
                        // plus ".jpg". For example, a URL made of that prefix followed by
                        // "abc.png" gives "abc.png.jpg".
                        File file = new File(filepath.getPath() + "/", detail.getUPLOAD_IMG().replace("http://parts-service.example/Uploads/prodimage/", "") + ".jpg");
                        Log.e("TAG", " File name1 " + filepath.getPath().toString() + detail.getUPLOAD_IMG().replace("http://parts-service.example/Uploads/prodimage/", "") + ".jpg");
                        // createNewFile returns false when the file already exists; the stream
                        // below then overwrites it.
                        file.createNewFile();
                        OutputStream fileOutputStream = new FileOutputStream(file);
                        // The bitmap is written again as JPEG at quality 90, whatever format it
                        // was downloaded in.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        String img_path = file.getAbsolutePath().toString();
                        Log.e("TAG", " File name " + img_path.toString());
                        // The row is stored together with the absolute path of the saved image
                        // file.
                        helper.insrtprdctlist(detail, img_path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();

    }

    /**
     * The reply replaces prodctcatgry with a fresh list. A JSONException partway through leaves
     * only the categories read up to that point.
     */
    public void categoryList() {
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        String url = "http://parts-service.example/MainService.svc/CategoryList";
        // This request uses its own anonymous listeners, apart from the fragment's onResponse,
        // which handles only product lists.
        VolleyJsonObject getJsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("CategoryListResult");
                    prodctcatgry = new ArrayList<AdvanceSearch>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdvanceSearch catespinnr = new AdvanceSearch();
                        JSONObject ctgry_objct = jsonArray.getJSONObject(i);
                        catespinnr.setCatid(ctgry_objct.getString("catId").toString());
                        catespinnr.setCatname(ctgry_objct.getString("catTitle").toString());
                        prodctcatgry.add(catespinnr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the category request fails, the categories stored locally are used instead.
                ctgryoffline();
            }
        });
        mRequest.add(getJsonObject);
    }

    /**
     * The dialog lists whatever prodctcatgry holds at the time it opens. Picking an entry sets
     * catid and the title, stores the name under "value" in the "list" preferences, and runs
     * netCheck again. Once earlier search inputs have been used up, that reload reaches the catid
     * branch.
     */
    public void productDetail() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.country_list);
        ListView listView = (ListView) dialog.findViewById(R.id.list_country);
        CateogryList cateogryList = new CateogryList(getContext(), prodctcatgry);
        listView.setAdapter(cateogryList);
        dialog.show();
        dialog.setCancelable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When a list is already shown, its rows are cleared and the adapter is notified,
                // so the old results disappear while the new request runs.
                if (productDetails != null) {
                    productDetails.clear();
                    AdvanceSearch catspin = prodctcatgry.get(i);
                    product_detail.setText(catspin.getCatname());
                    prdct_name = catspin.getCatname();
                    txt_top.setText(prdct_name);
                    SharedPreferences.Editor editor = preferences.edit();
                    String cal = (String) txt_top.getText();
                    editor.putString("value", cal);
                    editor.commit();
                    catid = catspin.getCatid();
                    _productDetail.notifyDataSetChanged();
                    dialog.cancel();
                    netCheck();
                } else {
                    AdvanceSearch catspin = prodctcatgry.get(i);
                    product_detail.setText(catspin.getCatname());
                    prdct_name = catspin.getCatname();
                    txt_top.setText(prdct_name);
                    SharedPreferences.Editor editor = preferences.edit();
                    String cal = (String) txt_top.getText();
                    editor.putString("value", cal);
                    editor.commit();
                    catid = catspin.getCatid();
                    dialog.cancel();
                    txt_error.setVisibility(View.GONE);
                    netCheck();
                }
            }
        });
    }

    /**
     * Rebuilds the category choices from local rows using the "pdct_id" and "pdct_name" keys. An
     * empty table gives an empty dialog.
     */
    public void ctgryoffline() {
        ArrayList<HashMap<String, String>> ctglist = helper.getctgry();
        prodctcatgry = new ArrayList<AdvanceSearch>();
        for (int i = 0; i < ctglist.size(); i++) {
            HashMap<String, String> map = ctglist.get(i);
            AdvanceSearch advanceSearch = new AdvanceSearch();
            advanceSearch.setCatid(map.get("pdct_id"));
            advanceSearch.setCatname(map.get("pdct_name"));
            prodctcatgry.add(advanceSearch);
        }
    }
}
