package me.soltarix.dao.dto;

import java.util.List;

import unnamed.JsonField;

/**
 * Page of wopps together with the event name, slug and selected value from the same response. Only
 * selected can be changed afterwards.
 */
public class PagingWopps extends PagingImpl {
	
	@JsonField(value="eventName")
	private String name;
	
	@JsonField(value="selected")
	private int selected;
	
	@JsonField(value="slug")
	private String slug;
	
	@JsonField(value="data")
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
