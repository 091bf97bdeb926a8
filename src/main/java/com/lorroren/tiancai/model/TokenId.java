package com.lorroren.tiancai.model;

/**
 * Reply of a share call: the token that ends the shared link.
 */
public class TokenId {
	private String tokenId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
