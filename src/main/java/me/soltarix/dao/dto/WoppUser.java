package me.soltarix.dao.dto;

import unnamed.JsonField;

public class WoppUser {
	
	@JsonField(value="username")
	public String username;
	
	@JsonField(value="facebookId")
	public String facebookId;
	
	@JsonField(value="email")
	public String email;
	
	@JsonField(value="name")
	public String name;
	
	@JsonField(value="avatar")
	public ImageWopp avatar;
	
	@JsonField(value="isFollowed")
	public boolean isFollowed;
	
	@JsonField(value="twitterId")
	public String twitterId;
	
	/**
	 * The copy shares the avatar object with the source. email and twitterId are not copied and
	 * stay null.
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
