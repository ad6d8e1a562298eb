/*
 * Page of wopps together with the event they belong to, read from JSON by Gson.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class EventProfile extends PagingWopps {
	
	@SerializedName(value="event")
	public EventWopp event;
}
