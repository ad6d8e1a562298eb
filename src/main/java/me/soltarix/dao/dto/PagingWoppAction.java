/*
 * Read-only page of WoppAction entries, used for the wows, rewopps and comments of a WoppProfile.
 */
package me.soltarix.dao.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PagingWoppAction extends PagingImpl {
	@SerializedName(value="data")
	private List<WoppAction> data;

	public List<WoppAction> getData()
	{
		return data;
	}
}
