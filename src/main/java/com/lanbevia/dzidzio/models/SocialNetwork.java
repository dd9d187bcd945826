/*
 * Holds a display title, a link kept as a plain string, and an int resource id for one social
 * network entry.
 */
package com.lanbevia.dzidzio.models;

public class SocialNetwork {
	public String title;
	public String urlString;
	public int resourceId;
	
	public SocialNetwork(String title, String urlString, int resourceId){
		this.title = title;
		this.urlString = urlString;
		this.resourceId = resourceId;
	}
	
}
