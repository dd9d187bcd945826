package com.lanbevia.dzidzio.models;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Process-wide singleton around one static MediaPlayer; run() is the progress loop, polling every
 * 250 ms while audio plays.
 */
public class Player implements Runnable {
	
	public static enum playerState{ PAUSE, PLAYING, STOP };
	private static MediaPlayer m_player = null;
	public static playerState state = playerState.STOP;
	private Thread timerThread;
	private static Player instance;
	
	public PlayerProgressListener progressListener;
	
	private ArrayList<Song> playlist = new ArrayList<Song>();
	public Integer currentSongPosition;
	// The song whose player has been prepared; only it is resumed from PAUSE.
	private Song preparedSong;
	
	/**
	 * The first call creates both the instance and the MediaPlayer; later calls return the same
	 * ones.
	 */
	public synchronized static Player getInstance() {
		if (instance == null) {
			instance = new Player();
			m_player = new MediaPlayer();
			Player.state = playerState.STOP;
		}
		return instance;
	}
	
	public void setPlaylist (ArrayList<Song> songs){
		this.playlist = songs;
	}
	
	/**
	 * Downloads the playlist only when it is null or empty. A failed download is just logged,
	 * leaving it as it was.
	 */
	public ArrayList<Song> getPlaylist(Context context) {
		if (playlist == null || playlist.size() == 0) {
			try {
				playlist = DataFetcher.getMusic(context);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return playlist;
	}
	
	/**
	 * Finds the first song with the same URL, ignoring case, and marks it downloaded if its file
	 * exists in the dzidzio folder.
	 */
	public void updateSong(Song updateSong, Context context) {
		for (Song song : getPlaylist(context)){
			if(updateSong.url.toString().equalsIgnoreCase(song.url.toString())){
				String urlString = song.url.toString();
				String fileName = urlString.substring(urlString.lastIndexOf('/')+1, urlString.length());
				File file = new File(Environment.getExternalStorageDirectory() + "/dzidzio", fileName);
				if(file.exists()){
					song.isDownloaded = true;
					song.filePath = file.getPath();
				}	
				break;
			}
		}
	}
	
	private void startListener(){
		timerThread = new Thread(this);
		if(!timerThread.isAlive()){
			if(timerThread.getState() == Thread.State.NEW)
				timerThread.start();
			else
				timerThread.run();
		}	
	}

	/**
	 * progress is a percentage. Example: a 200000 ms track at progress 50 seeks to 200000 / 100 *
	 * 50 = 100000 ms.
	 */
	public void seekTo (int progress){
		if(state == playerState.PLAYING)
			m_player.seekTo(m_player.getDuration() / 100 * progress); 
	}
	
	/**
	 * currentSongPosition starts as null and must be set before this, play, nextSong or prevSong,
	 * or unboxing throws.
	 */
	public Song currentSong(Context context) {
		return getPlaylist(context).get(currentSongPosition);
	}
	
	/**
	 * At the last track only the stop happens, and the state becomes STOP. Otherwise it moves on
	 * and keeps playing if it was playing, else the state becomes STOP.
	 */
	public void nextSong(Context context)
    {
        m_player.stop();
        if(currentSongPosition+1 < getPlaylist(context).size()){
        	currentSongPosition += 1;
        	if(state == playerState.PLAYING)
        		playSongAtPosition(currentSongPosition, context);
        	else
        		state = playerState.STOP;
        } else
        	state = playerState.STOP;
    }
	
	public void prevSong(Context context)
    {
        m_player.stop();
        if(currentSongPosition-1 >= 0){
        	currentSongPosition -= 1;
        	if(state == playerState.PLAYING)
        		playSongAtPosition(currentSongPosition, context);
        	else
        		state = playerState.STOP;
        } else
        	state = playerState.STOP;
    }
	
	public void play(Context context)
	{
		playSongAtPosition(currentSongPosition, context);
	}
	public void pause()
	{  
		// While the song still buffers there is nothing to pause; onPrepared then holds it back.
		if(m_player.isPlaying())
			m_player.pause();
		state = playerState.PAUSE;
	}
	
	public void stop()
	{
		m_player.stop();
		m_player.reset();

		state = playerState.STOP;
	}
	
	public void playSongAtPosition(Integer position, Context context)
    {
		playSong(getPlaylist(context).get(position));
    }
	
	public void playSong(final Song song)
	{
		try
		{
			// From PAUSE this resumes the current player when it holds the given song, prepared;
			// any other song is loaded.
			if(state == playerState.PAUSE && song == preparedSong)
			{
				m_player.start();
				state = playerState.PLAYING;
				startListener();
			}
			else
			{
				// A new player for each song, and the one before is released. prepareAsync returns
				// at once, and onPrepared starts playback unless a pause came first.
				MediaPlayer previousPlayer = m_player;
				m_player = new MediaPlayer();
				previousPlayer.release();
				preparedSong = null;
				// progressListener must be set before any song is loaded.
				progressListener.onStartBuffering();
				  m_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		            {
		                @Override
		                public void onPrepared(MediaPlayer mediaPlayer)
		                {
		                	preparedSong = song;
		                	progressListener.onStartPlaying();
		                	if(state != playerState.PAUSE)
			                {
		                		m_player.start();
		                		startListener();
			                }
		                }
		            });
				
				String uri = song.url.toString();
				m_player.setDataSource(uri);
				m_player.prepareAsync();
				
				// The state is PLAYING before preparation finishes.
				state = playerState.PLAYING;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Buffering ends with nothing to play.
			state = playerState.STOP;
			progressListener.onStartPlaying();
		}
	}
	
	@Override
	public void run() {
		
		// Stops when playback stops or pauses, on interrupt, or if reading the position throws.
		while (m_player != null && m_player.isPlaying()) {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				return;
			}
			int currentPos = 0;
			int total = 0;
			try {
				total = m_player.getDuration();
				currentPos = m_player.getCurrentPosition();
			} catch(Exception ex) { return; }
			
			progressListener.onPlayerProgressChanged(currentPos, total);
		}
	}

}
