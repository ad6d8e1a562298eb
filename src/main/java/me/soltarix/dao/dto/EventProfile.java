package me.soltarix.dao.dto;

import unnamed.JsonField;

/**
 * Page of wopps for one event, with the event itself under the "event" key.
 */
public class EventProfile extends PagingWopps {
	
	@JsonField(value="event")
	public EventWopp event;
}
