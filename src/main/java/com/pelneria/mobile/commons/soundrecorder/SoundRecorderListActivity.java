/*
 * Lists recordings returned as a Cursor by MusicInfoController.getMySongs, queried with an artist
 * name taken from resources, in a ListView backed by a SimpleCursorAdapter subclass. Tapping a row
 * sends that row's metadata back to the caller as the activity result and finishes. Long-pressing
 * a row asks for confirmation, then deletes the row from the MediaStore audio table and the file
 * at its path. The cursor is closed and queried again on every onResume, with a new adapter built
 * around it.
 */
package com.pelneria.mobile.commons.soundrecorder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelneria.mobile.LFApplication;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.britenix.lafaso.R;

import java.io.File;
import java.util.ArrayList;

public class SoundRecorderListActivity extends Activity {
	private MusicInfoController mMusicInfoController;
	private ArrayList<File> mSoundList = new ArrayList<File>();
	private ListView mSoundListView = null;
	private SoundAdapter mAdapter = null;
	private String mSoundDir = null;
	/**
	 * Shared by the adapter and both list listeners, which move it to the clicked position, so
	 * list positions must match cursor rows; replaced on each onResume.
	 */
	private Cursor mCursor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_recoder_list);
		LFApplication musicPlayerApp = (LFApplication) getApplication();
		mMusicInfoController = MusicInfoController
				.getInstance(musicPlayerApp);
		mSoundListView = (ListView) findViewById(R.id.sound_list);
		mSoundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @SuppressWarnings("deprecation")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // return the selected recording to the caller
		        if (mCursor != null
		        		&& mCursor.moveToPosition(position) ) {
		            // The intent targets this same class but is never started; it only carries the
		            // result extras handed to setResult.
		            Intent intent = new Intent(SoundRecorderListActivity.this, SoundRecorderListActivity.class);
		            intent.putExtra("title", mCursor.getString(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
		            intent.putExtra("is_music", mCursor.getString(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC)));
		            intent.putExtra("_data", mCursor.getString(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
		            intent.putExtra("date_added", mCursor.getInt(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)));
		            intent.putExtra("date_modified", mCursor.getInt(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)));
		            intent.putExtra("duration", mCursor.getLong(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
		            intent.putExtra("mime_type", mCursor.getString(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)));
		            intent.putExtra("artist", mCursor.getString(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
		            intent.putExtra("album", mCursor.getString(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
		            // Duration is in milliseconds; integer division by 1000 truncates, so 125900
		            // becomes 125 seconds before the string round trip to an int.
		            int sampleLength = Integer.valueOf(
		            		(mCursor.getLong(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))/1000) + "");
		            // Path and length in seconds are also nested in a separate bundle under
		            // "recorder_state", alongside the flat extras above.
		            Bundle resultBundle = new Bundle();
		            resultBundle.putString("sample_path", mCursor.getString(mCursor
		            		.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
		            resultBundle.putInt("sample_length", sampleLength);
		            intent.putExtra("recorder_state", resultBundle);
		            setResult(RESULT_OK, intent);
		            finish();
		        }
		    }
		});
		mSoundListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			 public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				 // Positioned here only to read the title for the message, which is the
				 // sound_delete string followed directly by that title.
				 mCursor.moveToPosition(position);
				 LFAlertDialog.Builder builder = new LFAlertDialog.Builder(SoundRecorderListActivity.this);
				 builder.setMessage(getResources().getString(R.string.sound_delete)+mCursor.getString(mCursor
				    		.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
					builder.setPositiveButton(R.string.sound_button_ok, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// the list may have moved the cursor while the dialog was shown
	                    	mCursor.moveToPosition(position);
	                    	ContentResolver resolver = getContentResolver();
		            		// Deletes by the row's _ID from the external audio table; the int ID
		            		// is concatenated into the where clause, and the returned row count is
		            		// printed to standard output.
		            		int numOfRowsDeleted = resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,MediaStore.Audio.Media._ID+"="+mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),null);
		            		System.out.println(numOfRowsDeleted);
		            		String FilePath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
		            		// The file is removed only when the path is non-empty and the file
		            		// exists.
		            		if(!TextUtils.isEmpty(FilePath)){
		                    	File file = new File(FilePath);
		                    	if(file.exists()){
				            		file.delete();
		                    	}
		                    }
		                    mAdapter.notifyDataSetChanged();
	                    }
	                }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
	                    // Cancel leaves both the MediaStore row and the file untouched.
	                    public void onClick(DialogInterface dialog, int which) {
	                    }
	                });
	                builder.show();
				 return true;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 // The previous cursor is closed before it is replaced, so resuming after onCreate or
		 // after returning from another screen always runs a fresh query.
		 if (mCursor != null) {
			 mCursor.close();
		 }
		 mCursor = mMusicInfoController.getMySongs(getString(R.string.sound_audio_db_artist_name));
		 // Title and duration columns map to the two item TextViews; bindView then sets both texts
		 // again itself, formatting the duration.
		 mAdapter = new SoundAdapter(this, R.layout.sound_recoder_list_item_layout,
				 mCursor, new String[] {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION},
				 new int[] { R.id.sound_list_item_title, R.id.sound_list_item_duration });
		 mSoundListView.setAdapter(mAdapter);
	}
	
	/**
	 * Appends every entry of mSoundDir to mSoundList when it names an existing directory, without
	 * clearing the list first; a null or empty mSoundDir adds nothing.
	 */
	public void InitSoundRes(){
		if(!TextUtils.isEmpty(mSoundDir)){
			File SoundFileDir = new File(mSoundDir);
			if((SoundFileDir.exists())&&(SoundFileDir.isDirectory())){
				File[] fileArr = SoundFileDir.listFiles();
				for (File file : fileArr) {
					mSoundList.add(file);
				}
			}
		}
	}

	/**
	 * Formats milliseconds as zero-padded minutes and seconds: 125900 gives m=2, s=5, so "02:05";
	 * minutes are not capped, so 3600000 gives "60:00".
	 */
	static public String makeTimeString(long milliSecs) {
		StringBuffer sb = new StringBuffer();
		long m = milliSecs / (60 * 1000);
		sb.append(m < 10 ? "0" + m : m);
		sb.append(":");
		long s = (milliSecs % (60 * 1000)) / 1000;
		sb.append(s < 10 ? "0" + s : s);
		return sb.toString();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Marks the result as cancelled so the caller receives no recording.
		setResult(RESULT_CANCELED);
		finish();
	}



	/**
	 * Binds each row's title and formatted duration, reusing a Holder cached on the row view.
	 */
	class SoundAdapter extends SimpleCursorAdapter {
		
		
		public SoundAdapter(Context context, int layout, Cursor c, String[] from,
				int[] to) {
			super(context, layout, c, from, to);
		}

		
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);
			// The Holder is stored in the view tag, so findViewById runs only the first time a
			// given row view is bound.
			Holder holder = (Holder) view.getTag();
			if(holder == null){
				holder = new Holder();
				holder.mReLayout = (RelativeLayout)view.findViewById(R.id.sound_list_item);
				holder.mTextTitle = (TextView) view.findViewById(R.id.sound_list_item_title);
				holder.mTextRuration = (TextView) view.findViewById(R.id.sound_list_item_duration);
				view.setTag(holder);
			}
			holder.mTextTitle.setText(cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
			// Duration is read as a string and parsed to a long before being formatted as minutes
			// and seconds.
			long milisecs = Long.valueOf(cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
			holder.mTextRuration.setText(makeTimeString(milisecs));
		}
		
		
	}
	
	/**
	 * Caches the row's views so they are not looked up again on each bind.
	 */
	class Holder {
		RelativeLayout mReLayout;
		TextView mTextTitle, mTextRuration;
	}
}
