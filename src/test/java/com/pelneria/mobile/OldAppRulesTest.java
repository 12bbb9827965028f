/*
 * Checks, under Robolectric with the app's own application class, the rules the old request layer
 * keeps. URLSwitch rewrites hosts to the server system property. BasicRequest turns public fields
 * into post parameters. DataServer reports an unreachable server as an error code. Both HTTP
 * clients pass headers through, uploads go under the file's field name, and LFAccountManager
 * counts as signed in only with both the flag and a user. The stub server is started once for the
 * class and its address kept. Each test first rebinds the process-wide singletons to its own
 * application, and the After step puts the kept address back because several tests repoint the
 * server property.
 */
package com.pelneria.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelneria.mobile.commons.data.BasicRequest;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.net.LFHttpBuilder;
import com.pelneria.mobile.list.ProductRequest;
import com.pelneria.mobile.list.ProductResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import abs.URLSwitch;
import com.synerel.sdk.api.HttpsUtils;

/** The rules the old generation's requests rest on: addresses, parameters, errors, sign-in state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LFApplication.class)
public class OldAppRulesTest {
	/**
	 * Base address the stub server returned at class start; restore() writes it back after every
	 * test.
	 */
	private static String server;

	@BeforeClass
	public static void start() {
		server = OldAppTestSupport.startServer();
	}

	@Before
	public void app() throws Exception {
		// Runs before each test so DataServer and the preferences belong to this test's
		// application and start empty.
		OldAppTestSupport.useThisApplication();
	}

	@After
	public void restore() {
		// Tests set the property to a fixed port, to port 1 or to an echo server, or clear it.
		// Without this step the next test would be aimed at whatever was left.
		System.setProperty(HttpsUtils.SERVER_PROPERTY, server);
	}

	@Test
	public void hostsAreRewrittenToTheServerSettingOnlyWhenItIsSet() {
		System.setProperty(HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:4567");
		assertEquals("http://127.0.0.1:4567/search/iphone_list.jsp?wd=a",
				URLSwitch.redirect("http://isearch.shopmall.example/search/iphone_list.jsp?wd=a"));
		// Once the property is cleared, the address must come back unchanged.
		System.clearProperty(HttpsUtils.SERVER_PROPERTY);
		assertEquals("http://isearch.shopmall.example/search/iphone_list.jsp",
				URLSwitch.redirect("http://isearch.shopmall.example/search/iphone_list.jsp"));
	}

	/**
	 * A request holding each kind of field the parameter builder must tell apart: a set public
	 * string, a public string left null, a public int, and a package-private transient string.
	 */
	static class Sample extends BasicRequest {
		public String shown = "a";
		public String unset;
		public int count = 3;
		transient String hidden = "h";

		Sample() {
			// The address and method go to BasicRequest; the assertions expect the address field,
			// urlAddr, to stay out of the parameters.
			super("http://m.shopmall.example/x.jsp", "POST");
		}
	}

	@Test
	public void parametersAreThePublicFieldsOrTheWholeRequestUnderItsKey() {
		Sample sample = new Sample();
		// Without a post-data key, each public non-null field becomes its own entry, numbers as
		// decimal text: shown gives "a" and count gives "3".
		HashMap<String, String> fields = sample.obtainPostData();
		assertEquals("a", fields.get("shown"));
		assertEquals("3", fields.get("count"));
		// The null field, the transient non-public field and the base class's address field must
		// all be absent.
		assertFalse(fields.containsKey("unset") || fields.containsKey("hidden") || fields.containsKey("urlAddr"));

		// Setting a key switches to a single entry holding the whole request as JSON, with the
		// null and hidden fields left out and count kept as a number.
		sample.setPostDataKey("reqData");
		HashMap<String, String> whole = sample.obtainPostData();
		assertEquals(1, whole.size());
		assertEquals("{\"shown\":\"a\",\"count\":3}", whole.get("reqData"));
	}

	@Test
	public void anUnreachableServerGivesTheReadErrorAndNoData() {
		// Port 1 on this machine is where the test expects no listener, so the request cannot
		// connect.
		System.setProperty(HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
		ProductRequest request = new ProductRequest(LFProperty.NETSERVICEDOMIN + "mall/filter/iphone_filter_result_v252.jsp");
		request.setIsRefresh(true);
		// The read error code, no net origin and null data are what the caller gets back in place
		// of an exception.
		ProductResponse response = DataServer.getData(request, ProductResponse.class);
		assertEquals(DataServer.GET_DATA_CODE_NO_READ, response.getErrCode());
		assertFalse(response.getFromNet());
		assertNull(response.data);
	}

	@Test
	public void headersReachTheServerAsGivenOnBothClients() throws Exception {
		// got[0] receives the Authorization header and got[1] the body, both written by the echo
		// server's handler.
		final String[] got = new String[2];
		com.sun.net.httpserver.HttpServer echo = echo(got);
		try {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Bearer abc/def");
			// false and then true are passed as the flag named apache, choosing the client; the
			// same header, slash included, must arrive through both.
			for (boolean apache : new boolean[] {false, true}) {
				// echo() has set the server property, so this address is expected to be rewritten
				// onto the echo server.
				LFHttpBuilder.postUrl(RuntimeEnvironment.getApplication(), "http://m.shopmall.example/x.jsp", headers, new HashMap<String, String>(), apache, false, false);
				assertEquals("Bearer abc/def", got[0]);
			}
		} finally {
			// Stopping with no delay frees the port even when an assertion has failed.
			echo.stop(0);
		}
	}

	@Test
	public void anUploadedFileGoesUnderItsFieldName() throws Exception {
		final String[] got = new String[2];
		com.sun.net.httpserver.HttpServer echo = echo(got);
		try {
			// An empty temporary file is enough, since only the multipart header naming it is
			// checked.
			java.io.File picture = java.io.File.createTempFile("face", ".png");
			HashMap<String, java.io.File> files = new HashMap<String, java.io.File>();
			files.put("avatar", picture);
			// The upload runs as a background task, so the test polls for up to 20 seconds until
			// the echo server has recorded a body.
			new com.pelneria.mobile.commons.net.AsyncUpDownLoadFile(RuntimeEnvironment.getApplication(),
					"http://m.shopmall.example/user/update_user_info/v1", files).execute();
			OldAppTestSupport.waitFor(() -> got[1] != null, 20);
			// The part must carry the map key as its name and the file's own name as filename; the
			// whole body is the failure message.
			assertTrue(got[1], got[1].contains("name=\"avatar\"; filename=\"" + picture.getName() + "\""));
		} finally {
			echo.stop(0);
		}
	}

	@Test
	public void signedInNeedsTheFlagAndAUser() {
		// Empty account values with the login flag set must still not count as signed in.
		LFAccountManager.saveAccountInfo("", "", "");
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGIN);
		assertFalse(LFAccountManager.hasLogin());
		LFAccountManager.saveAccountInfo("42", "sign", "name");
		assertTrue(LFAccountManager.hasLogin());
		// Logging off must end the sign-in even though the user is still saved.
		LFAccountManager.setLogin(LFAccountManager.VALUE_LOGOFF);
		assertFalse(LFAccountManager.hasLogin());
	}

	/** A server on this machine that the requests go to; it answers "{}" and keeps the last request's Authorization header and body in got. */
	private static com.sun.net.httpserver.HttpServer echo(final String[] got) throws java.io.IOException {
		// Port 0 lets the system pick a free port, which is read back below to build the server
		// property.
		com.sun.net.httpserver.HttpServer echo = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", ex -> {
			got[0] = ex.getRequestHeaders().getFirst("Authorization");
			got[1] = new String(ex.getRequestBody().readAllBytes());
			// Content length 2 matches the two bytes of "{}".
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("{}".getBytes());
			ex.close();
		});
		echo.start();
		// Requests the app builds after this go to the echo server until restore() puts the stub
		// server back.
		System.setProperty(HttpsUtils.SERVER_PROPERTY, "http://127.0.0.1:" + echo.getAddress().getPort());
		return echo;
	}
}
