/*
 * Pairs a full-size image URL with its thumbnail URL for one photo in an album.
 */
package com.lanbevia.dzidzio.models;

import java.net.URL;

public class Photo {
	public URL imageUrl;
	public URL thumbUrl;
	
	public Photo(URL imgUrl, URL thumbUrl) {
		this.imageUrl = imgUrl;
		this.thumbUrl = thumbUrl;
	}
}
