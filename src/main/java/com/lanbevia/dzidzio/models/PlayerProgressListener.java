/*
 * Callbacks through which a player reports buffering, playback start, playback position and
 * download progress to one observer.
 */
package com.lanbevia.dzidzio.models;

public interface PlayerProgressListener {
	void onPlayerProgressChanged(int currentPosition, int total);
	void onStartPlaying();
	void onStartBuffering();
	void onDownloadProgressChanged(int currentProgress);
	void onDownloadStarted();
	void onDownloadComplete(Song downloadedSong);
}
