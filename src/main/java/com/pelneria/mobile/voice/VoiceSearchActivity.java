/*
 * Runs a spoken product search. Building the content view calls initVoicePackage, which asks the
 * package manager for any activity that handles speech recognition and launches it, or else offers
 * to install an engine APK bundled in assets. Recognized phrases fill the list, and tapping one
 * opens SearchListActivity with that phrase. The install path copies the APK into the app's files
 * directory, opens it with the package installer for a result, and deletes the copy when that
 * result arrives; the title-bar right image repeats the whole check.
 */
package com.pelneria.mobile.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.dialog.LFAlertDialog;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.search.SearchActivity;
import com.pelneria.mobile.search.SearchListActivity;
import com.britenix.lafaso.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VoiceSearchActivity extends BasicActivity {

	/**
	 * Used as both the asset name and the copied file name, so copying and deleting find the same
	 * path.
	 */
	private static final String VOICE_ENGINE_APK_NAME = "voicesearch.apk";
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;
	/**
	 * onActivityResult tells the recognizer's reply from the installer's by these two codes.
	 */
	private static final int VOICE_ENGINE_REQUEST_CODE = 2;
	private ListView mList;
	private TextView mTip;
	/**
	 * Held in a field because the click listener reads the tapped phrase from it by list position.
	 */
	private ArrayList<String> voice_matches;

	/**
	 * Directory in the app's private storage that holds the engine APK.
	 */
	private String getApkDir() {
		// Ends in a slash so a file name can be appended directly.
		return getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * Fire an intent to start the speech recognition activity.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				getResources().getString(R.string.voice_pelneria_search));
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fill the list view with the strings the recognizer thought it could
		// have heard
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// The adapter and the listener use this same list, so a row's position indexes its
			// phrase directly.
			voice_matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			VoiceSearchAdapter adapter = new VoiceSearchAdapter(
					VoiceSearchActivity.this, voice_matches);
			mTip.setVisibility(View.VISIBLE);
			mList.setAdapter(adapter);

			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					search(voice_matches.get(position));
				}

			});
		}else if(requestCode == VOICE_ENGINE_REQUEST_CODE ){
			// Remove the copied engine APK once the installer returns
			String fullName = getApkDir() + VOICE_ENGINE_APK_NAME;
			// Runs for any result code, so the copy is removed whether the install finished or was
			// cancelled.
			File f2 = new File(fullName);
			LFLog.log("voiceengine", "delete file size=" +f2.length());
			f2.delete();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void search(String searchKey) {
		Intent intent = new Intent(VoiceSearchActivity.this, SearchListActivity.class);
		intent.putExtra("type", "0");
		intent.putExtra("is_recommend", "0");
		intent.putExtra("back", getResources().getString(R.string.voice_search));
		intent.putExtra("title", searchKey);
		intent.putExtra("wd", searchKey);
		intent.putExtra("activity_name",VoiceSearchActivity.class.getSimpleName());
		intent.putExtra("from", "search");
		putBiPath(intent, SearchActivity.class.getName(), searchKey);
		startActivity(intent);
	}

	@Override
	protected void customOnClick(View view) {
		
	}
	
	@Override
	protected void onClickTitleRightImage(View view) {
		// Runs the base class's title-right handling before checking for a recognizer again.
		super.onClickTitleRight(view);
		initVoicePackage();
	}

	private void installVoiceEngine(){
		String apkDir = getApkDir();
		// The install intent below is sent whatever the copy returned; a failed copy only adds a
		// notice dialog.
		boolean copyIsFinish = copyApkFromAssets(apkDir, VOICE_ENGINE_APK_NAME, VOICE_ENGINE_APK_NAME);

		if (!copyIsFinish) {

			new LFAlertDialog.Builder(this).setTitle(R.string.voice_tip1)
					.setMessage(R.string.voice_tip2)
					.setPositiveButton(android.R.string.ok, null).show();
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		String fullName = apkDir+ VOICE_ENGINE_APK_NAME;

		File f2 = new File(fullName);
		LFLog.log("voiceengine", "installVoiceEngine fullName="+fullName +" file size="+f2.length());
		i.setDataAndType(Uri.parse("file://" + fullName),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Started for a result so onActivityResult can delete the copied APK afterwards.
		startActivityForResult(i, VOICE_ENGINE_REQUEST_CODE);

	}
	
    /** 
     * 复制assets目录下面的APK文件 
     * 由于输入流不能直接复制，只有把输入流写入到一个文件后再进行安装 
     * @return 是否复制成功 
     */  
    public boolean copyApkFromAssets(String writePath,String oldPath,  
            String newFileName) {  
        boolean copyIsFinish = false;  
        try {  
            InputStream is = getAssets().open(oldPath);  
            String fullName = writePath+newFileName;
            File file = new File(fullName);  
            LFLog.log("voiceengine", "copyApkFromAssets fullName="+fullName);
            file.createNewFile();  
            FileOutputStream fos = new FileOutputStream(file);  
            byte[] temp = new byte[1024];  
            int i = 0;  
            // read returns -1 at end of stream, ending the loop; a 2500-byte asset is written as
            // 1024, 1024 and 452 bytes.
            while ((i = is.read(temp)) > 0) {  
                fos.write(temp, 0, i);  
            }  
            fos.close();  
            is.close();  
            // World-readable so the installer, running as another app, can open the file in this
            // app's private storage.
            file.setReadable(true, false);
            LFLog.log("voiceengine", "copyApkFromAssets fullName="+fullName +" file size="+file.length());
            copyIsFinish = true;  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        // False whenever an IOException is thrown while opening, writing or closing.
        return copyIsFinish;  
    }  

	@Override
	public void handleCreate() {
		setTitleContent(R.string.voice_search);
	}

	@Override
	public View initContentView() {
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.voice_search_layout, null, false);
		mList = (ListView) rootView.findViewById(R.id.vocice_list);
		mTip = (TextView) rootView.findViewById(R.id.voice_search_tip);
		// Hidden until recognition results arrive.
		mTip.setVisibility(View.GONE);
		// Checking here means the recognizer can open as soon as this screen is built.
		initVoicePackage();
		return rootView;
	}


	public void initVoicePackage() {
		try {
			PackageManager pm = getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities( new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
			// A non-empty list means at least one installed activity answers the recognition
			// action.
			if (activities.size() != 0) {
				startVoiceRecognitionActivity();
			} else {
				new LFAlertDialog.Builder(VoiceSearchActivity.this)
						.setTitle(R.string.voice_tip3)
						.setMessage(R.string.voice_tip4)
						.setPositiveButton(
								android.R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										installVoiceEngine();
										// Either button closes this screen.
										finish();
									}

								})
						.setNegativeButton(
								android.R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}

								}).show();
			}

		} catch (Exception e) {
			// Any exception from the lookup falls back to the same install-or-cancel dialog.
			e.printStackTrace();
			LFAlertDialog.Builder dlg = new LFAlertDialog.Builder(
					VoiceSearchActivity.this);
			dlg.setTitle(R.string.voice_tip3)
					.setMessage(R.string.voice_tip4)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									installVoiceEngine();
									finish();
								}

							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}

							}).show();
		}
	}

}
