/*
 * Page of wopps for one event, carrying the event's name and slug and a selected value, all read
 * from JSON.
 */
package me.soltarix.dao.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PagingWopps extends PagingImpl {
	
	@SerializedName(value="eventName")
	private String name;
	
	/**
	 * Integer from the JSON selected field; setSelected may change it after parsing, and nothing
	 * here checks its range.
	 */
	@SerializedName(value="selected")
	private int selected;
	
	@SerializedName(value="slug")
	private String slug;
	
	@SerializedName(value="data")
	private List<Wopp> wopps;

	public List<Wopp> getData()
	{
		return wopps;
	}

	public void setWopps(List<Wopp> wopps)
	{
		this.wopps = wopps;
	}

	public int getSelected() {
		return selected;
	}
	
	public String getSlug() {
		return slug;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	public String getName() {
		return name;
	}
}
