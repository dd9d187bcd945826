/*
 * Lists videos fetched through DataFetcher on a background thread and opens a tapped one through a
 * view intent. updateVideo runs at creation and on each press of the refresh button; it starts a
 * thread that calls getVideos, which replaces m_videos and posts returnRes to the UI thread.
 * returnRes copies the new list into the adapter, or shows the empty notice, and hides the
 * progress bar. After the first fetch, m_videos and the adapter's list are separate objects.
 */
package com.lanbevia.dzidzio.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.adapters.VideoArrayAdapter;
import com.lanbevia.dzidzio.models.DataFetcher;
import com.lanbevia.dzidzio.models.Video;

import java.util.ArrayList;

public class VideosActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private ArrayList<Video> m_videos;
	private VideoArrayAdapter m_adapter;
	private ProgressBar m_ProgressBar = null;
	
	// ===========================================
    // UI
    // ===========================================
	private ListView videosListView;
	
	private Runnable viewVideos;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        ((TextView)findViewById(R.id.titleTextView)).setText(R.string.title_video);
	    
	    videosListView = (ListView)findViewById(R.id.videosListView);
	    m_ProgressBar = (ProgressBar)findViewById(R.id.progressBar);
	    m_videos = new ArrayList<Video>();
	    
	    m_adapter = new VideoArrayAdapter(this, R.layout.videos_listview_item, m_videos);
	    videosListView.setAdapter(m_adapter);
	    videosListView.setClickable(true);
	    videosListView.setOnItemClickListener(this);
	    
	    updateVideo();
	    
	    ImageButton imageButton = (ImageButton)findViewById(R.id.updateImageButton);
	    imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateVideo();
			}
		});
	}
	
	private void updateVideo() {
		viewVideos = new Runnable(){
            @Override
            public void run() {
                getVideos();
            }
        };
	    // A new thread per call, so pressing refresh twice runs two fetches, and each posts its
	    // own returnRes.
	    Thread thread =  new Thread(null, viewVideos, "VideoActivityBackground");
	    thread.start();
	    m_ProgressBar.setVisibility(View.VISIBLE);
	}
	
	private void getVideos(){
        try{
        	// On an exception the field keeps its previous value, so returnRes shows the no-info
        	// text on a first failed run, or re-adds the last loaded videos after an earlier
        	// success.
        	m_videos = DataFetcher.getVideos();
        } catch (Exception e) { 
        	e.printStackTrace();
        }
        // Adapter and views may only be touched on the UI thread, so the result is handed over
        // rather than applied here.
        runOnUiThread(returnRes);
	}
	
	private Runnable returnRes = new Runnable() {
        @Override
        public void run() {
            // Null and empty both fall to the no-info text, and in that branch the adapter's
            // existing rows are left untouched.
            if(m_videos != null && m_videos.size() > 0){
            	findViewById(R.id.noInfoTextView).setVisibility(View.GONE);
            	m_adapter.notifyDataSetChanged();
                // The adapter still holds the list it was built with, not the reassigned field, so
                // it is emptied and refilled item by item from the fetched list.
                m_adapter.clear();
	            for(int i=0;i<m_videos.size();i++)
	            	m_adapter.add(m_videos.get(i));
	        } else
	        	findViewById(R.id.noInfoTextView).setVisibility(View.VISIBLE);

            m_ProgressBar.setVisibility(View.GONE);
            m_adapter.notifyDataSetChanged();
        }
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // The adapter holds the rows on screen; m_videos may already hold a newer fetch.
	    Video video = m_adapter.getItem(position);

	    Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(video.url.toString()));
        startActivity(i);
	}
}
