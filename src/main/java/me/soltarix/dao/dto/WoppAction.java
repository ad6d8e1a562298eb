package me.soltarix.dao.dto;

import unnamed.JsonField;

public class WoppAction {
	
	/**
	 * date and text start as empty strings rather than null; id stays null.
	 */
	public WoppAction(WoppUser owner) {
		this.owner = owner;
		this.date = "";
		this.text = "";
	}
	
	@JsonField(value="date")
	public String date;
	
	@JsonField(value="owner")
	public WoppUser owner;
	
	@JsonField(value="id")
	public String id;
	
	@JsonField(value="text")
	public String text;
	
}
