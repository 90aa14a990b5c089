/*
 * Binds a list of string maps to RecyclerView rows, each showing a product name and an image that
 * Glide loads from a value read under CatalougeFragment's keys. Rows use the shared image_row
 * layout, and the holder caches its two child views.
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
import com.lanvaria.autolek.fragment.CatalougeFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class CatalougeAdapter extends RecyclerView.Adapter<CatalougeAdapter.ViewHolder> {
    private Context context;
    /**
     * Each map is one row, read under CatalougeFragment.PDCT_NAME and PDCT_IMAGE; the list is kept
     * by reference, so the caller's later edits appear once the adapter is notified.
     */
    private ArrayList<HashMap<String, String>> arrayList;

    public CatalougeAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still applies the layout params from the XML root.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_name.setText(arrayList.get(position).get(CatalougeFragment.PDCT_NAME));
        // Glide loads asynchronously and, being tied to this ImageView, drops any earlier load
        // into it when the holder is reused.
        Glide.with(context).load(arrayList.get(position).get(CatalougeFragment.PDCT_IMAGE)).into(holder.img_catalouge);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finding the views once per holder spares a findViewById search on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        ImageView img_catalouge;

        public ViewHolder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.row_name);
            img_catalouge = (ImageView) view.findViewById(R.id.row_image);
        }
    }
}
