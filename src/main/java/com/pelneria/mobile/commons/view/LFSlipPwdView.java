/*
 * Builds a two-image on/off switch from a Gallery inflated from lf_slip_pwd. The selected gallery
 * position is mirrored in remember, which the status getter and setter read and write. Selecting
 * position 0 calls OnClose and position 1 calls OnOpen. A click on any item moves the selection to
 * the other position, so each click toggles the switch.
 */
package com.pelneria.mobile.commons.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelneria.mobile.commons.log.LFLog;
import com.britenix.lafaso.R;

public class LFSlipPwdView extends LinearLayout {
	private Context mContext = null;
	private Gallery mSwitchGallery = null;
	/**
	 * Index 0 holds the switch_pwd_on bitmap and index 1 the switch_pwd_off bitmap. Each index is
	 * also the gallery position that shows it.
	 */
	private Bitmap[] onOff = null;
	private ISlipOnOffClick mSlipOnOffClick;
	/**
	 * Holds the selected position: 0 means getRememberStatus returns true, and 1 means false.
	 */
	private int remember = 0;
	private boolean isClick = false;
	private SwitchAdapter switchAdapter;

	public LFSlipPwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		// The layout is attached to this view, so lf_slip_border and gallery_on_off must exist in
		// lf_slip_pwd.
		LayoutInflater.from(mContext).inflate(R.layout.lf_slip_pwd, this, true);

		ImageView view = (ImageView) findViewById(R.id.lf_slip_border);
		view.setImageResource(R.drawable.switch_pwd_border);
		onOff = new Bitmap[2];
		onOff[0] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.switch_pwd_on);
		onOff[1] = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.switch_pwd_off);
		mSwitchGallery = (Gallery) findViewById(R.id.gallery_on_off);
		switchAdapter = new SwitchAdapter(context);
		mSwitchGallery.setAdapter(switchAdapter);
		mSwitchGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						LFLog.log("XX", "position : " + position);
						// remember is updated before the callback, so the callback already sees
						// the new status through getRememberStatus.
						remember = position;
						switch (position) {
						case 0:	
							if(mSlipOnOffClick != null){
								mSlipOnOffClick.OnClose();
							}				
							break;
						case 1:
							if(mSlipOnOffClick != null){
								mSlipOnOffClick.OnOpen();
							}	
							break;
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});

		mSwitchGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LFLog.log("XX", "position : " + position);
				// The clicked position is ignored: the target is always the opposite of remember.
				// With remember 0, a click selects 1, and onItemSelected then calls OnOpen.
				int currentPosition = getSelectPosition(position);
				if (currentPosition == 0) {
					mSwitchGallery.setSelection(0);
				} else {
					mSwitchGallery.setSelection(1);
				}
			}
		});
	}
	

	public void setSlipOnOffClick(ISlipOnOffClick onoffclick) {
		mSlipOnOffClick = onoffclick;
	}


	public boolean getRememberStatus() {
		return remember == 0 ? true : false;
	}

	public void setRememberStatus(boolean flag) {
		remember = flag ? 0 : 1;
		// A selection change made here can reach onItemSelected, so the registered callback may
		// fire.
		mSwitchGallery.setSelection(remember);
	}

	private int getSelectPosition(int position) {
		int temp = 0;
		switch (remember) {
		case 1:
			temp = 0;
			break;
		case 0:
			temp = 1;
			break;
		}
		return temp;
	}

	public interface ISlipOnOffClick {

		public void OnOpen();

		public void OnClose();

	}

	class SwitchAdapter extends BaseAdapter {
		private Context mContext = null;

		public SwitchAdapter(Context cxt) {
			this.mContext = cxt;
		}

		@Override
		public int getCount() {
			// The count is always 2, one item per bitmap.
			return onOff.length;
		}

		@Override
		public Object getItem(int position) {
			return onOff[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A new item becomes an ImageView that stretches its bitmap to fill with FIT_XY.
			if (convertView == null) {
				ImageView onoff = new ImageView(mContext);
				onoff.setScaleType(ImageView.ScaleType.FIT_XY);
				onoff.setImageBitmap(onOff[position]);
				view = onoff;
			} else {
				view = convertView;
			}

			return view;
		}
	}
}
