package me.soltarix.dao.dto;

import unnamed.JsonField;

public class ImageWopp {
	
	@JsonField(value="big")
	public String big;
	
	@JsonField(value="small")
	public String small;
	
	@JsonField(value="medium")
	public String medium;
	
	/**
	 * Copies all three URLs from another image.
	 */
	public ImageWopp(ImageWopp image) {
		this.big = image.big;
		this.small = image.small;
		this.medium = image.medium;
	}
	
	/**
	 * One URL fills all three sizes.
	 */
	public ImageWopp(String url) {
		this.big = url;
		this.small = url;
		this.medium = url;
	}
}
