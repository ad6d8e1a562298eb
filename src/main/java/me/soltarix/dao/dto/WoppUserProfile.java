/*
 * User record extended with pages of their wopps, followers and followed users.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class WoppUserProfile extends WoppUser {
	
	/**
	 * Copies what WoppUser's copy constructor copies; the three pages start null.
	 */
	public WoppUserProfile(WoppUser user) {
		super(user);
	}
	
	@SerializedName(value="wopps")
	public PagingWopps wopps;
	
	@SerializedName(value="followers")
	public PagingWoppUsers followers;
	
	@SerializedName(value="following")
	public PagingWoppUsers following;
}
