package com.lanbevia.dzidzio.tools;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.lanbevia.dzidzio.models.PlayerProgressListener;
import com.lanbevia.dzidzio.models.Song;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadSongAsyncTask extends AsyncTask<String, Integer, String> {
    private static final String LOG_TAG = "DownloadSongAsyncTask";
    private PlayerProgressListener progressListener;
    private Song m_song;

    public DownloadSongAsyncTask(PlayerProgressListener progressListener, Song song) {
	this.progressListener = progressListener;
	m_song = song;
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	// Runs on the UI thread before doInBackground starts.
	progressListener.onDownloadStarted();
    }

    @Override
    protected String doInBackground(String... urls) {
	int count;
	InputStream input = null;
	OutputStream output = null;
	File file = null;

	try {
	    URL url = new URL(urls[0]);
	    URLConnection connection = url.openConnection();
	    connection.connect();

	    int lengthOfFile = connection.getContentLength();
	    Log.d(LOG_TAG, "Length of file: " + lengthOfFile);

	    input = new BufferedInputStream(url.openStream());
	    file = outputFile(url);
	    output = new FileOutputStream(file);

	    byte data[] = new byte[1024];

	    long total = 0;

	    // Each pass copies at most 1024 bytes.
	    while ((count = input.read(data)) != -1) {
		total += count;

		// Percent so far, for example 512 of 2048 bytes gives 25; none when the length is unknown.
		if (lengthOfFile > 0)
		    publishProgress((int) (total * 100 / lengthOfFile));

		output.write(data, 0, count);
	    }

	    output.flush();
	    output.close();
	    input.close();
	    return file.getPath();
	} catch (Exception e) {
	    // Any failure is logged, including a null output file from outputFile. The streams are
	    // closed and the part written is removed, so it is not taken for the song.
	    Log.d(LOG_TAG, "" + e);
	    try {
		if (output != null)
		    output.close();
		if (input != null)
		    input.close();
	    } catch (IOException closing) {
	    }
	    if (file != null)
		file.delete();
	}
	// The result is the saved file's path, or null when the download failed.
	return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
	progressListener.onDownloadProgressChanged(progress[0]);
    }

    @Override
    protected void onPostExecute(String filePath) {
	// Only a saved file marks the song; the listener ends the download's display either way.
	m_song.isDownloaded = filePath != null;
	progressListener.onDownloadComplete(m_song);
    }

    private File outputFile(URL url) {
	// The "dzidzio" folder is under external storage. mkdir creates only this last level.
	File directory = new File(Environment.getExternalStorageDirectory() + "/dzidzio");
	boolean isOK = true;

	if (!directory.exists()) {
	    isOK = directory.mkdir();
	}

	File file = null;

	if (isOK) {
	    String urlString = url.toString();
	    // The name is the text after the last '/', so ".../music/a.mp3" becomes "a.mp3". Songs
	    // with the same name overwrite each other.
	    String fileName = urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length());

	    file = new File(directory, fileName);
	}

	// Returns null when the folder cannot be created.
	return file;
    }
}
