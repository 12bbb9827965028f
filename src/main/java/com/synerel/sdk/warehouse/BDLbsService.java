package com.synerel.sdk.warehouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device once and tells the province (and the city it keeps) to who asked: the last
 * known position of the device's location providers, turned into a place by the Geocoder.
 */
public class BDLbsService {

	public interface LocationNotify {
		void notify(String province, String latitude, String longitude);
	}

	private static BDLbsService sInstance;
	private final List<LocationNotify> mNotifies = new ArrayList<LocationNotify>();
	private Context mContext;
	private String mCurCity;

	public static synchronized BDLbsService getInstance() {
		if (sInstance == null) {
			sInstance = new BDLbsService();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/** Registers the listener and locates; it is told at once when a position is known. */
	public void addNotify(LocationNotify notify) {
		if (notify == null) {
			return;
		}
		mNotifies.add(notify);
		locate();
	}

	public String getCurCity() {
		return mCurCity;
	}

	/** Drops the listeners; init again before the next use. */
	public void deinit() {
		mNotifies.clear();
		mContext = null;
	}

	@SuppressLint("MissingPermission")
	private void locate() {
		if (mContext == null) {
			return;
		}
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best == null || !Geocoder.isPresent()) {
				return;
			}
			List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(best.getLatitude(),
					best.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getAdminArea() == null) {
				return;
			}
			Address address = addresses.get(0);
			mCurCity = address.getLocality();
			for (LocationNotify notify : new ArrayList<LocationNotify>(mNotifies)) {
				notify.notify(address.getAdminArea(), String.valueOf(best.getLatitude()),
						String.valueOf(best.getLongitude()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
