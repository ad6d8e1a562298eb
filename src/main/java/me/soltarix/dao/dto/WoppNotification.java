package me.soltarix.dao.dto;

import unnamed.JsonField;

/**
 * loc-key is mapped to key and loc-args to values.
 */
public class WoppNotification {
	
	@JsonField(value="loc-args")
	public String[] values;
	
	@JsonField(value="loc-key")
	public String key;
	
}
