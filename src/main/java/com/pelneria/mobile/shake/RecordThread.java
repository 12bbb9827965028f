/*
 * Turns microphone loudness into a shake level on a background thread and reports it to a Handler.
 * The constructor opens and starts a mono 16-bit recorder. run() then samples it in a loop, adds
 * up the loudness above a base level, and posts the running total as MSG_UPDATE. calcAnimLevel
 * maps that total onto resource boundaries; a level is then posted through startLevelAnim after
 * enough quiet reads, or at once when the total passes the top boundary. A slow pass or an
 * overlong session posts MSG_CPUBUSY_OR_TIMEOUT instead.
 */
package com.pelneria.mobile.shake;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.pelneria.mobile.commons.log.LFLog;
import com.britenix.lafaso.R;

public class RecordThread extends Thread {
	
	//摇一摇的五种纪录的等级
	public static final int ANIM_LEVEL_MSG_0x01 = 0x01;
	public static final int ANIM_LEVEL_MSG_0x02 = 0x02;
	public static final int ANIM_LEVEL_MSG_0x03 = 0x03;
	public static final int ANIM_LEVEL_MSG_0x04 = 0x04;
	public static final int ANIM_LEVEL_MSG_0x05 = 0x05;
	
	public static final int MSG_UPDATE = 0x06;
	public static final int MSG_CPUBUSY_OR_TIMEOUT = 0x07;
	
	
	private static int WAITSTOPFLAG = 5;
	private static int SLEEPTIME = 30;
	private static int BASEVALUE = 45;
	/**
	 * With SLEEPTIME at 30 ms, a 4000 ms limit allows about 133 counted passes before the timeout.
	 */
	private static int BASETIME = 4000;
	private static int CPUBUSYTIME = 100;
	private static int SAMPLE_RATE_IN_HZ = 44100;
	public int CURRENT_MSG = 0; //当前动画等级
	
	private int bufferSize = 100;
	private boolean needcheckstop = false;
	
	private AudioRecord audioRecord;
	private boolean  stop = false;
	private Handler handler;  
	private int stopflag = 0;
	private int [] mAnimRegions = null;
	private Context mContext = null;
	
	public RecordThread(Context context,Handler h){
		//动画等级的区间分界值
		mContext = context;
		// Adjacent elements bound each level: level i+1 covers totals above element i and up to
		// element i+1.
		mAnimRegions = mContext.getResources().getIntArray(R.array.anim_array); 
		bufferSize = AudioRecord.getMinBufferSize(44100,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,SAMPLE_RATE_IN_HZ, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,bufferSize);
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.startRecording();
		}
		
		handler = h;
	}

	public void stopRecord(){
		stop  = true;
		LFLog.log("qiang", "stop = " + stop);
	}
	 
	public boolean getRecordStatus(){
		return stop;
	}
	
	public  void  release(){
	      if(audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED ){
	        audioRecord.release();
	        LFLog.log("qiang", "audioRecord release");
	    } 
	}
	
	@Override
	public void run() {
		
	      int count = 1;
	      LFLog.log("qiang", "thread running...");
	      stop = false;
	    try {
	      byte[] buffer = new byte[bufferSize];
	      int tempValue = 0;
	      LFLog.log("qiang", "run...");
	       while(!stop){
	    	   count ++;
	    	   sleep(SLEEPTIME); 
	    	   long starttime = System.currentTimeMillis();
	           // The +1 keeps the division below from dividing by zero when read returns 0 bytes.
	           int r = audioRecord.read(buffer, 0, bufferSize) + 1;
	           int v = 0;
	           
	           // Sums every byte in the buffer, not only those from this read, as a rough loudness
	           // figure.
	           for (int i = 0; i < buffer.length; i++) {
	            	v+= Math.abs(buffer[i]);
	            }
	           LFLog.log("qiang", "r="+r+"  v="+v+"   v / r="+v/r);
	            int value = Integer.valueOf(v / r) - BASEVALUE;
	            if(needcheckstop){
	            	if(value > 0){
	            		LFLog.log("qiang", "input is avaliable , ");
	            		needcheckstop = false;
	            		stopflag = 0;
	            	}else{
	             		// Five quiet reads only raise stopflag; the sixth consecutive one posts
	             		// the level found earlier.
	             		if(stopflag < WAITSTOPFLAG){
	                		// Quiet reads while waiting for the shake to end do not count toward
	                		// the timeout.
	                		count--;
	                		stopflag ++;
	                		LFLog.log("qiang", "stopflag :"+stopflag);
	                	}else{
	                		stopflag = 0;
	                		count = 0;
	                		LFLog.log("qiang", "final total is "+tempValue);
	                		startLevelAnim(CURRENT_MSG);
	                	}
	            	}
	            }
	            LFLog.log("qiang", "value:"+value);
	            // Only loudness above BASEVALUE is added, so the total never decreases during a
	            // session.
	            if(value > 0)
	            	tempValue += value;
	            Message msg = new Message();
	            msg.what = MSG_UPDATE;
	            msg.obj = tempValue;
	            handler.sendMessage(msg);
	            
	            long finishtime = System.currentTimeMillis();
	            long cputime = finishtime - starttime;
	            // cputime excludes the sleep, so only a read and sum that take over 100 ms count
	            // as busy.
	            if(cputime <= CPUBUSYTIME && count * SLEEPTIME <= BASETIME){
	            	calcAnimLevel(tempValue);
	            }else{
	            	stopRecord();
	            	release();
	            	handler.sendEmptyMessage(MSG_CPUBUSY_OR_TIMEOUT);
	            }
	       }
	       release();
	       bufferSize = 100;
	       audioRecord = null;
	     } catch (Exception e) {
	       e.printStackTrace();
	     }
	}
	
	/**
	 * 
	 * <p>Title:计算摇一摇动画的等级，需要说明的是，当value > mAnimRegions[mAnimRegions.length - 1]时
	 * 直接触发第五个动画</p>
	 *
	 */
	private void calcAnimLevel(int value){
		if(!stop){
			int length = mAnimRegions.length;
			if(value >= mAnimRegions[0] && length >= 2){
				if(value <= mAnimRegions[length - 1]){
					LFLog.log("XX", "calcAnimLevel = ");
					for(int i = 0 ; i < length ; i ++){
						// For example, with boundaries {100,200,300} and value 250, the match is
						// at i=1, giving level 2. A value exactly equal to the first boundary
						// matches no interval.
						if(value > mAnimRegions[i] && value <= mAnimRegions[i+1]){
							needcheckstop = true;
							CURRENT_MSG = i + 1;
							LFLog.log("XX", "get level value = " + CURRENT_MSG);
							break;
						}
						if(i+1 >= length)
							break;
					}
				}else{
					// Any total above the top boundary skips the quiet wait and posts the highest
					// level directly.
					startLevelAnim(ANIM_LEVEL_MSG_0x05);
					return;
				}
			}
		}
	}
	
	private void startLevelAnim(int msgValue){
		stopRecord();
		handler.sendEmptyMessage(msgValue);
		// The recorder is released here, on the caller's thread, while run() finishes its current
		// pass.
		audioRecord.release();
	}
}
