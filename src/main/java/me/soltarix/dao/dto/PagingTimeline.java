/*
 * Timeline page whose data array holds one PagingWopps per entry, each itself a page of wopps, so
 * the timeline pages on two levels.
 */
package me.soltarix.dao.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PagingTimeline extends PagingImpl {
	
	@SerializedName(value="data")
	private List<PagingWopps> wopplines;

	@Override
	public List<PagingWopps> getData() {
		return wopplines;
	}

	public void setWopplines(List<PagingWopps> wopplines) {
		this.wopplines = wopplines;
	}
}
