/*
 * Binds and clears the single tag-name TextView of a GridVolunteerTagsAdapter cell; inject fails
 * if the cell layout lacks that view.
 */
package com.lorroren.tiancai.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

public class GridVolunteerTagsAdapter$VolunteerTagsViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final GridVolunteerTagsAdapter.VolunteerTagsViewHolder holder, Object source)
  {
    holder.tagNameText = ((TextView)finder.findRequiredView(source, 2131362554, "field 'txtTagName'"));
  }

  public static void reset(GridVolunteerTagsAdapter.VolunteerTagsViewHolder holder)
  {
    holder.tagNameText = null;
  }
}
