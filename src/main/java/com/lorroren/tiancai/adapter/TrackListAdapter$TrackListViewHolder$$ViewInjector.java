/*
 * Wires the five views of a track row holder: inject looks up the type icon, location, duration,
 * time text and arrow image in the source by id and stores them, and reset sets all five back to
 * null. The same holder class serves both the group and child layouts, so each of those layouts
 * must carry every one of these ids for the required lookups to succeed.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class TrackListAdapter$TrackListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final TrackListAdapter$TrackListViewHolder target, Object source) {
    target.typeImage = (ImageView) finder.findRequiredView(source, R.id.imgTrackListItemType, "field 'imgTrackListItemType'");
    target.location = (TextView) finder.findRequiredView(source, R.id.txtTrackLocation, "field 'txtTrackLocation'");
    target.duration = (TextView) finder.findRequiredView(source, R.id.txtTrackDuration, "field 'txtTrackDuration'");
    target.time = (TextView) finder.findRequiredView(source, R.id.txtTrackTime, "field 'txtTrackTime'");
    target.triangle = (ImageView) finder.findRequiredView(source, R.id.imgTriagle, "field 'imgTriagle'");
  }

  public static void reset(TrackListAdapter$TrackListViewHolder target) {
    target.typeImage = null;
    target.location = null;
    target.duration = null;
    target.time = null;
    target.triangle = null;
  }
}
