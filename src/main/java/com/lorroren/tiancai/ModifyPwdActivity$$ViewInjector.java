/*
 * Binds the password-change screen's three text fields to views found in the source by resource
 * id; inject casts each required view to EditText and reset nulls the same fields again.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

public class ModifyPwdActivity$$ViewInjector {
    /**
     * A missing view or one that is not an EditText stops injection, leaving the later fields
     * unset.
     */
    public static void inject(Finder finder, final com.lorroren.tiancai.ModifyPwdActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131362303, "field 'edtOldPwd'");
        target.oldPwdEdit = (EditText) view;
        view = finder.findRequiredView(source, 2131362009, "field 'edtNewPwd'");
        target.newPwdEdit = (EditText) view;
        view = finder.findRequiredView(source, 2131362143, "field 'edtConfirmNewPwd'");
        target.confirmPwdEdit = (EditText) view;
    }

    public static void reset(com.lorroren.tiancai.ModifyPwdActivity target) {
        target.oldPwdEdit = null;
        target.newPwdEdit = null;
        target.confirmPwdEdit = null;
    }
}
