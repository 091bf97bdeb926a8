/*
 * Wraps a single String id, and because the field has package access, code in the same package can
 * bypass the accessors.
 */
package com.lorroren.tiancai.model;

public class HasBondResponse {
	String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
