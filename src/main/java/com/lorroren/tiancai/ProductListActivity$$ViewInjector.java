/*
 * Binds the product ListView and the empty-state ImageView of ProductListActivity by id;
 * findRequiredView fails if either is missing from the layout. reset clears both references.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife;

public class ProductListActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ProductListActivity target, Object source) {
    
    target.productListView = (android.widget.ListView)finder.findRequiredView(source, R.id.lvProduct, "field 'lvProduct'"); 
    target.emptyImage=(android.widget.ImageView)finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'"); 
  }
  
  public static void reset(ProductListActivity target) {
    
    target.productListView = null;
    target.emptyImage=null;
  }
}
