/*
 * Looks up the required swipe-menu list view in the source and assigns it to the activity's
 * listView field; reset sets that field back to null.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class LoveTelsActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final LoveTelsActivity target, Object source)
    {
        target.listView = ((SwipeMenuListView)finder.findRequiredView(source, 2131362126, "field 'lvLoveTels'"));
    }

    public static void reset(LoveTelsActivity target)
    {
        target.listView = null;
    }
}
