/*
 * Shows a fixed list of four social networks with logos and opens the tapped one in whatever
 * installed app handles web addresses. onCreate builds the SocialNetwork items, hands them to a
 * SocialNetworkArrayAdapter and registers this activity as the row click listener, so a row
 * position maps straight back into m_items. Two logo images in the layout open fixed sites through
 * the same view-intent pattern, and every launch first checks that some activity can resolve the
 * intent.
 */
package com.lanbevia.dzidzio.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.adapters.SocialNetworkArrayAdapter;
import com.lanbevia.dzidzio.models.SocialNetwork;

import java.util.ArrayList;

public class SocialActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Holds the rows in display order; the adapter is built on this same list, so index i here is
	 * row i on screen.
	 */
	private ArrayList<SocialNetwork> m_items;
	private SocialNetworkArrayAdapter m_adapter;
	private ListView m_socialListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        ((TextView)findViewById(R.id.titleTextView)).setText(R.string.title_social);
        // This screen's content is fixed, so the title bar's refresh button is removed from the
        // layout.
        findViewById(R.id.updateImageButton).setVisibility(View.GONE);
        
        m_socialListView = (ListView)findViewById(R.id.socialListView);
	    
	    m_items = new ArrayList<SocialNetwork>();
	    
	    SocialNetwork fb = new SocialNetwork(getString(R.string.facebook), "http://www.facebook.com/sampleband", R.drawable.fb_logo);
	    m_items.add(fb);
	    
	    SocialNetwork vk = new SocialNetwork(getString(R.string.vkontakte), "http://vk.com/sampleband", R.drawable.vk_logo);
	    m_items.add(vk);
	    
	    SocialNetwork youtube = new SocialNetwork(getString(R.string.youtube), "http://m.youtube.com/user/SampleBandTube", R.drawable.youtube_logo);
	    m_items.add(youtube);
	    
	    SocialNetwork google = new SocialNetwork(getString(R.string.google), "https://plus.google.com/100000000000000000001/posts", R.drawable.gplus_logo);
	    m_items.add(google);
	    
	    m_adapter = new SocialNetworkArrayAdapter(this, R.layout.social_listview_item, m_items);
	    
	    
	    // Added before setAdapter, which older ListView versions require for footers; isSelectable
	    // false keeps the footer from producing item clicks, so positions reaching onItemClick
	    // stay within the four entries.
	    m_socialListView.addFooterView(socialFooterView(), null, false);
	    
	    m_socialListView.setAdapter(m_adapter);
	    m_socialListView.setOnItemClickListener(this);
	    
	    findViewById(R.id.forPhoneImageView).setOnClickListener(onForPhoneLogoClick);
	    findViewById(R.id.deepImageView).setOnClickListener(onDeepImageLogoClick);
	}
	
	private View socialFooterView() {
		return this.getLayoutInflater().inflate(R.layout.social_footer_view, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    SocialNetwork item = m_items.get(position);

	    Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(item.urlString));
        // resolveActivity returns null when no installed app handles the URL; skipping
        // startActivity then avoids an ActivityNotFoundException and the tap is simply ignored.
        if(this.getPackageManager().resolveActivity(i, 0) != null) {
             startActivity(i);
        }
	}
	
	View.OnClickListener onForPhoneLogoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse("http://vendor.example"));
	        // Same guard as the list rows: with no handler installed the tap does nothing.
	        if(getPackageManager().resolveActivity(i, 0) != null) {
	             startActivity(i);
	        }
		}
	};
	
	View.OnClickListener onDeepImageLogoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse("http://partner.example"));
	        if(getPackageManager().resolveActivity(i, 0) != null) {
	             startActivity(i);
	        }
		}
	};
	
}
