/*
 * Bare pair of public string fields, id and cName, with no accessors or checks.
 */
package com.lorroren.tiancai.model;

public class AddrItem {
	public  String  id;
	public  String  cName;

}
