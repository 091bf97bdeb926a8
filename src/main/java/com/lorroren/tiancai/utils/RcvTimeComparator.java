/*
 * Orders group member items newest first by receive time. compare(9, 5) returns -1, so the later
 * time sorts earlier, and equal times give 0.
 */
package com.lorroren.tiancai.utils;

import com.lorroren.tiancai.model.GroupMemberListItem;

import java.util.Comparator;

public class RcvTimeComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		return ((GroupMemberListItem)lhs).getRcvTime() > 
		((GroupMemberListItem)rhs).getRcvTime()? -1:
		(((GroupMemberListItem)lhs).getRcvTime() < ((GroupMemberListItem)rhs).getRcvTime()? 1:0);
	}

}
