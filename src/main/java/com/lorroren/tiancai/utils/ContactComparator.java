/*
 * Orders contact list items in ascending order of their stored pinyin name, using plain String
 * comparison; a null pinyin name throws.
 */
package com.lorroren.tiancai.utils;

import com.lorroren.tiancai.model.ContactListItem;

import java.util.Comparator;

public class ContactComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		return ((ContactListItem)lhs).getPinyinName().compareTo(
				((ContactListItem)rhs).getPinyinName());
	}

}
