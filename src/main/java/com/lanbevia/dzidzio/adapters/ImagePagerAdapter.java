/*
 * Supplies gesture-zoomable photo pages to a ViewPager and reports page changes back to the
 * gallery activity. instantiateItem inflates one page per position, starts its image load and adds
 * the page to the pager. The page view itself is the key returned, which isViewFromObject compares
 * by identity and destroyItem removes. The Context given at construction must be a
 * PhotoGalleryActivity for page selection to work.
 */
package com.lanbevia.dzidzio.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.activities.PhotoGalleryActivity;
import com.lanbevia.dzidzio.models.Photo;
import com.nostra13.universalimageloader.imageloader.DisplayImageOptions;
import com.nostra13.universalimageloader.imageloader.FailReason;
import com.nostra13.universalimageloader.imageloader.ImageLoader;
import com.nostra13.universalimageloader.imageloader.ImageLoadingListener;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private ArrayList<Photo> photos;
	private Context m_context;
	
	private ImageLoader m_imageLoader;
	DisplayImageOptions m_options;
	
	private void configureImageLoader() {
		m_imageLoader = ImageLoader.getInstance();
		
		m_options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.showStubImage(R.drawable.empty_image)
			.build();
	}

	public ImagePagerAdapter(ArrayList<Photo> photos, Context context) {
		
            this.photos = photos;
            m_context = context;
            configureImageLoader();
    }

	@Override
	public int getCount() {
		// Reads the caller's list directly, since the constructor stores the reference rather than
		// a copy.
		return photos.size();
	}
	
	@Override
	public Object instantiateItem(View collection, int position) { 
	    
	     View view = View.inflate(m_context, R.layout.image_page,  null);
	     
		 String src = photos.get(position).imageUrl.toString();
		 
		 GestureImageView imageView = (GestureImageView)view.findViewById(R.id.imageView);
		 ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar); 
		 
		 // Each page starts its own load with caching and the stub image; the listener shows the
		 // page's bar on start and hides it on completion or failure.
		 m_imageLoader.displayImage(src, imageView, m_options, new ImageLoadingListener() {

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
	     
	     ((ViewPager) collection).addView(view,0);
	     // Returning the view as the page key lets isViewFromObject match by identity and
	     // destroyItem remove it without a lookup.
	     return view;
	}
	
	@Override
	public void destroyItem(View collection, int position, Object view) { 
	     ((ViewPager) collection).removeView((View) view); 
	}
	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
	     return view==object;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	/**
	 * Runs only once this adapter is registered as the pager's listener; the cast throws
	 * ClassCastException unless the adapter was built with a PhotoGalleryActivity.
	 */
	@Override
	public void onPageSelected(int position) {
		((PhotoGalleryActivity)m_context).updateControlArrows(position);
	}
}
