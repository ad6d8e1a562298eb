/*
 * Wopp extended with a hasWow flag and three pages of actions: wows, rewopps and comments.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class WoppProfile extends Wopp {
	
	@SerializedName(value="hasWow")
	public boolean hasWow;
	
	@SerializedName(value="wows")
	public PagingWoppAction wows;
	
	@SerializedName(value="rewopps")
	public PagingWoppAction rewoops;
	
	@SerializedName(value="comments")
	public PagingWoppAction comments;
	
}
