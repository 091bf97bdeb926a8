/*
 * Orders friends by the pinyin key of a display name: the nickname when it is set, otherwise the
 * CName value. Both keys are rebuilt on each comparison.
 */
package com.lorroren.tiancai.utils;

import android.text.TextUtils;

import com.lorroren.tiancai.model.FriendListItem;

import java.util.Comparator;

public class PinyinComparator implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {
        return PingYinUtil.getPingyinName(
                TextUtils.isEmpty(((FriendListItem)lhs).getCNickname())?((FriendListItem)lhs).getCName():((FriendListItem)lhs).getCNickname()
        ).compareTo(
                PingYinUtil.getPingyinName(TextUtils.isEmpty(((FriendListItem)rhs).getCNickname())?((FriendListItem)rhs).getCName():((FriendListItem)rhs).getCNickname())
        );
    }
}
