// Stand-in for Baidu's location SDK (com.baidu.location, v3 API).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
