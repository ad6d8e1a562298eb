/*
 * Three lists of recommended events under the keys latest, closest and rated, plus a since string;
 * a list is null when its key is absent.
 */
package me.soltarix.dao.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RecommendationEvents {

	@SerializedName(value="latest")
	public List<EventWopp> latest;
	
	@SerializedName(value="closest")
	public List<EventWopp> closest;
	
	@SerializedName(value="rated")
	public List<EventWopp> rated;
	
	@SerializedName(value="since")
	public String since;
}
