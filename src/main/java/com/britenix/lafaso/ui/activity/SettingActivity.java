/*
 * Drives the settings screen: the notification switch, image cache size and clearing, the version
 * check, the warehouse, address and service links, and logout. Session login and logout broadcasts
 * toggle the logout button while the screen lives. The receiver and the warehouse callback are
 * registered during setup and removed in onDestroy. The cache size is computed on a background
 * task by walking the cache directory and formatted as KB or MB. Clearing the cache runs
 * asynchronously, and cleanNotify then hides the size label. Tapping the title five times within
 * five seconds opens a hidden activity.
 */
package com.britenix.lafaso.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.britenix.lafaso.R;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.eggs.EggsActivityPelneria;
import com.britenix.lafaso.sdkwrapper.BaseActivityWrapper;
import com.britenix.lafaso.ui.widget.SwitchButton.SwitchButton;
import com.britenix.lafaso.utils.VersionManager;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;

import java.io.File;

public class SettingActivity extends BaseActivityWrapper implements View.OnClickListener,
        IWareHouse, CompoundButton.OnCheckedChangeListener, AQUtility.CacheCleanCallback, VersionManager.VersionCallback {

    private SwitchButton mAccessNotice;
    private View mLogout;

    private TextView mCacheSize;
    private TextView mWarehouseTv;

    private CpPage cpPage = null;

    /**
     * On logout this hides the logout button and shows a toast; on login success it shows the
     * button.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
                if (mLogout.getVisibility() == View.VISIBLE)
                    mLogout.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.logout_success);
            } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
                if (mLogout.getVisibility() != View.VISIBLE)
                    mLogout.setVisibility(View.VISIBLE);
            }
        }
    };

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mCacheSize = (TextView) findViewById(R.id.pic_cache_size);
		mAccessNotice = (SwitchButton) findViewById(R.id.accept_notice_switch_btn);
        cpPage = new CpPage(Cp.page.SETTING_PAGE);
		
		findViewById(R.id.warehouse_layout).setOnClickListener(this);
		findViewById(R.id.address_info_layout).setOnClickListener(this);
		findViewById(R.id.service_link_layout).setOnClickListener(this);
		mWarehouseTv = (TextView) findViewById(R.id.warehouse_tv);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(cpPage != null){
			CpPage.enter(cpPage);
		}
	}

	@Override
	protected void initListener() {
		findViewById(R.id.clear_image_cache).setOnClickListener(this);
		findViewById(R.id.update_version).setOnClickListener(this);
		mLogout = findViewById(R.id.logout_btn);
		mLogout.setOnClickListener(this);
		mAccessNotice.setOnCheckedChangeListener(this);
		
		// Paired with the unregister call in onDestroy, so broadcasts sent while another screen is
		// on top still reach it.
		LocalBroadcasts.registerLocalReceiver(mReceiver, SessionActionConstants.SESSION_LOGIN_SUCCESS, SessionActionConstants.SESSION_LOGOUT);
	}
	
	/**
	 * Counts title taps. The first tap of a round schedules a reset to 0.
	 */
	private int mEggCount = 0;
	@Override
	public void onTitleClicked() {
		mEggCount++;
		if(mEggCount == 1){
			// The reset fires 5000 ms after the first tap. Taps at 0, 1, 2, 3 and 4 seconds open
			// the egg screen, while four taps followed by a pause past five seconds bring the
			// count back to 0. A round that does open the screen still has its pending reset.
			BaseApplication.getHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mEggCount = 0;
				}
			}, 5000);
		}
		if(mEggCount >= 5){
			Intent intent = new Intent(this,EggsActivityPelneria.class);
			startActivity(intent);
			mEggCount = 0;
		}
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
        // mLogout is assigned in initListener, so this depends on initListener having run first.
        if (Session.isLogin() && mLogout.getVisibility() != View.VISIBLE)
            mLogout.setVisibility(View.VISIBLE);

        // The switch is set to the stored value, and onCheckedChanged ignores unchanged values, so
        // this step records no event.
        mAccessNotice.setChecked(AppConfig.isReceiveNotification(this));
        getTotalCacheSize();
        ((TextView) findViewById(R.id.version_info)).setText(VersionManager.getInstance().getVersionName());
        
        // Paired with removeWareHouseCallBack in onDestroy; refreshAll then finishes this screen.
        WareHouseHelper.addWareHouseCallback(this);
        
        initReceivedCity();
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.warehouse_layout:
                startActivity(new Intent(this, PelneRiaWareActivity1.class));
                break;

            case R.id.address_info_layout:
                Address.manageAddress(this);
                break;
            case R.id.clear_image_cache: // 清除缓存
                cleanCache();
                // The event is recorded right after the asynchronous clean starts, not when it
                // completes.
                CpEvent.trig(Cp.event.WIPE_CACHE_EVENT);
                break;

            case R.id.service_link_layout: // 服务链接
                Cordova.startCommonWebActivity(this, "http://w.shop.example/b/da6a772e61209138", getString(R.string.server_link_pelneria2));
                break;

            case R.id.update_version: // 更新
                updateVersion();
                CpEvent.trig(Cp.event.UPDATE_EVENT);
                break;

            case R.id.logout_btn: // 注销
            	// The left button only closes the dialog; the right button runs logout.
            	new CustomDialogBuilder(this)
            			.title(R.string.dialog_tip)
            			.text(R.string.logout_tip)
            			.leftBtn(R.string.dialog_negative, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {}
						})
						.rightBtn(R.string.logout_comfirm, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								logout();					
							}
						})
						.build()
						.show();

                break;
        }
    }

    private void initReceivedCity() {
        if (mWarehouseTv != null) {
            String city = WareHouse.getCityName(this);
			// A null or empty city name falls back to the current province.
			if (!TextUtils.isEmpty(city)) {
				mWarehouseTv.setText(city);
			} else {
				mWarehouseTv.setText(WareHouse.getCurrentProvince(this));
			}
		}
	}

	private void logout() {
		// Ends the session, empties the cart, then closes the settings screen.
		Session.logout();
		Cart.clearCart();
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.accept_notice_switch_btn:
			// Writes the preference and fires the tracking event only when the new state differs
			// from the stored one, which avoids duplicate events. The JSON payload carries "1" for
			// on and "2" for off.
			if (AppConfig.isReceiveNotification(this) != isChecked) {
				AppConfig.setReceiveNotification(this, isChecked);
				if (isChecked) {
					CpEvent.trig(Cp.event.RECEIVE_ADVICE_EVENT, "{\"is_receive_advice\":\"1\"}");
				} else {
					CpEvent.trig(Cp.event.RECEIVE_ADVICE_EVENT, "{\"is_receive_advice\":\"2\"}");
				}
				
			}
			break;
		}

	}

	@Override
	public void cleanNotify() {
		
    	// Android views may only be changed on the UI thread, so the toast and the label change
    	// are posted there.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
                ToastUtils.showToast(getString(R.string.mycenter_clear_success));
                mCacheSize.setVisibility(View.GONE);
			}
		});
		
	}

    private void cleanCache() {
        AQUtility.cleanCacheAsync(this, 0, 0, this);
    }

	@Override
	public void versionResult(int result) {
		switch (result) {
		// this result code closes the settings screen
        case 1234:
            finish();
            break;
        }

	}

	private void updateVersion() {
		if (Utils.isNetworkAvailable(this)) {
            // The check result comes back through versionResult, which finishes the screen on code
            // 1234.
            VersionManager.getInstance().checkAPK(this, true, this);
		} else {
			ToastUtils.showToast(getString(R.string.network_connection_msg));
		}

	}

    private void getTotalCacheSize() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return "" + convertFileSize(getCurrentCacheSize(AQUtility.getCacheDir(SettingActivity.this)));
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // convertFileSize returns "0" for anything under 1024 bytes, so tiny or empty
                // caches leave the label as the layout defines it.
                if (!s.equals("0")) {
                    mCacheSize.setVisibility(View.VISIBLE);
                    mCacheSize.setText(s);
                }
            }
        }.execute();
    }

    @Override
    public int cartNum() {
        return 0;
    }

    @Override
    public void resetTitle(String currentProvince) {
    }

    @Override
    public void refreshAll() {
        // Closes the settings screen when the warehouse helper requests a full refresh.
        finish();
    }

    private static long getCurrentCacheSize(File dir) {
        long size = 0;
        // listFiles returns null for a non-directory or an unreadable directory, and such entries
        // add 0 bytes.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Recurses into subdirectories, so the total counts every nested file's
                    // length.
                    size += getCurrentCacheSize(file);
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Divides by 1024 for KB or 1048576 for MB and keeps one decimal up to 100 units, dropping it
     * above that. For example, 1536 bytes gives "1.5 KB" and 150 MiB gives "150 MB". String.format
     * uses the default locale, so the decimal separator can vary.
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        String sizeStr = String.valueOf(0);

        if (size >= mb) {
            float f = (float) size / mb;
            sizeStr = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            sizeStr = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        }

        return sizeStr;
    }
    
    /**
     * 初始化标题仓名称
     */
    private void initWarehouseTitle() {
		// On success the province name is written into the warehouse label; on failure the label
		// is left unchanged.
		WareHouseHelper.getCurrentProvince(new LoadCurrentProvinceCallback() {
			@Override
			public void getProvinceSuccess(String currentProvince) {
				setWarehouseTitle(currentProvince);
			}

			@Override
			public void getProvinceFail() {
			}
		}, true);
	}
    
    /**
     * 设置标题仓名称
     * @param currentProvince 当前仓名称
     */
	public void setWarehouseTitle(String currentProvince) {
		// Guards against a call arriving before initView has found the label.
		if (mWarehouseTv != null) {
			mWarehouseTv.setText(currentProvince);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the callback and receiver registrations made in initData and initListener, so no
        // update reaches a destroyed screen.
        WareHouseHelper.removeWareHouseCallBack(this);
        LocalBroadcasts.unregisterLocalReceiver(mReceiver);
    }
}
