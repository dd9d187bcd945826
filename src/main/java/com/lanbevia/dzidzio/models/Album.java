/*
 * Holds one photo album read from the albums feed: its title, its id and the URL of its cover
 * image.
 */
package com.lanbevia.dzidzio.models;

import java.net.URL;

public class Album{
	public String title;
	public String id;
	public URL imageUrl;
	
	public Album(String title, String id, URL imageUrl){
		this.title = title;
		this.id = id;
		this.imageUrl = imageUrl;
	}
	
}
