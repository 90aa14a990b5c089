/*
 * Shows one product range: it reads a category id, name and image address from the fragment
 * arguments, puts the name in the title and loads the image through Glide. Each of its three
 * buttons hands off to another screen. The main button opens ProductDetailFragment for the same
 * category through MainActivity.beginTransaction. The back button pops the back stack, and the
 * search button opens AdvanceSearchFragment.
 */
package com.lanvaria.autolek.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.autolek.MainActivity;
import com.lanvaria.autolek.R;

public class ProductRangeFull extends Fragment {

    ImageView img_show;
    private TextView title_name;
    private Button prdct_full_btn;
    String cat_id,cat_name,cat_html;
    private ImageButton bck_imge,_advSrch;
    RequestQueue mRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productrange_full,null);

        // The caller must supply "cat_id" and "cat_name", because the log line below calls
        // toString on both.
        cat_id = getArguments().getString("cat_id");
        cat_name = getArguments().getString("cat_name");
        // The value under "cat_full" is used only as the image source passed to Glide.
        cat_html = getArguments().getString("cat_full");
        Log.e("TAG","USER SHOW "+cat_id.toString()+" "+cat_name.toString());
        title_name = (TextView)view.findViewById(R.id.title_name);
        img_show = (ImageView)view.findViewById(R.id.img_product_full);
        prdct_full_btn = (Button)view.findViewById(R.id.prdct_full_btn);
        _advSrch = (ImageButton) view.findViewById(R.id.img_srch);
        title_name.setText(cat_name);

        // The image is decoded as an ARGB_8888 bitmap, and DiskCacheStrategy.ALL caches it on disk
        // so reopening the same range can skip the download.
        Glide.with(getContext())
                .load(cat_html)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_show);
        prdct_full_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailFragment fragment = new ProductDetailFragment();
                Bundle bundle = new Bundle();
                // The category name and id are re-keyed as "product_name" and "product_id" for the
                // detail fragment.
                bundle.putString("product_name",cat_name);
                bundle.putString("product_id",cat_id);
                fragment.setArguments(bundle);
                ((MainActivity)getActivity()).beginTransaction(fragment);
            }
        });

        bck_imge = (ImageButton)view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This returns to whichever screen pushed this one, without creating a new
                // fragment.
                getFragmentManager().popBackStack();
            }
        });

        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvanceSearchFragment advanceSearchFragment = new AdvanceSearchFragment();
                ((MainActivity)getActivity()).beginTransaction(advanceSearchFragment);
            }
        });
        return view;
    }
}
