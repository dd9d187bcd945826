/*
 * Downloads JSON feeds and turns them into lists of songs, videos, albums and photos. Each static
 * method builds a URL from a string resource, a constant, or a constant plus an album id. It
 * fetches the text through Tools.downloadFileToString, parses it with org.json and maps each array
 * element to a model object, keeping feed order. No state is kept between calls. A missing key or
 * a bad URL in any element throws, so the whole list is lost rather than that one entry being
 * skipped.
 */
package com.lanbevia.dzidzio.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.tools.Tools;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DataFetcher {
	
	private static final String VIDEO_URL = "http://gdata.youtube.com/feeds/api/users/SampleUploader/uploads?alt=json";
	private static final String PHOTOS_URL = " http://photos-api.example/api/photos?album=";
	private final static String LOG_TAG = "DataFetcher";
	
	
	/**
	 * Reads the top-level "result" array. Each element must have songTitle, leadArtist and link,
	 * or getString throws JSONException. Each Song constructor also checks local storage for an
	 * existing copy.
	 */
	public static ArrayList<Song> getMusic(Context context) throws IOException, JSONException {
		URL url = new URL(context.getString(R.string.music_url));
		String jsonData = Tools.downloadFileToString(url);
		JSONObject jsonObj = new JSONObject(jsonData);
		
		JSONArray jsonArray = jsonObj.getJSONArray("result");
		
		ArrayList<Song> results = new ArrayList<Song>();
		
		// Builds the list in feed order, so list positions match the JSON indices that callers use
		// as song positions.
		for (int i = 0; i<jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject)jsonArray.get(i);
			String songTitle = jsonObject.getString("songTitle");
   		    String leadArtist = jsonObject.getString("leadArtist");
   		    URL songUrl = new URL(jsonObject.getString("link"));
			results.add(new Song(songTitle, leadArtist, songUrl));
		}
		
		return results;
	}
	
	/**
	 * Expects a feed object holding an "entry" array. Each entry nests its values under "$t" keys,
	 * as in published.$t and title.$t.
	 */
	public static ArrayList<Video> getVideos() throws IOException, JSONException, ParseException {
		
		URL url = new URL(VIDEO_URL);
		String jsonData = Tools.downloadFileToString(url);
		
		JSONObject jsonObject = new JSONObject(jsonData);
		
		JSONObject feedData = (JSONObject)jsonObject.get("feed");
		JSONArray entriesArray = (JSONArray)feedData.get("entry");
		
		ArrayList<Video> results = new ArrayList<Video>();
		
		for (int i = 0; i<entriesArray.length(); i++) {
			JSONObject entry = (JSONObject)entriesArray.get(i);
			
			//Date parsing
			String pubDateString = entry.getJSONObject("published").getString("$t");
			// Matches timestamps like 2012-05-01T10:20:30.000Z. The quoted 'Z' is matched as a
			// literal, so the format is told that the time is UTC.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Input without milliseconds fails. For example, 2012-05-01T10:20:30Z meets 'Z' where
			// the pattern wants the literal '.', so a ParseException aborts the whole list.
			Date pubDate = dateFormat.parse(pubDateString);
			
			//Title
			String title = entry.getJSONObject("title").getString("$t");
			
			//Url
			URL videoUrl = new URL(entry.getJSONArray("link").getJSONObject(0).getString("href"));
			
			//Thumb url
			URL thumbUrl = new URL(entry.getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(1).getString("url"));
			
			// The video URL is the href of the first link object and the thumbnail is the one at
			// index 1. An entry with fewer than two thumbnails throws JSONException.
			results.add(new Video(title, videoUrl, thumbUrl, pubDate));
		}
		
		return results;
	}
	
	/**
	 * Same "result" array shape as getMusic, but each element needs title, id and img.
	 */
	public static ArrayList<Album> getAlbums(Context context) throws MalformedURLException, JSONException {
		URL url = new URL(context.getString(R.string.albums_url));
		String jsonData = Tools.downloadFileToString(url);
		JSONObject jsonObj = new JSONObject(jsonData);
		
		JSONArray jsonArray = jsonObj.getJSONArray("result");
		
		ArrayList<Album> results = new ArrayList<Album>();
		
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject)jsonArray.get(i);
			String albumTitle = jsonObject.getString("title");
			// The id stays a string, which is the form getPhotos appends to its request URL.
			String albumId = jsonObject.getString("id");
			URL imageUrl = new URL(jsonObject.getString("img"));
			results.add(new Album(albumTitle, albumId, imageUrl));
		}
		
		return results;
	}
	
	public static ArrayList<Photo> getPhotos(String albumId) throws MalformedURLException, JSONException {
		// The id is appended without URL encoding. For example, albumId 42 gives a request ending
		// in album=42.
		String request = PHOTOS_URL  + albumId;
		Log.d(LOG_TAG, request);
		URL url = new URL(request);
		String jsonData = Tools.downloadFileToString(url);
		JSONObject jsonObj = new JSONObject(jsonData);
		
		JSONArray jsonArray = jsonObj.getJSONArray("result");
		
		ArrayList<Photo> results = new ArrayList<Photo>();
		
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject)jsonArray.get(i);
			// Each photo needs both img and thumb keys, or JSONException is thrown.
			URL imageUrl = new URL(jsonObject.getString("img"));
			URL thumbUrl = new URL(jsonObject.getString("thumb"));
			results.add(new Photo(imageUrl, thumbUrl));
		}
		
		return results;
	} 
}
