/*
 * Checks the app's standalone rules against fixed inputs: phone and password validation, version
 * comparison, date checks and formatting, how request failures become error codes and texts, typed
 * JSON responses, the one-screen-per-class rule, and the JSON and string parsers. Most cases call
 * static utilities directly. The failure case stops the shared stub `server`, serves a broken one
 * on the same port 8003, and then assigns a fresh TicketServer to `server` so that later tests
 * still have one.
 */
package com.android.passengertrainclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.passengertrainclient.activity.PassengerLoginActivity;
import com.android.passengertrainclient.utils.ActivityUtil;
import com.android.passengertrainclient.utils.ErrorCodeTranUtil;
import com.android.passengertrainclient.utils.StringUtil;
import com.android.passengertrainclient.utils.TimeUtil;
import com.android.passengertrainclient.utils.VersionCheckUtil;
import com.android.passengertrainclient.vo.City;
import com.android.passengertrainclient.vo.QueryBcResult;
import com.android.passengertrainclient.vo.VersionInfo;
import com.sun.net.httpserver.HttpServer;
import com.sylanix.android.passtrain.entity.request.LoginRq;
import com.sylanix.android.passtrain.entity.response.OrderQueryRs;
import com.sylanix.android.passtrain.httpservice.HttpResponseIf;
import com.sylanix.android.passtrain.httpservice.RequestQuery;
import com.sylanix.android.passtrain.response.ResponseTypeProvider;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.response.Serializer;
import com.sylanix.leshan.buyticket.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.TicketServer;

public class RulesTest extends AppTestBase {

	@Test
	public void phoneAndPasswordChecks() {
		// Only an 11-digit number starting with 1 passes: 10 digits, 12 digits and a leading 2 all
		// fail.
		assertTrue(StringUtil.isCellphone("13800138000"));
		assertFalse(StringUtil.isCellphone("1380013800"));
		assertFalse(StringUtil.isCellphone("138001380001"));
		assertFalse(StringUtil.isCellphone("23800138000"));
		// Password length must be 6 to 20 inclusive; null is rejected with false rather than an
		// exception.
		assertFalse(StringUtil.pwdLengthIsOK(null));
		assertFalse(StringUtil.pwdLengthIsOK("12345"));
		assertTrue(StringUtil.pwdLengthIsOK("123456"));
		assertTrue(StringUtil.pwdLengthIsOK("12345678901234567890"));
		assertFalse(StringUtil.pwdLengthIsOK("123456789012345678901"));
	}

	/**
	 * Varies only the first VersionInfo field against the app's own version and leaves the other
	 * two fields empty.
	 */
	private boolean newer(String server) {
		return VersionCheckUtil.hasNewVersion(app, new VersionInfo(server, "", "")); // the app is 1.0
	}

	@Test
	public void onlyAHigherServerVersionCountsAsNew() {
		// By these cases the comparison is by segment, not by string: 1.0.1 beats 1.0, while 1.0.0
		// equals 1.0 and so is not newer.
		assertTrue(newer("1.1"));
		assertTrue(newer("2.0"));
		assertFalse(newer("1.0"));
		assertFalse(newer("0.9"));
		assertTrue(newer("1.0.1"));
		assertFalse(newer("1.0.0"));
	}

	/**
	 * Returns today shifted by offset days as yyyy-MM-dd, since %tF is ISO date form; Calendar.add
	 * carries across month and year ends.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return String.format("%tF", c);
	}

	@Test
	public void datesBeforeTodayAndDateTexts() {
		// Yesterday counts as before today but today does not; unparseable text gives false
		// instead of throwing.
		assertTrue(TimeUtil.isBeforeToday(day(-1)));
		assertFalse(TimeUtil.isBeforeToday(day(0)));
		assertFalse(TimeUtil.isBeforeToday(day(1)));
		assertFalse(TimeUtil.isBeforeToday("not a date"));
		// 2026-12-12 is a Saturday, hence 周六; the Chinese form drops the seconds, and input not in
		// yyyy-MM-dd form gives an empty string.
		assertEquals("2026/12/12 周六", TimeUtil.getDateStrWithWeekday("2026-12-12"));
		assertEquals("2026年12月12日周六 08:30", TimeUtil.getDateStrWithWeekdayChinese("2026-12-12 08:30:00"));
		assertEquals("", TimeUtil.getDateStrWithWeekday("12/12/2026"));
	}

	/**
	 * Sends one appLogon and returns the code it fails with, or -1 on success. The one-element
	 * array lets the callbacks write a result, and 0 means no answer yet, so a failure code of 0
	 * would never end the wait.
	 */
	private int failureCode() {
		final int[] code = { 0 };
		LoginRq login = new LoginRq();
		login.phoneNum = PHONE;
		login.password = PASSWORD;
		new RequestQuery().asynRequest(app, "appLogon", login, new HttpResponseIf() {
			public void doSomeThingAfterReqSuccess(Result<?> result, String methodId) {
				code[0] = -1;
			}

			public void doSomeThingAfterReqFail(int erroerCode, String methodId) {
				code[0] = erroerCode;
			}
		});
		// asynRequest returns before the answer arrives, so the method waits until a callback has
		// set the flag.
		waitFor("the answer", () -> code[0] != 0);
		return code[0];
	}

	@Test
	public void requestFailuresBecomeErrorCodesAndTexts() throws Exception {
		// With nothing listening on the port, the client reports 1003.
		server.stop();
		assertEquals(1003, failureCode());
		// Every path answers HTTP 500 with the two-byte body "{}" (length 2 matches the header),
		// which the client reports as 1001.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 8003), 0);
		broken.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		broken.start();
		try {
			assertEquals(1001, failureCode());
		} finally {
			// The broken server has to release port 8003 before the new TicketServer binds it, and
			// the finally ensures this happens even when the assertion fails.
			broken.stop(0);
			server = new TicketServer(8003, Paths.get("stubs/server/tickets.txt"));
		}
		assertEquals(app.getString(R.string.errcode_1001), ErrorCodeTranUtil.tranErrorCodeToString(app, 1001));
		assertEquals(app.getString(R.string.errcode_1002), ErrorCodeTranUtil.tranErrorCodeToString(app, 1002));
		// 1001 and 1002 have their own texts, while 1003 falls back to the errcode_1000 text.
		assertEquals(app.getString(R.string.errcode_1000), ErrorCodeTranUtil.tranErrorCodeToString(app, 1003));
	}

	@Test
	public void responseTypesAreTypedOrFallBackToString() {
		Serializer serializer = new Serializer();
		Result<?> visitor = serializer.fromJson("{\"success\":true,\"msg\":\"\",\"data\":\"true\"}",
				ResponseTypeProvider.getApiResponseType("appQueryVisitor"));
		assertEquals("true", visitor.getData());
		Result<?> orders = serializer.fromJson("{\"success\":true,\"data\":[{\"orderID\":\"7\",\"paystatus\":-1,"
				+ "\"ticketList\":[{\"ticketnumber\":\"123\"}]}]}", ResponseTypeProvider.getApiResponseType("appQueryOrderList"));
		// The cast is unchecked; the list type comes only from the response type that was passed
		// to fromJson.
		OrderQueryRs order = ((List<OrderQueryRs>) orders.getData()).get(0);
		assertEquals(-1, order.getPaystatus());
		assertEquals("123", order.getTicketList().get(0).getTicketnumber());
	}

	@Test
	public void oneLiveScreenPerClass() {
		Activity first = open(PassengerLoginActivity.class);
		// Opening a second screen of the same class finishes the first; finishActivity by class
		// then finishes the survivor.
		Activity second = open(PassengerLoginActivity.class);
		assertTrue(first.isFinishing());
		assertFalse(second.isFinishing());
		ActivityUtil.getInstance().finishActivity(PassengerLoginActivity.class);
		assertTrue(second.isFinishing());
	}

	@Test
	public void jsonParsersAndListHelpers() throws JSONException {
		// Fields shared by both trips, which differ only in SITENAME.
		String trip = "\"DEPARTURE\":\"成都\",\"DESTINATION\":\"乐山\",\"CLASSLINE_NAME\":\"L\",\"FREQUENCY_ID\":\"1\","
				+ "\"surplusTic\":\"3\",\"TICKETFACEVALUE\":\"45\",\"DEPARTUREDATE\":\"d\",\"DEPARTURETIME\":\"t\"";
		List<QueryBcResult> trips = StringUtil.parseJsonFromQueryBcResultData(
				new JSONArray("[{" + trip + ",\"SITENAME\":\"A%B%C\"},{" + trip + ",\"SITENAME\":\"A\"}]"));
		// SITENAME is split on %, so "A%B%C" gives three stops, while a single name without %
		// gives null rather than a one-element array.
		assertArrayEquals(new String[] { "A", "B", "C" }, trips.get(0).getSiteNames());
		assertNull(trips.get(1).getSiteNames());
		try {
			StringUtil.parseJsonFromQueryBcResultData(new JSONArray("[{\"DEPARTURE\":\"成都\"}]"));
			// A trip missing required fields must throw JSONException; reaching this line means
			// the parser accepted it.
			throw new AssertionError("a trip without its fields was read");
		} catch (JSONException expected) {
		}
		// Ticket numbers come back in input order.
		assertEquals(Arrays.asList("111", "222"), StringUtil.getTicketNum(StringUtil.parseRideCodeFromJsonData(
				new JSONArray("[{\"TICKETNUMBER\":\"111\",\"tid\":\"1\"},{\"TICKETNUMBER\":\"222\",\"tid\":\"2\"}]"))));

		// Each city record is four colon-separated fields ended by a comma, and the first field is
		// the id; without the trailing comma the result is null.
		List<City> cities = StringUtil.getCityData("5101:CD:成都:chengdu,");
		assertEquals("5101", cities.get(0).getCityId());
		assertNull(StringUtil.getCityData("5101:CD:成都:chengdu"));
		// A count of 3 gives "1" to "3"; a negative count gives null.
		assertArrayEquals(new String[] { "1", "2", "3" }, StringUtil.getStringArr("3"));
		assertNull(StringUtil.getStringArr("-1"));
	}
}
