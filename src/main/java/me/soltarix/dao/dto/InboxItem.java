package me.soltarix.dao.dto;

import unnamed.JsonField;

/**
 * One inbox entry; each field maps to the JSON key in its annotation.
 */
public class InboxItem {
	
	@JsonField(value="id")
	public String id;
	
	@JsonField(value="from")
	public WoppUser from;
	
	@JsonField(value="type")
	public String type;
	
	@JsonField(value="text")
	public String text;
	
	@JsonField(value="date")
	public String date;
	
	@JsonField(value="seen")
	public boolean seen;
	
	@JsonField(value="wopp")
	public Wopp wopp;
}
