/*
 * One action on a wopp by a user, with its id, text and date.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class WoppAction {
	
	/**
	 * Date and text start as empty strings; id stays null.
	 */
	public WoppAction(WoppUser owner) {
		this.owner = owner;
		this.date = "";
		this.text = "";
	}
	
	@SerializedName(value="date")
	public String date;
	
	@SerializedName(value="owner")
	public WoppUser owner;
	
	@SerializedName(value="id")
	public String id;
	
	@SerializedName(value="text")
	public String text;
	
}
