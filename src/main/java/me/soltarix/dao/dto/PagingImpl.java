/*
 * Gson-mapped paging figures for a result page. size, limit, offset and hasMorePages are filled
 * from the JSON keys of the same names, and subclasses declare the items.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

/**
 * The paging figures that every page of results carries; subclasses hold the items.
 */
public abstract class PagingImpl implements Paging {

	@SerializedName(value="size")
	private int size;

	@SerializedName(value="limit")
	private int limit;

	@SerializedName(value="offset")
	private int offset;

	/**
	 * Stays false when the key is missing, because Gson leaves absent fields at their defaults.
	 */
	@SerializedName(value="hasMorePages")
	private boolean hasMorePages;

	public int getSize() {
		return size;
	}

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	public boolean isHasMorePages() {
		return hasMorePages;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setHasMorePages(boolean hasMorePages) {
		this.hasMorePages = hasMorePages;
	}
}
