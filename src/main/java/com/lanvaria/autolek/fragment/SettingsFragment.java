/*
 * Rebuilds the local product catalog, and also routes a few settings actions. Tapping the sync
 * image shows a blocking progress dialog, clears the local table and starts at category "1".
 * callSyncData requests that category's product list with Volley, and successListener parses it
 * into productDetails. downloadImages then walks the list one AsyncTask at a time, saving each
 * image to external storage and inserting the product row with its file path. After a category's
 * last item, or on a missing, empty or failed response, syncNextCategory moves CAT_ID_FLAG along a
 * fixed sequence until it reaches "15". The other controls open the store page, a web site, the
 * registration edit screen or advanced search, or go back.
 */
package com.lanvaria.autolek.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment {

    SharedPreferences preferences;
    private ImageView img, imgSync;
    private ImageButton bck_imge, _advSrch;
    private RatingBar ratingBar;
    private ImageView img_sterco;
    private Button btn_Edit;
    private SqliteDbHelper helper;
    private TextView txt_top;
    private RequestQueue mRequest;
    /**
     * Holds the products of the category now syncing. It is replaced on each usable response, and
     * the image tasks index into it by position.
     */
    private ArrayList<RecyleProductDetail> productDetails;
    /**
     * CAT_ID_FLAG is the category of the current sync step. The request URL, setFlag and the
     * database query all read it, and "15" marks the end of the run.
     */
    private String deviceId, CAT_ID_FLAG = "1";
    private SharedPreferences sharedPreferences;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.settings, null);
        helper = new SqliteDbHelper(getContext());
        preferences = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
        img = (ImageView) view.findViewById(R.id.img_srch);
        bck_imge = (ImageButton) view.findViewById(R.id.title_back);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        img_sterco = (ImageView) view.findViewById(R.id.imageView5);
        imgSync = (ImageView) view.findViewById(R.id.imageView4);
        sharedPreferences = getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        // The device id is read once per view creation and sent as a path segment in every sync
        // request.
        deviceId = sharedPreferences.getString("deviceid", "");
        // A touch listener is used instead of a rating-change listener. Returning true consumes
        // every event so the stars never change, and the store opens only on ACTION_UP, so one tap
        // fires once.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvaria.autolek712313");
                    Intent gotostore = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(gotostore);
                }
                return true;
            }
        });

        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping alone returns to the previous screen. The transaction that follows
                // carries only the slide animations.
                getFragmentManager().popBackStack();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                transaction.commit();
            }
        });

        img_sterco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.devstudio.example/");
                Intent gotoweb = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(gotoweb);
            }
        });

        btn_Edit = (Button) view.findViewById(R.id.button2);
        btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing needs a saved "name" in the UserLogin preferences. SplashThree is opened
                // with skip set to "done".
                if (preferences.contains("name")) {

                    String skip = "done";
                    Fragment page1 = new SplashThree();
                    Bundle bundle = new Bundle();
                    bundle.putString("skip", skip);
                    page1.setArguments(bundle);

                    ((MainActivity)getActivity()).beginTransaction(page1);
                } else {
                    Toast.makeText(getContext(), "User Not registered", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt_top = (TextView) view.findViewById(R.id.title_name);

        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvanceSearchFragment advanceSearchFragment = new AdvanceSearchFragment();

                ((MainActivity)getActivity()).beginTransaction(advanceSearchFragment);
            }
        });

        imgSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each tap. It cannot be cancelled, so the screen stays
                // blocked until setFlag dismisses it on reaching "15".
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Downloading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The table is cleared before any download, so this run replaces all earlier data.
                // Resetting CAT_ID_FLAG makes a repeat tap start from the first category again.
                helper.deleteTable();
                CAT_ID_FLAG = "1";
                callSyncData();
            }
        });
        txt_top.setText("SETTINGS");
        return view;
    }

    private void callSyncData() {
        // The path holds the device id, the category id and then eight '' segments. For example,
        // device "abc" and category "3" give ".../ProductList/abc/3/''/''/''/''/''/''/''/''".
        String URL = "http://parts.example/MainService.svc/ProductList/" + deviceId + "/" + CAT_ID_FLAG + "/''/''/''/''/''/''/''/''";
        Log.e("TAG", " down request " + URL.toString());
        // Requests go on the shared Volley queue, which delivers both callbacks on the main
        // thread.
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, URL, new JSONObject(), successListener(), errorListener());
        mRequest.add(volleyJsonObject);
    }

    public Response.Listener successListener() {
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                // When the connectivity check fails, parsing is skipped but control still falls
                // through to syncNextCategory, so the run keeps moving.
                if (MainActivity.isConnected(getActivity())) {
                    JSONObject object = (JSONObject) response;
                    // A missing or null ProductListResult shows a toast and then advances to the
                    // next category.
                    if (!object.isNull("ProductListResult")) {
                        try {
                            JSONArray array = object.getJSONArray("ProductListResult");
                                // Only a non-empty array starts the image chain. The early return
                                // keeps syncNextCategory from running here, because the last image
                                // task advances instead.
                                if (array.length() > 0 && array != null) {
                                    productDetails = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        RecyleProductDetail datadetail = new RecyleProductDetail();

                                        JSONObject getData = array.getJSONObject(i);
                                        // If any item lacks one of these keys, getString throws
                                        // JSONException. The whole category then drops to the
                                        // catch and the run moves on without it.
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

                                    }
                                    // Starting at index 0 begins a serial chain: each finished
                                    // task launches the next index.
                                    downloadImages(0);
                                    return;
                                }
                        }catch (JSONException jex) {
                            jex.printStackTrace();
                        }
                    }else {
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e("TAG" , " responce "+response.toString());
                syncNextCategory();
            }
        };
    }

    /**
     * Reads the URL and title of item imgno. If the lookup throws, both stay null and the task
     * still runs with them.
     */
    private void downloadImages(int imgno) {
        String imgURL = null;
        String cattitle = null;
        try{
            imgURL = productDetails.get(imgno).getUPLOAD_IMG();
            cattitle = productDetails.get(imgno).getCAT_TITLE();
        }catch (Exception ex) {
            ex.fillInStackTrace();
        }

        new DownloadImageFromMultiImage(imgURL,imgno,cattitle).execute();
    }

    // Syncs the next category, if any is left.
    private void syncNextCategory() {
        // The flag advances before the check, so the request goes out for the new category unless
        // the sequence has just reached "15".
        setFlag(CAT_ID_FLAG);
        if(!CAT_ID_FLAG.equalsIgnoreCase("15")){
            callSyncData();
        }
    }

    // Moves on to the next category id to sync; the last one closes the progress dialog.
    private void setFlag(String flag) {

        // The sequence is 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 14, 15, so ids 10, 12 and 13 are never
        // requested. A value outside this chain is left unchanged.
        if(CAT_ID_FLAG.equalsIgnoreCase("1")) {
            CAT_ID_FLAG = "2";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("2")) {
            CAT_ID_FLAG = "3";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("3")) {
            CAT_ID_FLAG = "4";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("4")) {
            CAT_ID_FLAG = "5";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("5")) {
            CAT_ID_FLAG = "6";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("6")) {
            CAT_ID_FLAG = "7";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("7")) {
            CAT_ID_FLAG = "8";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("8")) {
            CAT_ID_FLAG = "9";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("9")) {
            CAT_ID_FLAG = "11";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("11")) {
            CAT_ID_FLAG = "14";
        }else if(CAT_ID_FLAG.equalsIgnoreCase("14")) {
            CAT_ID_FLAG = "15";
            progressDialog.dismiss();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator stops
     * a sibling such as ".../CategoryX" from matching base ".../Category", while
     * ".../Category/Pumps" matches.
     */
    private boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * A failed request is logged and treated like an empty category, so the run advances instead
     * of stalling with the dialog open.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error " + error.toString());
                syncNextCategory();
            }
        };
    }

    /**
     * doInBackground fetches one image off the main thread. onPostExecute, on the main thread,
     * saves it, records the product and starts the next step.
     */
    class DownloadImageFromMultiImage extends AsyncTask<String, Void, Bitmap> {

        String catImage, catTitle;
        int imageNum;
        DownloadImageFromMultiImage(String catImage, int imgno,String cattitle) {
            this.catImage = catImage;
            imageNum = imgno;
            catTitle = cattitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                URL imgURL = new URL(catImage);
                HttpURLConnection connection = (HttpURLConnection) imgURL.openConnection();
                connection.setDoInput(true);
                connection.connect();
                int responce = connection.getResponseCode();
                // Statuses 200 to 399 decode the body, and any other status logs and leaves the
                // bitmap null. decodeStream also returns null for data it cannot decode.
                if (responce >= 200 && responce < 400) {
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } else {
                    InputStream input = connection.getErrorStream();
                    Log.e("TAG" , " down error"+input);
                }
                connection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            String filepath = null ;
            // With no bitmap, nothing is saved or inserted, so that product gets no row in this
            // run. The chain still continues below.
            if (bitmap != null) {
                try {
                    File base = new File(Environment.getExternalStorageDirectory(),
                            "/Autolek/Category/");
                    File path = new File(Environment.getExternalStorageDirectory(),
                            "/Autolek/Category/"+catTitle+"/");
                    // The category title comes from the server response, and the folder is refused
                    // if it resolves outside the Category base.
                    if (!isWithin(base, path)) {
                        throw new IOException("Invalid category folder: " + catTitle);
                    }
                    if (!path.isDirectory()) {
                        path.mkdirs();
                    }
                    // The file name is the image URL with the upload prefix removed, so prefix
                    // plus "a.jpg" becomes "a.jpg" inside the category folder.
                    File file = new File(path.getPath() + "/",catImage.trim().replace("http://parts.example/Uploads/prodimage/",""));
                    if (!isWithin(path, file)) {
                        throw new IOException("Invalid image file name: " + catImage);
                    }
                    Log.e("TAG" , " File name1 "+path.getPath().toString()+catImage.trim().replace("http://parts.example/Uploads/prodimage/",""));
                    file.createNewFile();
                    OutputStream outputStream = new FileOutputStream(file);
                    // Every image is re-encoded as JPEG at quality 90, whatever its source format.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    filepath = file.getAbsolutePath().toString();
                    Log.e("TAG" , " File name "+filepath.toString());
                    // The product row is inserted only after its image file has been written,
                    // together with that file's absolute path.
                    helper.insrtprdctlist(productDetails.get(imageNum), filepath);
                    helper.getSearch(null,CAT_ID_FLAG,null,null,null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The last index advances the category, and any other index fetches the next one. For
            // a list of size 3, the tasks run for 0, 1 and 2, and after 2 the size-1 == 2 check
            // moves on.
            if(productDetails != null && productDetails.size()-1 == imageNum) {
                Log.e("TAG" , " download all data ");
                syncNextCategory();
            }else {
                downloadImages(imageNum+1);
                Log.e("TAG" , " not download all data "+ (imageNum+1));
            }
        }
    }
}
