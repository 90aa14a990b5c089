/*
 * Lists product ranges, preferring the network service and falling back to a local SQLite copy.
 * onCreateView sends a GET whose reply onResponse turns into rows for ProductRangeAdapter. Only
 * entries whose full image URL ends in .jpg are kept, and for each one getImage downloads the list
 * image, saves it to external storage and records it through the static helper. getProduct
 * rebuilds rows with the same four keys from that database, and runs when offline, when the
 * request fails or when the reply cannot be parsed. The item click handler reads those keys to
 * open ProductRangeFull.
 */
package com.lanvaria.autolek.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.adapter.ProductRangeAdapter;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRangeFragment extends Fragment implements Response.Listener,Response.ErrorListener {
    /**
     * Static so that the static getImage tasks can reach it. It is reassigned on every
     * onCreateView and must already be set when any download task finishes.
     */
    static SqliteDbHelper helper;
    private ImageButton _advSrch, bck_imge;
    TextView txt_top;
    ListView list_product;
    /**
     * Rows shown by the list. The click handler indexes this list by list position, so it is
     * replaced together with the adapter built from it.
     */
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * Per-entry values overwritten on each pass of the loop in onResponse; after parsing they hold
     * the last entry read.
     */
    String catid, cat_name,Img_url,image_show,imghtml;
    RequestQueue mRequest;

    /**
     * Keys of each row map, used when building rows and in the click handler; prdct_full is a
     * fourth key written as a literal.
     */
    public static String PDCT_NAME = "name";
    public static String PDCT_IMG = "img";
    public static String PDCT_ID = "cat_id";
    Button btn_show;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productrange, null);
        list_product = (ListView) view.findViewById(R.id.list_product_range);
        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        txt_top = (TextView)view.findViewById(R.id.title_name);
        bck_imge = (ImageButton)view.findViewById(R.id.title_back);

        txt_top.setText("PRODUCT RANGE");
        helper = new SqliteDbHelper(getContext());

        // Online: fetch from the service; offline: show the locally cached range
        if (MainActivity.isConnected(getContext())) {
            mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String url = "http://catalog-service.example/MainService.svc/ProductRange";
            // An empty JSONObject goes with the GET, and this fragment receives the reply as both
            // listeners.
            VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequest.add(jsonObject);
        } else {
            getProduct();
        }
        list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductRangeFull fragment = new ProductRangeFull();
                Bundle bundle = new Bundle();
                // Passes the row's id, name and full-image value to ProductRangeFull under cat_id,
                // cat_name and cat_full.
                bundle.putString("cat_id",arrayList.get(position).get(PDCT_ID));
                bundle.putString("cat_name",arrayList.get(position).get(PDCT_NAME));
                bundle.putString("cat_full",arrayList.get(position).get("prdct_full"));
                fragment.setArguments(bundle);
                ((MainActivity)getActivity()).beginTransaction(fragment);
            }
        });
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", "OutPut" + error);
        // Any network error falls back to the rows stored locally.
        getProduct();
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jObj = (JSONObject) response;
        try {
            JSONArray array = jObj.getJSONArray("ProductRangeResult");
            arrayList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject object = array.getJSONObject(i);
                catid = object.getString("catid");
                cat_name = object.getString("cattitle");
                Img_url = object.getString("mobileshortdesc");
                image_show= object.getString("uploadimageForNative1");
                imghtml = object.getString("uploadimageForNative3");
                // Entries whose uploadimageForNative3 does not end in .jpg are neither listed nor
                // cached. The check is case sensitive: "a/b.jpg" is kept, but "a/b.JPG" and
                // "a/b.png" are dropped.
                if (imghtml.endsWith(".jpg")){
                    map.put(PDCT_NAME,cat_name);
                    map.put(PDCT_IMG, image_show);
                    map.put(PDCT_ID,catid);
                    // full product image
                    map.put("prdct_full",imghtml);
                    arrayList.add(map);
                    // Each kept entry starts its own download task, and the list is shown below
                    // without waiting for any of them.
                    getImage(catid, cat_name, image_show,imghtml);

                }
            }
            // When no entry is kept, no adapter is set.
            if (arrayList != null && arrayList.size() > 0) {
                ProductRangeAdapter adapter = new ProductRangeAdapter(getContext(), arrayList);
                list_product.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure, such as a key missing from any entry, discards this reply and shows
            // the local copy instead. Downloads already started for earlier entries keep running.
            getProduct();
        }
    }

    // Downloads the image, saves it to external storage and records it in the local database
    public static void getImage(final String catid, final String catname, final String imageurl, final String imghtml){

        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // Stays null on a malformed URL or any I/O error, and BitmapFactory also returns
                // null for data it cannot decode. In any of these cases onPostExecute skips
                // saving.
                Bitmap image_bitmap = null;
                try{
                    URL url = new URL(imageurl);
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    image_bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return image_bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap !=null){
                    try{
                        // Saves under Autolek/ProductRange on external storage; mkdirs creates any
                        // missing parent folders.
                        File Images = new File(Environment.getExternalStorageDirectory(),"/Autolek/ProductRange/");
                        if (!Images.isDirectory()){
                            Images.mkdirs(); //create folders where write files
                        }
                        // The file name is the category name plus .jpg, so two entries with the
                        // same name share one file and the later save overwrites it. For example,
                        // catname Starter gives Autolek/ProductRange/Starter.jpg.
                        final File file =new File(Images,catname+ ".jpg");
                        file.createNewFile();
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            // Saves as JPEG at quality 90 out of 100. The try-with-resources
                            // closes the stream even if compress or flush throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.flush();
                        }

                        String imgpth = file.getAbsolutePath().toString();

                        // Records the saved local path, not the download URL, together with the
                        // unchanged full-image URL; getProduct later reads these records back.
                        helper.insrtproduct(catid, catname, imgpth, imghtml);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // doInBackground ignores its params and uses the captured arguments instead, so execute is
        // called with none.
        task.execute();
    }

    /**
     * Builds rows from the database with the same keys as onResponse: prname goes to name, prid to
     * cat_id, primage to img and primgfull to prdct_full.
     */
    public void getProduct(){
        ArrayList<HashMap<String, String>> arrayList_data = helper.getproduct();
        arrayList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < arrayList_data.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            HashMap<String, String> prdct_map = arrayList_data.get(i);
            String cname = prdct_map.get("prname");
            String cid = prdct_map.get("prid");
            String image = prdct_map.get("primage");
            String imagefull = prdct_map.get("primgfull");

            map.put(PDCT_NAME, cname);
            map.put(PDCT_IMG, image);
            map.put(PDCT_ID, cid);
            map.put("prdct_full",imagefull);
            arrayList.add(map);
            Log.e("WHY", "OUTPUT" + arrayList.toString());
        }
        if (arrayList != null && arrayList.size() > 0) {
            ProductRangeAdapter adapter = new ProductRangeAdapter(getContext(), arrayList);
            list_product.setAdapter(adapter);
        }
    }
}
