/*
 * Feeds RecyleProductDetail items to a RecyclerView, each row showing a product code, an OEM
 * number and an image that Glide fetches from the item's upload value. It reuses the image_row
 * layout, which must therefore also hold a row_oemno view.
 */
package com.lanvaria.autolek.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.models.RecyleProductDetail;

import java.util.ArrayList;

public class ProductDetailListAdapter extends RecyclerView.Adapter<ProductDetailListAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; getItemCount reads its size at each call, so the caller must notify the
     * adapter after changing it.
     */
    private ArrayList<RecyleProductDetail> productDetails;

    public ProductDetailListAdapter(Context context, ArrayList<RecyleProductDetail> productDetails) {
        this.context = context;
        this.productDetails = productDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fetched once so the three fields below come from the same item.
        RecyleProductDetail detail = productDetails.get(position);
        holder.txt_code.setText(detail.getPRODCODE1());
        holder.txt_oemno.setText(detail.getOEM_NO());
        // Glide replaces any pending load into a reused ImageView, so a fast scroll cannot show a
        // stale image.
        Glide.with(context).load(detail.getUPLOAD_IMG()).into(holder.img_product);
    }

    @Override
    public int getItemCount() {
        return productDetails.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_code, txt_oemno;
        ImageView img_product;

        public ViewHolder(View view) {
            super(view);
            txt_code = (TextView) view.findViewById(R.id.row_name);
            // If image_row lacks this id, findViewById returns null and setText in
            // onBindViewHolder throws.
            txt_oemno = (TextView) view.findViewById(R.id.row_oemno);
            img_product = (ImageView) view.findViewById(R.id.row_image);
        }
    }
}
