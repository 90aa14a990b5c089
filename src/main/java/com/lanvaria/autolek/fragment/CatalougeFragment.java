/*
 * Shows the product categories in a two-column grid, loading them from the CategoryList web
 * service when the device is online and from the SQLite cache through the helper otherwise. A
 * successful response is parsed into arrayList, which feeds both the adapter and the item-click
 * handler, and then starts a chain that downloads one category image at a time.
 * downloadFilesOneByOneForMultiImage starts an AsyncTask for index n, and that task asks for index
 * n+1 when it ends, until an index past the list stops the chain. Each decoded image is written to
 * external storage, and its path is stored with the category id and name through
 * helper.insrtctgry.
 */
package com.lanvaria.autolek.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.RecyclerItemClickListener;
import com.lanvaria.autolek.adapter.CatalougeAdapter;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek.volley.VolleyJsonObject;
import com.lanvaria.autolek.volley.VolleySingleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own Volley success and error listener, so `this` is passed twice when the
 * request is built.
 */
public class CatalougeFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    private ImageButton bck_imge, _advSrch;
    private RecyclerView rcyl_cataluge;
    private GridLayoutManager gridLayoutManager;
    private TextView title_name;
    /**
     * Rows of the grid, each keyed by "pdct_id", PDCT_NAME and PDCT_IMAGE; null until onResponse
     * or showOffline fills it, and shared by the adapter, the click handler and the image chain.
     */
    ArrayList<HashMap<String, String>> arrayList;
    RequestQueue mRequest;
    private static String pdct_id;
    CatalougeAdapter catalougeAdapter;
    public static String PDCT_NAME = "pdct_name";
    public static String PDCT_IMAGE = "pdct_url";
    Bitmap myBitmap;
    SqliteDbHelper helper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.catalouge_rcylr, null);
        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        title_name = (TextView) view.findViewById(R.id.title_name);
        title_name.setText("PRODUCT CATALOGUE");
        helper = new SqliteDbHelper(getContext());

        bck_imge = (ImageButton) view.findViewById(R.id.title_back);
        rcyl_cataluge = (RecyclerView) view.findViewById(R.id.recyle_catalouge);
        // Two columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcyl_cataluge.setLayoutManager(gridLayoutManager);

        rcyl_cataluge.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position matches the arrayList index because the adapter is built from this
                // same list.
                String id = arrayList.get(position).get("pdct_id");
                String pdct_name = arrayList.get(position).get(PDCT_NAME);
                ProductDetailFragment detailFragment = new ProductDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("product_id", id);
                bundle.putString("product_name", pdct_name);
                detailFragment.setArguments(bundle);
                ((MainActivity) getActivity()).beginTransaction(detailFragment);
            }
        }));

        // Online, the list arrives later in onResponse or onErrorResponse; offline, the cache is
        // read at once and shown here.
        if (MainActivity.isConnected(getContext())) {
            final String url = "http://catalog-service.example/MainService.svc/CategoryList";
            mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            VolleyJsonObject jsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequest.add(jsonObject);
            Log.e("TAG", "Error" + jsonObject.toString());
        } else {
            showOffline();
            // The adapter is set only when the cache returned at least one row, so a null or empty
            // cache leaves the grid blank.
            if (arrayList != null && arrayList.size() > 0) {
                catalougeAdapter = new CatalougeAdapter(getContext(), arrayList);
                rcyl_cataluge.setAdapter(catalougeAdapter);
            }
        }
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });

        //Back Button
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen by popping this fragment's transaction off the
                // back stack.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", "Error Response" + error.toString());
        showOffline();
        // On a failed request the cached categories are shown instead; unlike the offline branch,
        // there is no empty check here.
        catalougeAdapter = new CatalougeAdapter(getContext(), arrayList);
        rcyl_cataluge.setAdapter(catalougeAdapter);
    }

    @Override
    public void onResponse(Object response) {

        JSONObject jObject = (JSONObject) response;
        try {
            // Expected shape:
            // {"CategoryListResult":[{"catId":..,"catTitle":..,"uploadimage":..},..]}. A missing
            // key throws JSONException, which skips the adapter and the downloads and leaves
            // arrayList only partly filled.
            JSONArray jsonArray = jObject.getJSONArray("CategoryListResult");
            arrayList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap<String, String> values = new HashMap<String, String>();
                JSONObject jSObjct = jsonArray.getJSONObject(i);
                pdct_id = jSObjct.getString("catId");

                String catname = jSObjct.getString("catTitle");
                String catimg = jSObjct.getString("uploadimage");

                values.put("pdct_id", pdct_id);
                values.put(PDCT_NAME, catname);
                values.put(PDCT_IMAGE, catimg);
                Log.e("TAG", "Product Detail" + values.toString());
                arrayList.add(values);
            }

            if (arrayList != null && arrayList.size() > 0) {
                catalougeAdapter = new CatalougeAdapter(getContext(), arrayList);
                rcyl_cataluge.setAdapter(catalougeAdapter);
            }
            // Images are fetched only after the grid is shown, starting from the first row.
            downloadFilesOneByOneForMultiImage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the current list with whatever categories the helper has stored.
     */
    public void showOffline() {
        arrayList = helper.getctgry();
    }

    //for multiple image
    public synchronized void downloadFilesOneByOneForMultiImage(int imageNo) {

        String catImage = null;
        String catname = null;
        String catid = null;
        // Reading past the last row, or from a null list, throws here; returning without a new
        // task is how the download chain ends.
        try {
            catImage = arrayList.get(imageNo).get(CatalougeFragment.PDCT_IMAGE);
            catname = arrayList.get(imageNo).get(CatalougeFragment.PDCT_NAME);
            catid = arrayList.get(imageNo).get("pdct_id");
        } catch (Exception ex) {
            ex.fillInStackTrace();
            return;
        }
        new DownloadImageFromMultiImage(catImage, imageNo, catname, catid).execute();
    }

    /**
     * Downloads one image, saves it, then schedules the next index, so downloads run strictly one
     * after another.
     */
    public class DownloadImageFromMultiImage extends AsyncTask<URL, String, String> {

        String catImage;
        int imageNum;
        String catname;
        String catid;

        DownloadImageFromMultiImage(String catImage, int imageNum, String catname, String Catid) {
            this.catImage = catImage;
            this.imageNum = imageNum;
            this.catname = catname;
            this.catid = Catid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... params) {
            try {
                URL url = new URL(catImage);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();

                // decodeStream returns null for data it cannot decode, and
                // saveImageInDirectoryMultiImage then skips the save.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                saveImageInDirectoryMultiImage(myBitmap, catname, catid, imageNum);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs whether or not the download above failed, so one bad or null URL
            // (MalformedURLException is an IOException) does not stop the remaining images.
            downloadFilesOneByOneForMultiImage(imageNum + 1);

            return null;
        }
    }

    public void saveImageInDirectoryMultiImage(Bitmap bitmap, String catname, String catid, int imagenum) {


        if (bitmap != null) {
            File file;
            try {

                // Images go under the external storage root, in Autolek/Category.
                File Images = new File(Environment.getExternalStorageDirectory(), "/Autolek/Category/");
                if (!Images.isDirectory()) {
                    Images.mkdirs();
                }
                // The file is named after the category title, so two categories with the same
                // title write to the same file.
                file = new File(Images, catname + ".jpg");
                // A name such as "../x" would resolve outside Images; such a file is refused and
                // nothing is saved for that category.
                if (!isInsideDirectory(Images, file)) {
                    throw new IOException("Invalid category image name: " + catname);
                }
                file.createNewFile();
                try (OutputStream output = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                    output.flush();
                }
                String imgpath = file.getAbsolutePath().toString();
                // Stores the saved file's absolute path with the category id and name.
                helper.insrtctgry(catid, catname, imgpath);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before checking
     * that file lies under dir.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as /s/Category2/a.jpg from matching a base
        // of /s/Category, since "/s/Category2/" does not start with "/s/Category/".
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

}
