/*
 * A serializable track from the music feed. At construction it also records whether a copy already
 * exists in the dzidzio folder on external storage.
 */
package com.lanbevia.dzidzio.models;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

public class Song implements Serializable {

	/**
	 * Fixed so that serialized songs stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = -4932775138088365003L;
	
	public URL url;
	public String songTitle;
	public String leadArtist;
	public Integer length;
	public boolean isDownloaded = false;
	public String filePath = null;
	
	public Song(String songTitle, String leadArtist, URL url) {
		this.songTitle = songTitle;
		this.leadArtist = leadArtist;
		this.url = url;
		String urlString = url.toString();
		// The local file name is the URL's last path segment. For example, .../tracks/a.mp3 gives
		// a.mp3 under the dzidzio directory.
		String fileName = urlString.substring(urlString.lastIndexOf('/')+1, urlString.length());
		File file = new File(Environment.getExternalStorageDirectory() + "/dzidzio", fileName);
		// The check runs only once, at construction. A file downloaded later goes unseen until
		// Player.updateSong repeats the same check on the playlist entry.
		if(file.exists()){
			isDownloaded = true;
			filePath = file.getPath();
		}	
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(songTitle);
		sb.append(" - ");
		sb.append(leadArtist);
		return sb.toString();
	}
	
}
