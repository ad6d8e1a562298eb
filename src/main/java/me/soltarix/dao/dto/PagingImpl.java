package me.soltarix.dao.dto;

import unnamed.JsonField;

/**
 * The paging figures that every page of results carries; subclasses hold the items.
 */
public abstract class PagingImpl implements Paging {

	@JsonField(value="size")
	private int size;

	@JsonField(value="limit")
	private int limit;

	@JsonField(value="offset")
	private int offset;

	@JsonField(value="hasMorePages")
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
