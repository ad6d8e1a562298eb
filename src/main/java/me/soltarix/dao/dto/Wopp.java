/*
 * Video post read from JSON by Gson: counters, owner, media URLs, status, type, parent event and
 * slug. keyId carries no SerializedName, so Gson maps it by its field name.
 */
package me.soltarix.dao.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Wopp implements Parcelable {

	@SerializedName(value="creationDate")
	public String creationDate;
	
	@SerializedName(value="lastFriendlyRewopp")
	public WoppAction lastFriendlyRewopp;
	
	@SerializedName(value="owner")
	public WoppUser owner;
	
	@SerializedName(value="commentsNumber")
	public int commentsNumber;

	@SerializedName(value="description")
	public String description;
	
	@SerializedName(value="rewoppsNumber")
	public int rewoppsNumber;
	
	@SerializedName(value="duration")
	public float duration;
	
	@SerializedName(value="image")
	public ImageWopp image;
	
	@SerializedName(value="views")
	public int views;
	
	@SerializedName(value="watchedTime")
	public float watchedTime;
	
	@SerializedName(value="wowsNumber")
	public int wowsNumber;
	
	@SerializedName(value="videoUrl")
	public String videoUrl;
	
	@SerializedName(value="shareUrl")
	public String shareUrl;
	
	@SerializedName(value="status")
	public String status;
	
	@SerializedName(value="type")
	public String type;
	
	@SerializedName(value="event")
	public EventWopp event;
	
	@SerializedName(value="slug")
	public String slug;
	
	public long keyId;
	
	/**
	 * Starts a wopp inside an event and takes the event's type, so isPrivate agrees with the
	 * event.
	 */
	public Wopp(EventWopp eventWopp) {
		this.event = eventWopp;
		this.type = eventWopp.type;
	}
	
	/**
	 * Gson uses this constructor, so a wopp whose JSON lacks type still has an empty string rather
	 * than null.
	 */
	public Wopp() {
		type = "";
	}
	
	public boolean isPrivate() {
		// Exact, case-sensitive match on "group".
		if(type.compareTo("group") == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	/**
	 * Takes a Wopp parameter, so it overloads Object.equals: collections still compare by
	 * identity, and only direct calls with a Wopp compare slugs. Both slugs must be non-null.
	 */
	public boolean equals(Wopp o)
	{
		return ((Wopp) o).slug.compareTo(this.slug) == 0; 
	}
}
