/*
 * Keeps verification-code countdown state in one shared instance, keyed by the type constants
 * below: a saved entry (remaining milliseconds, ssid, typed input) and the last timer built per
 * type. Timers built here write their remaining time into the entry on each tick, so a later
 * request for the same type resumes instead of restarting. Saved ssid and input are only returned
 * while the saved time passes isValidate.
 */
package com.velrara.sdk.uilib.widget.verifycationWidget;

import android.util.SparseArray;

/**
 * 存放验证计数器的状体
 */
public class VerifycationController {
	/**
	 * Full countdown in milliseconds, 60 seconds, and the exclusive upper bound in isValidate.
	 */
	public static long VERIFY_CODE_DURATION = 60000; 
	public static final int VERIFY_BIND_MOBILE = 1000;//绑定手机号
	public static final int VERIFY_REGISTER = 1001;//注册
	public static final int VERIFY_GET_PWD = 1002;//找回登录密码
	public static final int VERIFY_PELNERIA_APP_RESET = 1003;//乐蜂App重置
	public static final int VERIFY_CHANGE_BIND_MOBILE_NEW = 1004;//重新绑定手机号
	public static final int VERIFY_CHANGE_BIND_OLD_MOBILE = 1005;//解除绑定
	public static final int VERIFY_BINDED_MOBILE = 1006;//重复绑定
	/**
	 * Static, so per-type timers are kept beyond any one controller reference.
	 */
	private static SparseArray<VerifycationTimer> mCountDownTimers;

	private SparseArray<VerifycationEntity> mCountTimes;
	private static VerifycationController mInstance;
	
	/**
	 * Lazily creates the shared instance once, so every widget reads the same saved state.
	 */
	public static VerifycationController newInstance(){
		if (mInstance == null) {
			mInstance = new VerifycationController();
		}
		return mInstance;
	}
	
	private VerifycationController(){
		if (mCountDownTimers == null) {
			mCountDownTimers = new SparseArray<VerifycationTimer>();
		}
		if (mCountTimes == null) {
			mCountTimes = new SparseArray<VerifycationEntity>();
		}
	} 
	
	/**
	 * 检查倒计时状态
	 * @param countTimerType
	 * @param callback
	 */
	public VerifycationTimer getVerificationCountTimer(int countTimerType,VerifycationTimerCallback callback){
		// If the saved entry is valid, the old timer is cancelled and a new one is built from the
		// saved remaining time and started at once; otherwise a full-length timer is built but
		// left unstarted. Either way it replaces the stored timer for this type.
		VerifycationTimer countTimer = mCountDownTimers.get(countTimerType);
		VerifycationEntity verifycationEntity = mCountTimes.get(countTimerType);
		if (isValidate(verifycationEntity)) {
			//验证有效内 倒计时继续
			countTimer.cancel();
			countTimer = initCountDownTimer(verifycationEntity.getTime(), countTimerType, callback);
			countTimer.start();
		}
		//从倒计时开始继续
		else{
			countTimer = initCountDownTimer(VERIFY_CODE_DURATION,countTimerType,callback);
		}
		mCountDownTimers.put(countTimerType, countTimer);
		return countTimer;
	}
	
	/**
	 * 获取保存的时间是否有效
	 * @param countTimerType
	 * @return
	 */
	public boolean checkCountTimeDuration(int countTimerType){
		if (mCountTimes == null) {
			mCountTimes = new SparseArray<VerifycationEntity>();
		}
		VerifycationEntity verifycationEntity = mCountTimes.get(countTimerType);
		return isValidate(verifycationEntity);
	}
	
	
	/**
	 * Valid means an entry with 2000 to 59999 ms left: 1999 / 1000 is 1, which fails > 1, and an
	 * untouched 60000 fails < duration, so a full-length entry counts as not running.
	 */
	private boolean isValidate(VerifycationEntity verifycationEntity) {
		//验证有效内 倒计时继续
		if (verifycationEntity != null && verifycationEntity.getTime()/1000 > 1 &&
				verifycationEntity.getTime() < VERIFY_CODE_DURATION) {
			return true;
		}
		return false;
	}

	public String getVerifycationSsid(int countTimerType){
		VerifycationEntity verifycationEntity = mCountTimes.get(countTimerType);
		return (verifycationEntity != null && isValidate(verifycationEntity))?verifycationEntity.getSsid() : null;
	}
	
	/**
	 * 获取验证码ssid
	 * @param countTimerType
	 * @param checkValiable 是否需要判断ssid有效性
	 * @return
	 */
	public String getVerifycationSsid(int countTimerType,boolean checkValiable){
		VerifycationEntity verifycationEntity = mCountTimes.get(countTimerType);
		// With checkValiable false the ssid is returned even after expiry; with true the
		// one-argument form also demands a valid time.
		return verifycationEntity == null?null:(checkValiable?getVerifycationSsid(countTimerType):verifycationEntity.getSsid());
	}
	
	/**
	 * 保存验证码的ssid值
	 * @param timerType
	 * @param ssid
	 */
	public void saveVerifycationSsid(int timerType,String ssid){
		VerifycationEntity verifycationEntity = mCountTimes.get(timerType);
		// The ssid is stored only if an entry already exists for the type; otherwise it is
		// dropped.
		if (verifycationEntity != null) {
			verifycationEntity.setSsid(ssid);
			mCountTimes.put(timerType, verifycationEntity);
		}
	}
	
	/**
	 * 保存剩余的时间值
	 * @param timerType
	 * @param time
	 */
	public void saveVerifycationTime(int timerType,long time){
		VerifycationEntity verifycationEntity = mCountTimes.get(timerType);
		if (verifycationEntity == null) {
			verifycationEntity = new VerifycationEntity();
		}
		verifycationEntity.setTime(time);
		mCountTimes.put(timerType, verifycationEntity);
	}
	
	/**
	 * 保存输入值
	 * @param timerType
	 * @param inputValue
	 */
	public void saveInputValue(int timerType,String inputValue){
		VerifycationEntity verifycationEntity = mCountTimes.get(timerType);
		if (verifycationEntity == null) {
			verifycationEntity = new VerifycationEntity();
			// A new entry starts at the full duration, which isValidate rejects, so the checking
			// getters return null until a tick lowers the time.
			verifycationEntity.setTime(VERIFY_CODE_DURATION);
		}
		verifycationEntity.setInput(inputValue);
		mCountTimes.put(timerType, verifycationEntity);
	}
	
	/**
	 * 获取保存的input值
	 * @return
	 */
	public String getStoredInputValue(int countTimerType){
		VerifycationEntity verifycationEntity = mCountTimes.get(countTimerType);
		return (verifycationEntity != null && isValidate(verifycationEntity))?verifycationEntity.getInput() : null;
	}
	
	/**
	 * 获取保存的input值，没有保存或需检查有效性但已失效时返回null
	 * @param countTimerType
	 * @param checkValiable 是否需要判断有效性
	 * @return
	 */
	public String getStoredInputValue(int countTimerType,boolean checkValiable){
		VerifycationEntity verifycationEntity = mCountTimes.get(countTimerType);
		return verifycationEntity == null?null:(checkValiable?getStoredInputValue(countTimerType):verifycationEntity.getInput());
	}
	
	private VerifycationTimer initCountDownTimer(long millisInFuture,final int countTimerType,VerifycationTimerCallback callback){
		// Ticks every 1000 ms and, after the inherited tick handling, records the remaining time
		// for this type, which is what makes resuming possible.
		return new VerifycationTimer(callback, millisInFuture, 1000){
			@Override
			public void onTick(long time) {
				super.onTick(time);
				//保存当前剩余时间
				saveVerifycationTime(countTimerType, time);
			}
		};
	}
}
