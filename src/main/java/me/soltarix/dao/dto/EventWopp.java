/*
 * Event record read from JSON by Gson, with a preview image and member list. Equality and hash use
 * only the slug, so events can key sets and maps. Serializable with a fixed serialVersionUID.
 */
package me.soltarix.dao.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EventWopp implements Serializable {

	private static final long serialVersionUID = 7068199209137774558L;
	
	@SerializedName(value="slug")
	public String slug;
	
	@SerializedName(value="eventName")
	public String name;
	
	@SerializedName(value="created")
	public String created;
	
	@SerializedName(value="lastUpdated")
	public String lastUpdate;
	
	@SerializedName(value="numberOfWopps")
	public int numberOfWopps;
	
	@SerializedName(value="rating")
	public String rating;
	
	@SerializedName(value="type")
	public String type;
	
	@SerializedName(value="preview")
	public ImageWopp preview;
	
	@SerializedName(value="members")
	public List<WoppUser> members;
	
	@SerializedName(value="anonymous")
	public boolean anonymous;
	
	/**
	 * slug stays null here, so the event equals only itself.
	 */
	public EventWopp(String name, String type) {
		this.name = name;
		this.type = type;
	}
	
	/**
	 * Copies every field; preview gets a new ImageWopp and members a new list, but the WoppUser
	 * objects inside the list are shared with the source.
	 */
	public EventWopp(EventWopp eventWopp) {
		this.slug = eventWopp.slug;
		this.name = eventWopp.name;
		this.created = eventWopp.created;
		this.lastUpdate = eventWopp.lastUpdate;
		this.numberOfWopps = eventWopp.numberOfWopps;
		this.rating = eventWopp.rating;
		this.type = eventWopp.type;
		
		if (eventWopp.preview != null)
			this.preview = new ImageWopp(eventWopp.preview);
		if (eventWopp.members != null)
			this.members = new ArrayList<WoppUser>(eventWopp.members);
		
		this.anonymous = eventWopp.anonymous;
	}
	
	public boolean isPrivate() {
		// Needs a non-null type; only the exact, case-sensitive value "group" counts as private.
		return type.equals("group");
	}
	
	/**
	 * Identity is the slug alone; all other fields are ignored. An event without a slug equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		return o == this || o != null && o instanceof EventWopp && slug != null &&
				slug.equals(((EventWopp) o).slug); 
	}

	@Override
	public int hashCode() {
		// Zero for a null slug keeps hashCode consistent with equals.
		return slug == null ? 0 : slug.hashCode();
	}
}
