/*
 * User record read from JSON by Gson, with social ids, an avatar image and a followed flag.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class WoppUser {
	
	@SerializedName(value="username")
	public String username;
	
	@SerializedName(value="facebookId")
	public String facebookId;
	
	@SerializedName(value="email")
	public String email;
	
	@SerializedName(value="name")
	public String name;
	
	@SerializedName(value="avatar")
	public ImageWopp avatar;
	
	@SerializedName(value="isFollowed")
	public boolean isFollowed;
	
	@SerializedName(value="twitterId")
	public String twitterId;
	
	/**
	 * Copies only name, username, avatar, facebookId and isFollowed; email and twitterId stay
	 * null, and the avatar object is shared rather than copied.
	 */
	public WoppUser(WoppUser user) {
		this.name = user.name;
		this.username = user.username;
		this.avatar = user.avatar;
		this.facebookId = user.facebookId;
		this.isFollowed = user.isFollowed;
	}
	
	public WoppUser() {
	}
}
