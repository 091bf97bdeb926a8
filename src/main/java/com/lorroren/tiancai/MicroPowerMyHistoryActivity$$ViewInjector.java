/*
 * Copies the history screen's list and empty-image views into the activity's fields. inject looks
 * each one up by id, and reset clears both fields again so the activity stops pointing at those
 * views.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.xlistview.XListView;

public class MicroPowerMyHistoryActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final com.lorroren.tiancai.MicroPowerMyHistoryActivity target, Object source)
    {
        target.historyListView = (XListView)finder.findRequiredView(source, R.id.lvHistoryListView, "field 'lvHistoryListView'");
        target.emptyImage      = (ImageView)finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'");
    }

    /**
     * Sets both view fields back to null. After this call, code that uses historyListView or
     * emptyImage needs inject to run first.
     */
    public static void reset(com.lorroren.tiancai.MicroPowerMyHistoryActivity target)
    {
        target.historyListView = null;
        target.emptyImage      = null;
    }
}
