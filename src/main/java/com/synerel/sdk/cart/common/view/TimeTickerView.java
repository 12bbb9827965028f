/*
 * A TextView that counts down a duration and shows the minutes and seconds left through a format
 * string, "%s:%s" by default. Each start method turns its input into milliseconds and passes it to
 * startInTimeMillis, which cancels any running countdown and builds a new inner CountDownTimer. On
 * every tick that timer rewrites the text and tells the optional listener. stop() cancels the
 * timer and drops the listener, and it also runs when the view leaves the window.
 */
package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTickerView extends TextView {
	private TimerListener timerListener;
	private int mTextSyle = Typeface.NORMAL;
	private long leavingSeconds;
	private TickTimer timer;
	public static final int CART_FLAG = 0;
	public static final int ORDER_FLAG = 1;
	private int type = CART_FLAG;
	private String flag = "";

	public TimeTickerView(Context context) {
		super(context);
	}

	public TimeTickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void start(long time) {
		start(time, 1000);
	}

	public void startInTimeMillis(long timeMillis) {
		startInTimeMillis(timeMillis, 1000);
	}

	public void start(long time, long interval) {
		startInTimeMillis(1000l * time, interval);
	}

	/**
	 * Cancelling first means only one countdown writes the text. An interval of zero or less falls
	 * back to 1000 ms. A duration of zero or less starts nothing and leaves the text as it was.
	 */
	public void startInTimeMillis(long timeMillis, long interval) {
		if (timer != null) {
			timer.cancel();
		}
		leavingSeconds = timeMillis;
		lastReadTime = SystemClock.elapsedRealtime();
		if (interval <= 0) {
			interval = 1000;
		}
		if (leavingSeconds > 0) {
			timer = new TickTimer(leavingSeconds, interval);
			timer.start();
		}
	}

	@Deprecated
	public void start(long time, int type, String flag) {
		this.type = type;
		this.flag = flag;
		start(time);
	}

	/**
	 * The listener is cleared here as well, so it must be set again after every stop, including
	 * the stop that onFinish makes.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		leavingSeconds = 0;
		timerListener = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}

	private class TickTimer extends CountDownTimer {

		int min;
		int sec;
		long leaving;

		/**
		 * The first text is drawn here, before any tick. For example, 125000 ms gives diff 125,
		 * sec 5 and min 2, which shows "02:05". Hours are dropped by the % 60, so 3725 s also
		 * shows "02:05".
		 */
		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			long diff = millisInFuture / 1000;
			sec = (int) (diff % 60);
			min = (int) (diff / 60 % 60);
			setText(getHeader(min, sec));
		}

		/**
		 * TICK_FORMAT is read on every call, so a new format appears on the next tick.
		 */
		private SpannableString getHeader(int m, int s) {
			String timeString = String.format(TICK_FORMAT,
					formatTime(m), formatTime(s));
			return new SpannableString(timeString);
		}

		private String formatTime(int t) {
			return t < 10 ? ("0" + t) : Integer.toString(t);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			leaving = millisUntilFinished;
			// Minutes and seconds are recomputed from the remaining time, rounded up to whole seconds.
			long diff = (millisUntilFinished + 999) / 1000;
			// For example, 1001 ms left gives diff 2, so the text shows "00:02" and not "00:01".
			sec = (int) (diff % 60);
			min = (int) (diff / 60 % 60);
			setText(getHeader(min, sec));

			if (timerListener != null) {
				timerListener.onTick(millisUntilFinished);
			}
		}

		@Override
		public void onFinish() {
			// 结束 将后表全部置为0
			setText(getHeader(0, 0));
			// The listener is copied before stop(), because stop() nulls timerListener; without
			// the copy, onFinish would never reach it.
			TimerListener listener = timerListener;
			TimeTickerView.this.stop();
			if (listener != null) {
				listener.onFinish();
			}
		}

	}

	private long lastReadTime;
	private String TICK_FORMAT = "%s:%s";

	public interface TimerListener {
		public void onTick(long millisUntilFinished);

		public void onFinish();
	}

	public static class SimpleTimerListener implements TimerListener {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
		}

	}

	/**
	 * The format gets two zero-padded strings, minutes first and then seconds.
	 */
	public void setTickerFormat(String format) {
		TICK_FORMAT = format;
	}
}
