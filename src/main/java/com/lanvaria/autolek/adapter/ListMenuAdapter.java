/*
 * Shows the given menu strings as plain text rows using the platform's simple_list_item_1 layout.
 */
package com.lanvaria.autolek.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ListMenuAdapter extends ArrayAdapter<String> {

    public ListMenuAdapter(Context context, String[] menu) {
        super(context, android.R.layout.simple_list_item_1, menu);
    }
}
