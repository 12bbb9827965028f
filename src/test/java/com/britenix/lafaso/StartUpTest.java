/*
 * Robolectric tests of the app's start-up requests against the stub server. They cover a crash
 * report's upload, the start-up info that gives the province list's address and version, that
 * list's download, saved copy and fallback, and a chosen province's delivery area. Each request
 * answers through a VipAPICallback that fills an AtomicReference, and waitFor runs the main looper
 * until the reference holds a value. WareHouseKey.WAREHOUSE_DOWN_URL is a static that tests set,
 * directly or through initWareHouseInfo, so it is shared between them.
 */
package com.britenix.lafaso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.WareHouseKey;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.WareHousePreferencesUtils;
import com.britenix.lafaso.custom.StartUpCreator;
import com.jalsalia.bugly.TencentBuglyUtil;
import com.britenix.lafaso.model.entity.StartUpInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.CrashApi;

/**
 * The start's requests, as the splash makes them, and the province list (the
 * delivery-area choice), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/** Set before the app starts, as on a phone pointed at the stub server. */
	@BeforeClass
	public static void server() {
		// ShopServer.start() returns the base address kept in the property;
		// aFailedReloadKeepsTheSavedListAndIsTriedAgain reads it back to build its URLs.
		System.setProperty("lafaso.server", server.ShopServer.start());
	}

	@Test
	public void aReportedExceptionReachesTheServerTheAppIsPointedAt() throws Exception {
		// a reported exception goes to the server the app is pointed at, which keeps it
		String message = "crash report " + System.nanoTime();
		TencentBuglyUtil.postException(new IllegalStateException(message));
		// The loop ends as soon as the message is found; otherwise it gives up after 500 × 20 ms,
		// about ten seconds, and the assert below fails.
		for (int i = 0; i < 500 && !reported(message); i++) {
			Thread.sleep(20);
		}
		assertTrue(reported(message));
	}

	private static boolean reported(String message) {
		// Each upload the stub CrashApi kept is decoded as UTF-8 and searched for the message
		// anywhere in its text, so the report's layout does not matter.
		for (byte[] upload : CrashApi.uploads()) {
			if (new String(upload, java.nio.charset.StandardCharsets.UTF_8).contains(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startupInfoLeadsToTheServersProvinceList() {
		// The runner must have built LeApplication itself and not a plain Application.
		assertTrue(RuntimeEnvironment.getApplication() instanceof LeApplication);
		final AtomicReference<Object> info = new AtomicReference<Object>();
		StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				info.set(data);
			}
		});
		waitFor(info);
		// waitFor has already failed the test if no answer came, so the cast sees a value.
		StartUpInfo startUpInfo = (StartUpInfo) info.get();
		LeApplication.setStartUpInfo(startUpInfo);
		StartUpInfo.WarehouseInfosEntity warehouse = startUpInfo.getWarehouse_info();
		// The list's address and version come from the start-up info; the assert below checks that
		// the address became the static one that loadWareData downloads from.
		WareHouseHelper.initWareHouseInfo(RuntimeEnvironment.getApplication(), warehouse.getUrl(),
				warehouse.getVersion());
		assertEquals(warehouse.getUrl(), WareHouseKey.WAREHOUSE_DOWN_URL);

		// false lets the list be downloaded, so its first province and warehouse code come from
		// the stub server.
		List<HouseResult> provinces = loadWareData(false);
		assertEquals("广东省", provinces.get(0).getProvince_name());
		assertEquals("VIP_NH", provinces.get(0).getWarehouse());
		// The list is kept: without network use (forced local) the same list comes back.
		assertNotNull(WareHousePreferencesUtils.getStringByKey("warehouse_json"));
		assertEquals(provinces.size(), loadWareData(true).size());
	}

	@Test
	public void aFailedReloadKeepsTheSavedListAndIsTriedAgain() {
		String base = System.getProperty("lafaso.server");
		// A list downloaded and saved from this address sets the size that every failed reload
		// must hand back.
		WareHouseKey.WAREHOUSE_DOWN_URL = base + "/warehouse/province.json";
		int saved = loadWareData(false).size();
		// Version 1 is recorded as the saved list's, so the version 2 given below counts as newer.
		WareHousePreferencesUtils.addConfigInfo(RuntimeEnvironment.getApplication(), "city_version", "1");
		// a newer list whose download fails (404), then one that doesn't parse
		WareHouseHelper.initWareHouseInfo(RuntimeEnvironment.getApplication(), base + "/warehouse/v2.json", 2);
		// The failed download leaves the saved list in place, so the same size comes back.
		assertEquals(saved, loadWareData(false).size());
		// This address answers, but not with a province list, so the load cannot use it.
		WareHouseKey.WAREHOUSE_DOWN_URL = base + "/common/now_time/v1";
		assertEquals(saved, loadWareData(false).size());
		// Neither failure recorded version 2, so the newer list is still due.
		assertEquals("1", WareHousePreferencesUtils.getStringByKey("city_version"));
		// Version 2 is given again at an address that serves the list; this load succeeds and
		// records the version.
		WareHouseHelper.initWareHouseInfo(RuntimeEnvironment.getApplication(), base + "/warehouse/province.json", 2);
		loadWareData(false);
		assertEquals("2", WareHousePreferencesUtils.getStringByKey("city_version"));
	}

	@Test
	public void withoutListAddressOrCacheTheBundledProvincesStand() {
		// With an empty address nothing is downloaded, and the first two provinces are the ones
		// checked below.
		WareHouseKey.WAREHOUSE_DOWN_URL = "";
		List<HouseResult> provinces = loadWareData(false);
		assertEquals("广东", provinces.get(0).getShort_name());
		assertEquals("上海市", provinces.get(1).getProvince_name());
	}

	@Test
	public void aChosenProvinceSavesItsDeliveryArea() {
		HouseResult province = new HouseResult();
		province.province_id = "104101";
		province.province_name = "广东省";
		province.warehouse = "VIP_NH";
		// The delivery area is expected to become this fourth-level id, not province_id.
		province.fourth_province_id = "104101101101";
		final AtomicReference<Object> done = new AtomicReference<Object>();
		// The province is picked by name from the one-item list; the third argument is passed as
		// null.
		WareCreator.getWareController().setWareHouse(Arrays.asList(province), "广东省", null, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				done.set(data);
			}
		});
		waitFor(done);
		assertEquals("104101101101", WareHouse.getDeliveryAreaId(RuntimeEnvironment.getApplication()));
	}

	@SuppressWarnings("unchecked")
	private static List<HouseResult> loadWareData(boolean forceLocal) {
		final AtomicReference<Object> list = new AtomicReference<Object>();
		WareCreator.getWareController().loadWareData(forceLocal, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				list.set(data);
			}
		});
		waitFor(list);
		// The cast is unchecked; a callback given null counts as no answer and fails in waitFor.
		return (ArrayList<HouseResult>) list.get();
	}

	/**
	 * Each pass sleeps 20 ms, then runs the tasks waiting on the main looper, where the callbacks
	 * are delivered. After 500 passes, about ten seconds, it asserts that the reference was set.
	 */
	private static void waitFor(AtomicReference<Object> ref) {
		for (int i = 0; i < 500 && ref.get() == null; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(ref.get());
	}
}
