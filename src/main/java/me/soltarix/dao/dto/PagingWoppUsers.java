/*
 * Page of users from the JSON data array, used for the followers and following lists of a
 * WoppUserProfile.
 */
package me.soltarix.dao.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PagingWoppUsers extends PagingImpl{
	
	@SerializedName(value="data")
	private List<WoppUser> users;

	public List<WoppUser> getData() {
		return users;
	}

	public void setUsers(List<WoppUser> users) {
		this.users = users;
	}
	
	
}
