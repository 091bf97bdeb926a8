/*
 * Caches the four widgets of one product row. The constructor binds them via ButterKnife.inject,
 * and ProductListAdapter keeps the holder as the row view's tag.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class ProductListAdapter$ProductListViewHolder
{

  ImageView image;

  TextView name;

  TextView price;

  TextView orgPrice;

  final ProductListAdapter adapter;

  public ProductListAdapter$ProductListViewHolder(ProductListAdapter adapter, View view)
  {
    this.adapter = adapter;
    ButterKnife.inject(this, view);
  }
}
