/*
 * Renders Song rows showing only the song title, inflating the given layout only when no recycled
 * view is passed in.
 */
package com.lanbevia.dzidzio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanbevia.dzidzio.R;
import com.lanbevia.dzidzio.models.Song;

import java.util.ArrayList;

public class MusicArrayAdapter extends ArrayAdapter<Song> {

	private ArrayList<Song> items;
	private Context m_context;
	private int m_textViewResourceId;
	
	public MusicArrayAdapter(Context context, int textViewResourceId,
            ArrayList<Song> items) {
		super(context, textViewResourceId, items);
		m_context = context;
		m_textViewResourceId = textViewResourceId;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
	    // A recycled view keeps the layout inflated from m_textViewResourceId, so only the title
	    // needs setting again.
	    if (view == null) {
	        LayoutInflater layoutInflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = layoutInflater.inflate(m_textViewResourceId, null);
	    }
	    
	    Song item = items.get(position);
	    // A null entry leaves the row as it came, so a recycled row keeps the previous song's
	    // title.
	    if (item != null) {
	        TextView songTitleTextView = (TextView)view.findViewById(R.id.songTitleTextView);
	        
	        if(songTitleTextView != null)
	        	songTitleTextView.setText(item.songTitle);
	    }
	    
	    return view;
	}

}
