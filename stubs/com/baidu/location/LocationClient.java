// Stand-in for Baidu's location SDK (com.baidu.location, v3 API): answers with the device's last
// known position from the platform's LocationManager (network first, or GPS when the options
// open it), and the province the platform's Geocoder names for it. Without a position it
// answers TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		// Unlike Baidu's SDK, which answers later from its own service, listeners are called here
		// at once, with the platform's last known position in its own coordinates whatever
		// coorType asks.
		BDLocation location = locate();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
		return 0;
	}

	public int requestPoi() {
		if (!started) {
			return 1;
		}
		BDLocation location = locate();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceivePoi(location);
		}
		return 0;
	}

	private BDLocation locate() {
		Location last = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (last == null && option.openGps) {
					last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
			}
		} catch (SecurityException e) {
			last = null;
		}
		if (last == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
		}
		String province = null;
		try {
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				province = found.get(0).getAdminArea();
			}
		} catch (Exception e) {
			province = null;
		}
		// Even a GPS position is reported as a network fix.
		return new BDLocation(BDLocation.TypeNetWorkLocation, last.getLatitude(), last.getLongitude(), province);
	}
}
