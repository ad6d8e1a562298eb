package me.soltarix.dao.dto;

import unnamed.JsonField;

/**
 * Wopp together with its wows, rewopps and comments pages.
 */
public class WoppProfile extends Wopp {
	
	@JsonField(value="hasWow")
	public boolean hasWow;
	
	@JsonField(value="wows")
	public PagingWoppAction wows;
	
	@JsonField(value="rewopps")
	public PagingWoppAction rewoops;
	
	@JsonField(value="comments")
	public PagingWoppAction comments;
	
}
