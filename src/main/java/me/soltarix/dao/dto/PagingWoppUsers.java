package me.soltarix.dao.dto;

import java.util.List;

import unnamed.JsonField;

/**
 * Page of users, used for both followers and following in WoppUserProfile.
 */
public class PagingWoppUsers extends PagingImpl{
	
	@JsonField(value="data")
	private List<WoppUser> users;

	public List<WoppUser> getData() {
		return users;
	}

	public void setUsers(List<WoppUser> users) {
		this.users = users;
	}
	
	
}
