/*
 * One image as three URLs, for big, small and medium sizes, read from JSON or built by copying
 * another ImageWopp.
 */
package me.soltarix.dao.dto;

import com.google.gson.annotations.SerializedName;

public class ImageWopp {
	
	@SerializedName(value="big")
	public String big;
	
	@SerializedName(value="small")
	public String small;
	
	@SerializedName(value="medium")
	public String medium;
	
	public ImageWopp(ImageWopp image) {
		this.big = image.big;
		this.small = image.small;
		this.medium = image.medium;
	}
	
	/**
	 * Every size resolves to the same single URL.
	 */
	public ImageWopp(String url) {
		this.big = url;
		this.small = url;
		this.medium = url;
	}
}
