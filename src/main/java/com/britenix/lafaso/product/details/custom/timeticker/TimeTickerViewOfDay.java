/*
 * Renders a countdown inside this text view as HTML, with each number and each unit label wrapped
 * in its own colored font tag. A start call cancels any running timer and creates an inner
 * CountDownTimer. That timer draws once when it is built, then on each tick recomputes days,
 * hours, minutes and seconds and redraws only when the units being shown change. The title prefix,
 * the two colors and the last-drawn unit fields live on the outer view and are shared with the
 * timer. On finish the timer stops itself and then notifies the optional listener.
 */
package com.britenix.lafaso.product.details.custom.timeticker;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.britenix.lafaso.R;

public class TimeTickerViewOfDay extends TextView {

	private String mTitleTip = "";
	private long totalLeavingTime;
	private TickTimer timer;

	private Context mContext;

	/**
	 * Units drawn by the previous tick; onTick compares against them to skip redraws whose visible
	 * digits would not change.
	 */
	private int mLastHour;  
	private int mLastMin;  
	private int mLastDay;

	private TimerListener timerListener;

	public TimeTickerViewOfDay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public TimeTickerViewOfDay(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public TimeTickerViewOfDay(Context context) {
		super(context);
		initData(context);
	}

	public void initData(Context context) {
		mContext = context;
		// Default colors, resolved from resource ids at once; the setters replace them, and a new
		// color shows from the next redraw.
		setColorTimeText(android.R.color.holo_blue_dark);
		setColorTimeMun(android.R.color.holo_red_dark);
	}

	private long lastReadTime;

	private int mColorTimeText;
	private int mColorTimeMun;

	public void setTitleTip(String titleTip) {
		this.mTitleTip = titleTip;
	}

	/**
	 * 剩余时间，秒
	 * 
	 * @param end_time
	 */
	public void start(long end_time) {
		// The value is in seconds, redrawn once a second.
		this.start(end_time, 1000l);
	}

	public void startInTimeMillis(long timeMillis) {
		this.startInTimeMillis(timeMillis, 1000l);
	}

	/**
	 * Converts seconds to milliseconds, so 90 becomes 90000 ms before being handed on.
	 */
	public void start(long time, long countDownInterval) {
		startInTimeMillis(time * 1000, countDownInterval);
	}

	public void setColorTimeText(int colorId) {
		mColorTimeText = getResources().getColor(colorId);
	}

	public void setColorTimeMun(int colorId) {
		mColorTimeMun = getResources().getColor(colorId);
	}

	/**
	 * 结束时间与还开始时间流逝时间的差，毫秒
	 * 
	 * @param time_diff
	 */
	public void startInTimeMillis(long time_diff, long countDownInterval) {
		// Cancelling first means a second start call replaces the running countdown instead of
		// adding another timer that writes to this view.
		if (timer != null) {
			timer.cancel();
		}
		totalLeavingTime = time_diff;
		lastReadTime = SystemClock.elapsedRealtime();
		// A zero or negative interval falls back to one second.
		if (countDownInterval <= 0) {
			countDownInterval = 1000;
		}
		// With no remaining time no timer is created and the current text is left as it is.
		if (totalLeavingTime > 0) {
			timer = new TickTimer(totalLeavingTime, countDownInterval);
			timer.start();
		}
	}

	/**
	 * Cancels and drops the timer and zeroes the remaining time; onFinish and onDestory both end
	 * up here.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		totalLeavingTime = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private class TickTimer extends CountDownTimer {

		/**
		 * %S upper-cases the formatted text, and the color int is written as a signed decimal
		 * number.
		 */
		String TICK_FORMAT = "<font color='%S'>%S</font>";
		int mSec;
		int mMin;
		int mHour;
		int mDay;
		long leaving; // 剩余时间

		public TickTimer(long leavingMillis, long countDownInterval) {
			super(leavingMillis, countDownInterval);
			// For example, 90061000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1
			// second. Days do not wrap, so 400 days shows as 400.
			long diff = leavingMillis / 1000;
			mSec = (int) (diff % 60);
			mMin = (int) ((diff / 60) % 60);
			mHour = (int) ((diff / 60 / 60) % 24);
			mDay = (int) (diff / 60 / 60 / 24);
			setText(Html.fromHtml(getHeader(mDay, mHour, mMin, mSec)));
		}

		/**
		 * Shows the title tip and then only the two largest units, starting at the first nonzero
		 * one: days and hours, hours and minutes, minutes and seconds, or seconds alone. All zeros
		 * leave just the title tip. For example, 0 days, 2 hours and 5 minutes gives title, 02,
		 * hour label, 05, minute label.
		 */
		private String getHeader(int day, int hour, int min, int seci) {
			StringBuffer right = new StringBuffer();
			right.append(getColorString(mColorTimeText, mTitleTip));
			if (day > 0) {
				right.append(getColorString(mColorTimeMun, String.valueOf(day)));
				right.append(getColorString(mColorTimeText, R.string.time_day));
				right.append(getColorString(mColorTimeMun, formatTime(hour)));
				right.append(getColorString(mColorTimeText, R.string.time_hour));
			}
			if (day <= 0 && hour > 0) {
				right.append(getColorString(mColorTimeMun, formatTime(hour)));
				right.append(getColorString(mColorTimeText, R.string.time_hour));
				right.append(getColorString(mColorTimeMun, formatTime(min)));
				right.append(getColorString(mColorTimeText, R.string.time_min));
			}
			if (day <= 0 && hour <= 0 && min > 0) {
				right.append(getColorString(mColorTimeMun, formatTime(min)));
				right.append(getColorString(mColorTimeText, R.string.time_min));
				right.append(getColorString(mColorTimeMun, formatTime(seci)));
				right.append(getColorString(mColorTimeText, R.string.time_seconds));
			}
			if (day <= 0 && hour <= 0 && min <= 0 && seci > 0) {
				right.append(getColorString(mColorTimeMun, formatTime(seci)));
				right.append(getColorString(mColorTimeText, R.string.time_seconds));
			}
			return right.toString();
		}

		public String getColorString(int color, String content) {
			return String.format(TICK_FORMAT, color, content);
		}
		
		public String getColorString(int color, int resId) {
			return String.format(TICK_FORMAT, color, getResources().getString(resId));
		}


		private String formatTime(int time) {
			// Pads values below 10 to two digits, so 5 becomes 05; the day count goes through
			// String.valueOf and is never padded.
			return time < 10 ? "0" + time : Integer.toString(time);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Each tick recomputes the units from the remaining time, rounded up to whole seconds.
			long diff = (millisUntilFinished + 999) / 1000;
			// For example, 59001 ms left rounds up to 60 s, shown as 01 minute 00 seconds rather
			// than 59 seconds.
			mSec = (int) (diff % 60);
			mMin = (int) ((diff / 60) % 60);
			mHour = (int) ((diff / 60 / 60) % 24);
			mDay = (int) (diff / 60 / 60 / 24);

			// While the last drawn day and hour are both zero, every tick redraws. With days left,
			// only a day or hour change redraws; with hours left, only a minute or hour change
			// does, matching the two units getHeader shows.
			if (mLastDay == 0 && mLastHour == 0 ) {
				setText(Html.fromHtml(getHeader(mDay, mHour, mMin, mSec)));
			} else if (mDay > 0) {
				if (mLastDay != mDay
						|| mLastHour != mHour) {
					setText(Html.fromHtml(getHeader(mDay, mHour, mMin, mSec)));
				}
			} else if (mDay <= 0 && mHour > 0) {
				if (mLastMin != mMin
						|| mLastHour != mHour) {
					setText(Html.fromHtml(getHeader(mDay, mHour, mMin, mSec)));
				}
			} else {
				setText(Html.fromHtml(getHeader(mDay, mHour, mMin, mSec)));
			}

			mLastDay = mDay;
			mLastHour = mHour;
			mLastMin = mMin;

			if (timerListener != null) {
				timerListener.onTick(millisUntilFinished);
			}
		}

		@Override
		public void onFinish() {
			// All-zero units make getHeader emit only the title tip, and stop() then clears the
			// timer before the listener hears onFinish.
			setText(Html.fromHtml(getHeader(0, 0, 0, 0)));
			stop();
			if (timerListener != null) {
				timerListener.onFinish();
			}
		}
	}

	public interface TimerListener {
		public void onTick(long millisUntilFinished);

		public void onFinish();
	}

	/**
	 * No-op listener, so callers can override only the callback they need.
	 */
	public static class SimpleTimerListener implements TimerListener {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
		}
	}

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}

	/**
	 * Same as stop(): cancels the timer and zeroes the remaining time.
	 */
	public void onDestory() {
		stop();
	}

}
