/*
 * Contract for paged results: the page data, plus size, limit, offset and a more-pages flag, each
 * with a setter.
 */
package me.soltarix.dao.dto;

import java.util.List;

public interface Paging {
	
	public int getSize();
	
	public int getLimit();
	
	public int getOffset();
	
	public List<?> getData();
	
	public boolean isHasMorePages();
	
	public void setSize(int size);
	
	public void setLimit(int limit);
	
	public void setOffset(int offset);
	
	public void setHasMorePages(boolean hasMorePages);
}
