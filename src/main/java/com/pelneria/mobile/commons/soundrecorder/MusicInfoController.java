package com.pelneria.mobile.commons.soundrecorder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelneria.mobile.LFApplication;

/**
 * Reads the device's audio library: the recordings are the audio files whose artist is the
 * recorder's name.
 */
public class MusicInfoController {
	private static MusicInfoController instance;
	private final ContentResolver resolver;

	private MusicInfoController(Context context) {
		resolver = context.getContentResolver();
	}

	public static synchronized MusicInfoController getInstance(LFApplication app) {
		if (instance == null) {
			instance = new MusicInfoController(app);
		}
		return instance;
	}

	/** The recordings by that artist, newest first, with the columns the list shows. */
	public Cursor getMySongs(String artist) {
		return resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.ARTIST + " = ?", new String[] { artist }, MediaStore.Audio.Media.DATE_ADDED + " DESC");
	}
}
