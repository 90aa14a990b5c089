/*
 * Backs a list-style AdapterView with string maps, one row per map showing a name and a Glide
 * image read under ProductRangeFragment's keys. Recycled row views are rebound instead of inflated
 * again.
 */
package com.lanvaria.autolek.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvaria.autolek.R;
import com.lanvaria.autolek.fragment.ProductRangeFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductRangeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> arrayList;

    public ProductRangeAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs follow the row order and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating without a parent ignores the root's layout_ attributes in image_row.
            convertView = LayoutInflater.from(context).inflate(R.layout.image_row, null);
        }
        // No holder is cached, so both lookups run on every call, recycled view or not.
        TextView txt_name = (TextView) convertView.findViewById(R.id.row_name);
        ImageView img_product = (ImageView) convertView.findViewById(R.id.row_image);
        txt_name.setText(arrayList.get(position).get(ProductRangeFragment.PDCT_NAME));
        Glide.with(context).load(arrayList.get(position).get(ProductRangeFragment.PDCT_IMG)).into(img_product);
        return convertView;
    }
}
