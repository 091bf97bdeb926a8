/*
 * Binds ImageCropActivity's rotate layout, crop layout and crop view by resource id through the
 * ButterKnife Finder. findRequiredView throws if a view is absent, and reset sets the same three
 * fields back to null.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife.Finder;

public class ImageCropActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.ImageCropActivity target, Object source) {
    target.rotateLayout = (android.widget.LinearLayout) finder.findRequiredView(source, 2131362189, "field 'llRotate'");
    target.cropLayout = (android.widget.LinearLayout) finder.findRequiredView(source, 2131362190, "field 'llCrop'");
    target.cropImageView = (com.edmodo.cropper.CropImageView) finder.findRequiredView(source, 2131362191, "field 'cropImageView'");
  }

  public static void reset(com.lorroren.tiancai.ImageCropActivity target) {
    target.rotateLayout = null;
    target.cropLayout = null;
    target.cropImageView = null;
  }
}
