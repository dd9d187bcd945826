/*
 * Renders Video rows with a title, a formatted publication time and a thumbnail loaded through the
 * shared image loader with caching and a stub image. Rows are reused when a recycled view is
 * passed in, and each child is set only if the layout contains it. getView reads by position from
 * the list given to the constructor, which is also the list ArrayAdapter's clear and add modify.
 */
package com.lanbevia.dzidzio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.models.Video;
import com.nostra13.universalimageloader.imageloader.DisplayImageOptions;
import com.nostra13.universalimageloader.imageloader.FailReason;
import com.nostra13.universalimageloader.imageloader.ImageLoader;
import com.nostra13.universalimageloader.imageloader.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VideoArrayAdapter extends ArrayAdapter<Video> {

	private ArrayList<Video> items;
	private Context m_context;
	private int m_textViewResourceId;
	
	private DisplayImageOptions m_displayImageOptions;
	private ImageLoader m_imageLoader;
	
	private void configureImageLoader() {
		m_imageLoader = ImageLoader.getInstance();
		
		m_displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.showStubImage(R.drawable.empty_image)
			.build();
	}
	
	public VideoArrayAdapter(Context context, int textViewResourceId,
		        ArrayList<Video> items) {
		super(context, textViewResourceId, items);
		m_context = context;
		m_textViewResourceId = textViewResourceId;
		this.items = items;
		
		configureImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    if (view == null) {
	        LayoutInflater layoutInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = layoutInflater.inflate(m_textViewResourceId, null);
	    }
	    
	    Video item = items.get(position);
	    // A null item leaves a recycled row showing its previous title, date and picture.
	    if (item != null) {
	        TextView titleTextView = (TextView)view.findViewById(R.id.titleTextView);
	        TextView dateTextView = (TextView)view.findViewById(R.id.dateTextView);
	        ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
	        
	        if(titleTextView != null)
	        	titleTextView.setText(item.title);
	        
	        if(dateTextView != null) {
	        	// Pattern gives a two-digit day, the full month name in the device locale, a
	        	// four-digit year, a literal suffix, then 24-hour hours and minutes; a new
	        	// formatter is built for each row.
	        	SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy р. HH:mm", Locale.getDefault());
	        	dateTextView.setText(dateFormat.format(item.pubDate));
	        }
	        
	        // The bar is handed to the loader with the request; the callbacks show it on start and
	        // hide it on completion or failure.
	        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar); 
	        if (imageView != null) {
	        	m_imageLoader.displayImage(item.thumbUrl.toString(), imageView, m_displayImageOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String url, ProgressBar progressBar) {
						progressBar.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingFailed(FailReason failReason, String url, ProgressBar progressBar) {
						progressBar.setVisibility(View.GONE);
					}
					
					@Override
					public void onLoadingComplete(String url, ProgressBar progressBar) {
						progressBar.setVisibility(View.GONE);
					}
				}, m_context, progressBar);
	        }
	    }
	    
	    return view;
	}
}
