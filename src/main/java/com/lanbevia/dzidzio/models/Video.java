/*
 * One video from the video feed: its title, publication date, video URL and thumbnail URL.
 */
package com.lanbevia.dzidzio.models;

import java.net.URL;
import java.util.Date;

public class Video {
	
	public String title;
	public Date pubDate;
	public URL url;
	public URL thumbUrl;
	
	public Video(String title, URL url, URL thumbUrl, Date pubDate){
		this.title = title;
		this.url = url;
		this.thumbUrl = thumbUrl;
		this.pubDate = pubDate;
	}
	
	/**
	 * Returns only the title, so anything that renders a Video through toString shows just its
	 * title.
	 */
	@Override
	public String toString(){
		return title;
	}
	
}
