/*
 * Holds the single image view of one picture grid cell for reuse by ShowImageAdapter.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;

public class ShowImageAdapter$ShowImageViewHolder {

    public ImageView image;
}
