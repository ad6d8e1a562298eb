/*
 * Notification payload whose loc-key string and loc-args array are mapped to key and values.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class WoppNotification {
	
	@SerializedName(value="loc-args")
	public String[] values;
	
	@SerializedName(value="loc-key")
	public String key;
	
}
