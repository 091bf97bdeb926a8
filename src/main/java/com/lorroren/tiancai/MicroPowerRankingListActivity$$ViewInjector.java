/*
 * Copies the ranking screen's list and empty-image views into the activity's fields. It looks each
 * one up by id, and reset clears both fields.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class MicroPowerRankingListActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final com.lorroren.tiancai.MicroPowerRankingListActivity target, Object source)
    {
        target.rankingListView = (ListView)finder.findRequiredView(source, R.id.lvRankingListView, "field 'lvRankingListView'");
        target.emptyImage = (ImageView)finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'");
    }

    /**
     * Sets both view fields back to null, so inject has to run again before the activity uses
     * them.
     */
    public static void reset(com.lorroren.tiancai.MicroPowerRankingListActivity target)
    {
        target.rankingListView = null;
        target.emptyImage=null;
    }
}
