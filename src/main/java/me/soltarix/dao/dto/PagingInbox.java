/*
 * Page of inbox items from the JSON data array, together with the unread count sent beside it.
 */
package me.soltarix.dao.dto;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PagingInbox extends PagingImpl {
	
	@SerializedName(value="data")
	private List<InboxItem> data;
	
	/**
	 * Has no setter; only Gson fills it, and it stays 0 when the JSON omits it.
	 */
	@SerializedName(value="unread")
	private int unread;

	public List<InboxItem> getData()
	{
		return data;
	}

	public int getUnread() {
		return unread;
	}
	
	public void setMentions(List<InboxItem> data)
	{
		this.data = data;
	}
}
