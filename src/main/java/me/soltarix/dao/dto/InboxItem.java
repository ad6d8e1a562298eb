/*
 * One inbox entry read from JSON by Gson: sender, type, text, date string, seen flag and the
 * related wopp.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class InboxItem {
	
	@SerializedName(value="id")
	public String id;
	
	@SerializedName(value="from")
	public WoppUser from;
	
	@SerializedName(value="type")
	public String type;
	
	@SerializedName(value="text")
	public String text;
	
	@SerializedName(value="date")
	public String date;
	
	@SerializedName(value="seen")
	public boolean seen;
	
	@SerializedName(value="wopp")
	public Wopp wopp;
}
