/*
 * Looks up the name text and the bond and lost icons of a device row by id and stores them in a
 * BluetoothMyDeviceAdapter.ContactListViewHolder. reset nulls the same three fields.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class BluetoothMyDeviceAdapter$ContactListViewHolder$$ViewInjector {

  /**
   * A missing id makes findRequiredView fail here instead of leaving a field null.
   */
  public static void inject(Finder finder, final BluetoothMyDeviceAdapter.ContactListViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_md5, "field 'mTxtMd5'");
        target.nameText = (TextView) view;

        view = finder.findRequiredView(source, R.id.img_bond, "field 'imgBond'");
        target.bondImage = (ImageView) view;

        view = finder.findRequiredView(source, R.id.img_lost, "field 'imgLost'");
        target.lostImage = (ImageView) view;

      }

  public static void reset(BluetoothMyDeviceAdapter.ContactListViewHolder target) {
        target.nameText= null;
        target.bondImage= null;
        target.lostImage= null;
      }
}
