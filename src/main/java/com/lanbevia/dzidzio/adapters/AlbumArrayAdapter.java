/*
 * Renders Album rows, each showing the album title and a cover picture fetched by the image
 * loader, with a per-row progress bar while the picture loads. The constructor configures the
 * loader once; getView reuses recycled row views and looks up each child by id, skipping any the
 * layout lacks.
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
import com.lanbevia.dzidzio.models.Album;
import com.nostra13.universalimageloader.imageloader.DisplayImageOptions;
import com.nostra13.universalimageloader.imageloader.FailReason;
import com.nostra13.universalimageloader.imageloader.ImageLoader;
import com.nostra13.universalimageloader.imageloader.ImageLoadingListener;

import java.util.ArrayList;

public class AlbumArrayAdapter extends ArrayAdapter<Album> {

	private ArrayList<Album> items;
	private Context m_context;
	private int m_textViewResourceId;
	
	private ImageLoader m_imageLoader;
	/**
	 * Built once per adapter: keeps pictures in memory and disk caches and shows the empty_image
	 * drawable until the real picture arrives.
	 */
	DisplayImageOptions m_options; 
	
	private void configureImageLoader() {
		// getInstance hands back the same loader to every caller, so all adapters using it share
		// its caches.
		m_imageLoader = ImageLoader.getInstance();
		
		m_options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.showStubImage(R.drawable.empty_image)
			.build();
	}
	
	public AlbumArrayAdapter(Context context, int textViewResourceId, ArrayList<Album> items) {
        super(context, textViewResourceId, items);
        
        m_context = context;
        m_textViewResourceId = textViewResourceId;
        this.items = items;
        configureImageLoader();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only new rows are inflated; a recycled convertView already carries the layout and just
		// gets new content.
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(m_textViewResourceId, null);
		}
		
	    // Reads the list passed at construction, the same one the base ArrayAdapter holds.
	    Album item = items.get(position);
	    
	    if (item != null) {
	    	
	        TextView titleTextView = (TextView)view.findViewById(R.id.titleTextView);
	        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar); 
	        
	        if(titleTextView != null)
	              titleTextView.setText(item.title);
	        
	        ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
	        if (imageView != null) {
	        	// The callbacks act on the ProgressBar argument they receive, and the row's bar is
	        	// supplied as the last argument; starting shows it, and both completion and
	        	// failure hide it.
	        	m_imageLoader.displayImage(item.imageUrl.toString(), imageView, m_options, new ImageLoadingListener() {
	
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
