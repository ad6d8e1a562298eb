package me.soltarix.dao.dto;

import java.util.List;

import unnamed.JsonField;

/**
 * Three event lists from one response; since is kept as a raw string.
 */
public class RecommendationEvents {

	@JsonField(value="latest")
	public List<EventWopp> latest;
	
	@JsonField(value="closest")
	public List<EventWopp> closest;
	
	@JsonField(value="rated")
	public List<EventWopp> rated;
	
	@JsonField(value="since")
	public String since;
}
