package me.soltarix.dao.dto;

import java.util.List;

import unnamed.JsonField;

/**
 * Page of actions. There is no setter, so data comes only from JSON mapping.
 */
public class PagingWoppAction extends PagingImpl {
	@JsonField(value="data")
	private List<WoppAction> data;

	public List<WoppAction> getData()
	{
		return data;
	}
}
