/*
 * Renders photo thumbnails for an adapter view, loading each picture through the shared image
 * loader with memory and disk caching and a stub image. getView inflates a fresh row on every call
 * and ignores convertView, so each call starts from a new layout whose progress bar is hidden
 * until the loader reports a start. The row count and order come from the list given to the
 * constructor, which getView indexes by position.
 */
package com.lanbevia.dzidzio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.models.Photo;
import com.nostra13.universalimageloader.imageloader.DisplayImageOptions;
import com.nostra13.universalimageloader.imageloader.FailReason;
import com.nostra13.universalimageloader.imageloader.ImageLoader;
import com.nostra13.universalimageloader.imageloader.ImageLoadingListener;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends ArrayAdapter<Photo> {

	private Context m_context;
	private ArrayList<Photo> m_items;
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
	
	public PhotoGalleryAdapter(Context context, int textViewResourceId, ArrayList<Photo> items) {
		super(context, textViewResourceId, items);
		m_context = context;
		m_textViewResourceId = textViewResourceId;	
		m_items = items;
		
		configureImageLoader();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(m_textViewResourceId, null);
        // Used without a null check, so the row layout must contain a progressBar view.
        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar); 
        // Starts hidden; only the loader's start callback makes it visible.
        progressBar.setVisibility(View.GONE);
        
        Photo item = m_items.get(position);
        // A null entry returns the bare inflated row with its stub-free image view and hidden bar.
        if (item != null) {
        	ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
	        if (imageView != null)
	        	m_imageLoader.displayImage(item.imageUrl.toString(), imageView, m_displayImageOptions, new ImageLoadingListener() {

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
        
        return view;
	}
}
