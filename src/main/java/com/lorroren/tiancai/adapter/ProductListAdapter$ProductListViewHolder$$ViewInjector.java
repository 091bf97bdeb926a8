/*
 * Binds the image, name, price and original price fields of a ProductListViewHolder to views found
 * by id in a row, and clears them in reset. Each lookup goes through findRequiredView, which fails
 * when the view is missing, so the product row layout must hold all four.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ProductListAdapter$ProductListViewHolder$$ViewInjector
{
  public static void inject(Finder finder, final ProductListAdapter$ProductListViewHolder target, Object source)
  {
    target.image = ((ImageView)finder.findRequiredView(source, 2131362584, "field 'imgProduct'"));
    target.name = ((TextView)finder.findRequiredView(source, 2131362585, "field 'txtProductName'"));
    target.price = ((TextView)finder.findRequiredView(source, 2131362586, "field 'txtProductPrice'"));
    target.orgPrice = ((TextView)finder.findRequiredView(source, 2131362587, "field 'txtProductOrgPrice'"));
  }

  public static void reset(ProductListAdapter$ProductListViewHolder target)
  {
    target.image = null;
    target.name = null;
    target.price = null;
    target.orgPrice = null;
  }
}
