/*
 * Page of EventWopp records read from the JSON data array, built on PagingImpl.
 */
package me.soltarix.dao.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PagingEvents extends PagingImpl {
	
	@SerializedName(value="data")
	private List<EventWopp> data;

	public List<EventWopp> getData()
	{
		return data;
	}

	/**
	 * Replaces the data list.
	 */
	public void setMentions(List<EventWopp> data)
	{
		this.data = data;
	}
	
	
}
