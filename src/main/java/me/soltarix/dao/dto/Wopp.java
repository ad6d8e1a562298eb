package me.soltarix.dao.dto;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class Wopp implements Parcelable {

	@JsonField(value="creationDate")
	public String creationDate;
	
	@JsonField(value="lastFriendlyRewopp")
	public WoppAction lastFriendlyRewopp;
	
	@JsonField(value="owner")
	public WoppUser owner;
	
	@JsonField(value="commentsNumber")
	public int commentsNumber;

	@JsonField(value="description")
	public String description;
	
	@JsonField(value="rewoppsNumber")
	public int rewoppsNumber;
	
	@JsonField(value="duration")
	public float duration;
	
	@JsonField(value="image")
	public ImageWopp image;
	
	@JsonField(value="views")
	public int views;
	
	@JsonField(value="watchedTime")
	public float watchedTime;
	
	@JsonField(value="wowsNumber")
	public int wowsNumber;
	
	@JsonField(value="videoUrl")
	public String videoUrl;
	
	@JsonField(value="shareUrl")
	public String shareUrl;
	
	@JsonField(value="status")
	public String status;
	
	@JsonField(value="type")
	public String type;
	
	@JsonField(value="event")
	public EventWopp event;
	
	@JsonField(value="slug")
	public String slug;
	
	/**
	 * Not mapped from JSON, so it stays 0 unless set in code.
	 */
	public long keyId;
	
	/**
	 * type is copied from the event, so isPrivate agrees with EventWopp.isPrivate. eventWopp must
	 * not be null.
	 */
	public Wopp(EventWopp eventWopp) {
		this.event = eventWopp;
		this.type = eventWopp.type;
	}
	
	/**
	 * An empty type keeps isPrivate false instead of throwing on null.
	 */
	public Wopp() {
		type = "";
	}
	
	/**
	 * type must be non-null; only "group" counts as private.
	 */
	public boolean isPrivate() {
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
	 * Matches on slug alone; both slugs must be non-null. This overload is chosen only when the
	 * argument's static type is Wopp.
	 */
	public boolean equals(Wopp o)
	{
		return ((Wopp) o).slug.compareTo(this.slug) == 0; 
	}
}
