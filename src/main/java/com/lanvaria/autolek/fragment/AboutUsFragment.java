/*
 * Shows one image on an about screen, choosing its source by connectivity. When connected, Glide
 * loads the image from a fixed remote address for display. At the same time, an AsyncTask fetches
 * the same address, writes the bitmap as a JPEG on external storage and passes the file's path to
 * helper.insrtabut with the key "2". When offline, whatever helper.getabut returns is handed to
 * fillImage, or a "No Data" snackbar appears if it is null or empty. The progress bar is shown at
 * the start of fillImage and hidden by either Glide callback.
 */
package com.lanvaria.autolek.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.sqlitedb.SqliteDbHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AboutUsFragment extends Fragment {
    private ImageView img_aboutus;
    SqliteDbHelper helper;
    private ImageButton _advSrch,bck_imge;
    Button btn_show_data;
    private TextView title_name;
    /**
     * Must be set before getdata runs, because the background task reads this field instead of
     * taking the address as an argument.
     */
    private String ImageUrl=null;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread;
     * onPostExecute saves whenever this field is non-null, whatever the task returned.
     */
    Bitmap myBitmap;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.aboutus,null);
        _advSrch= (ImageButton) view.findViewById(R.id.img_srch);
        title_name= (TextView) view.findViewById(R.id.title_name); title_name.setText("ABOUT US");
        helper=new SqliteDbHelper(getContext());
        bck_imge= (ImageButton) view.findViewById(R.id.title_back);
        progressBar= (ProgressBar) view.findViewById(R.id.progress_about);
        img_aboutus= (ImageView) view.findViewById(R.id.img_aboutus);

        if(MainActivity.isConnected(getContext())) {
            ImageUrl="http://parts-shop.example/Uploads/banner/2_2_about_.jpg";
            // Started before fillImage, so the display load and the offline download fetch the
            // same address independently.
            getdata();
            fillImage(ImageUrl);
        }
        else {
            // Offline: show the locally cached copy of the image
            try {
                // The returned string is given to Glide as it is, so it may be a file path or an
                // address.
                ImageUrl = helper.getabut();
                if (ImageUrl == null || ImageUrl.isEmpty()) {
                    Snackbar.make(view.findViewById(R.id.layout_aboutus), "No Data", Snackbar.LENGTH_LONG).show();
                } else {
                    fillImage(ImageUrl);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                // Navigation back is done by popping the back stack alone.
                getFragmentManager().popBackStack();
            }
        });
        // Opens the search screen through MainActivity.beginTransaction with a fresh
        // AdvanceSearchFragment.
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        return view;
    }

    public void fillImage(String Imageurl) {
        progressBar.setVisibility(View.VISIBLE);
        // Glide loads asynchronously; DiskCacheStrategy.SOURCE keeps the original downloaded data
        // in its disk cache rather than resized copies.
        Glide.with(getContext()).load(Imageurl).listener(new RequestListener<String,GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide apply its default handling after the spinner is
                // hidden, so failure and success both end with the bar gone.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_aboutus);

    }

    // Downloads the image and stores it on external storage for offline use
    public void getdata() {
        // doInBackground runs off the main thread and onPostExecute on it; execute passes no
        // arguments, so the strings parameter stays empty.
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... strings) {
                try {
                    URL url = new URL(ImageUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setDoInput(true);
                    urlConnection.connect();
                    InputStream input = urlConnection.getInputStream();
                    // decodeStream returns null when the data cannot be decoded, which skips
                    // saving later.
                    myBitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    urlConnection.disconnect();
                    return  myBitmap;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after a caught exception; myBitmap keeps whatever value it had
                // before.
                return null;
            }
            @Override
            protected void onPostExecute(Bitmap s) {
                super.onPostExecute(s);
                try {
                    if(myBitmap!=null) {
                        // The directory sits under the external storage root; mkdirs also creates
                        // missing parents.
                        File Images = new File(Environment.getExternalStorageDirectory(), "/Autolek/Aboutus/");
                        if (!Images.isDirectory()) {
                            Images.mkdirs();
                        }
                        // The fixed name means each online visit replaces the same file;
                        // FileOutputStream truncates an existing file.
                        File file = new File(Images, "User.jpg");
                        file.createNewFile();
                        OutputStream output = new FileOutputStream(file);
                        // JPEG at quality 90 out of 100.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                        output.flush();
                        output.close();
                        String imgpath=file.getAbsolutePath().toString();
                        // The path is recorded only after the file is written and closed, so the
                        // stored path names a complete file.
                        helper.insrtabut("2",imgpath);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }
}
