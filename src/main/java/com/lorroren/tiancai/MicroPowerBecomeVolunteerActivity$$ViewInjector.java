/*
 * Binds the volunteer screen's four view fields from the view hierarchy passed in as obj, and
 * clears them again. inject stops in findRequiredView if any of the four views is absent. reset
 * nulls the same four fields, so the activity holds no view references after it.
 */
package com.lorroren.tiancai;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import com.lorroren.tiancai.ui.MyGridView;

public class MicroPowerBecomeVolunteerActivity$$ViewInjector
{

    /**
     * Each lookup is cast to the field's declared type, so a view of another class under that id
     * makes the cast throw.
     */
    public static void inject(Finder finder, MicroPowerBecomeVolunteerActivity microPowerBecomeVolunteerActivity, Object obj)
    {
        microPowerBecomeVolunteerActivity.edtUserId = (EditText)finder.findRequiredView(obj, 0x7f0a0207, "field 'edtUserId'");
        microPowerBecomeVolunteerActivity.lstVolunteer = (MyGridView)finder.findRequiredView(obj, 0x7f0a01fd, "field 'lstVolunteer'");
        microPowerBecomeVolunteerActivity.cbProtocol = (CheckBox)finder.findRequiredView(obj, 0x7f0a0209, "field 'cbPtotocol'");
        microPowerBecomeVolunteerActivity.btnRegister = (Button)finder.findRequiredView(obj, 0x7f0a00da, "field 'btnRegister'");
    }

    public static void reset(MicroPowerBecomeVolunteerActivity microPowerBecomeVolunteerActivity)
    {
        microPowerBecomeVolunteerActivity.edtUserId = null;
        microPowerBecomeVolunteerActivity.lstVolunteer = null;
        microPowerBecomeVolunteerActivity.cbProtocol = null;
        microPowerBecomeVolunteerActivity.btnRegister = null;
    }
}
