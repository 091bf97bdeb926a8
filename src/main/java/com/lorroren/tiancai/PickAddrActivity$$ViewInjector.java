/*
 * Copies four views out of the PickAddrActivity layout into its fields, as ButterKnife's generated
 * binder for that activity.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife.Finder;

// Binds the views of PickAddrActivity for ButterKnife.inject
public class PickAddrActivity$$ViewInjector {
  /**
   * findRequiredView fails with the given field description if an id is absent from source.
   */
  public static void inject(Finder finder, final com.lorroren.tiancai.PickAddrActivity target, Object source) {
    target.mapView = (com.amap.api.maps.MapView) finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.searchWindow = (android.widget.TextView) finder.findRequiredView(source, R.id.search_window, "field 'mSearchWindow'");
    target.addrDetailInput = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_addr_input, "field 'mEdtAddrDetail'");
    target.confirmButton = (android.widget.Button) finder.findRequiredView(source, R.id.btn_confirm_addr, "field 'mBtnConfirm'");
  }

  /**
   * Clears the same four fields so the views can be released.
   */
  public static void reset(com.lorroren.tiancai.PickAddrActivity target) {
    target.mapView = null;
    target.searchWindow = null;
    target.addrDetailInput = null;
    target.confirmButton = null;
  }
}
