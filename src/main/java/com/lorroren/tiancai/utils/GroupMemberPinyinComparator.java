/*
 * Orders cached group members by the pinyin key of their group nicknames, rebuilding the keys on
 * every comparison. A null nickname becomes "#", which sorts ahead of letters.
 */
package com.lorroren.tiancai.utils;

import com.lorroren.tiancai.model.CacheUserInfo;

import java.util.Comparator;

public class GroupMemberPinyinComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		return PingYinUtil.getPingyinName(((CacheUserInfo)lhs).getGroupNickname()).compareTo(
				PingYinUtil.getPingyinName(((CacheUserInfo)rhs).getGroupNickname()));
	}

}
