/*
 * Holds the title and snippet views of one POI row; POIListViewAdapter fills them by hand in
 * createViewHolder.
 */
package com.lorroren.tiancai.adapter;

import android.widget.TextView;

public class POIListViewAdapter$POIListViewHolder {

    public TextView title;
    public TextView snippet;
    final POIListViewAdapter adapter;

    public POIListViewAdapter$POIListViewHolder(POIListViewAdapter adapter) {
        this.adapter = adapter;
    }
}
