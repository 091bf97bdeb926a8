/*
 * Binds and clears the single complaint text field of the complaint view screen.
 */
package com.lorroren.tiancai;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MicroPowerCheckComplainActivity$$ViewInjector
{

    /**
     * Stops in findRequiredView if the complaint text view is missing from obj.
     */
    public static void inject(Finder finder, MicroPowerCheckComplainActivity microPowerCheckComplainActivity, Object obj)
    {
        microPowerCheckComplainActivity.txtComplain = (TextView)finder.findRequiredView(obj, 0x7f0a01d6, "field 'txtComplain'");
    }

    public static void reset(MicroPowerCheckComplainActivity microPowerCheckComplainActivity)
    {
        microPowerCheckComplainActivity.txtComplain = null;
    }
}
