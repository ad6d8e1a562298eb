package me.soltarix.dao.dto;

import unnamed.JsonField;

/**
 * User with pages of their wopps, followers and following. The constructor fills only what
 * WoppUser's copy constructor copies.
 */
public class WoppUserProfile extends WoppUser {
	
	public WoppUserProfile(WoppUser user) {
		super(user);
	}
	
	@JsonField(value="wopps")
	public PagingWopps wopps;
	
	@JsonField(value="followers")
	public PagingWoppUsers followers;
	
	@JsonField(value="following")
	public PagingWoppUsers following;
}
