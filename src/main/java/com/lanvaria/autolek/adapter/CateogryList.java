/*
 * Lists AdvanceSearch categories as single-line text rows, showing each item's category name
 * instead of its toString text.
 */
package com.lanvaria.autolek.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvaria.autolek.models.AdvanceSearch;

import java.util.ArrayList;

public class CateogryList extends ArrayAdapter<AdvanceSearch> {

    public CateogryList(Context context, ArrayList<AdvanceSearch> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses simple_list_item_1, whose root is a TextView, so the
        // cast holds; the text it set is then replaced with the name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getCatname());
        return view;
    }
}
