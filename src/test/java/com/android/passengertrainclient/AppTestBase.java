package com.android.passengertrainclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.android.passengertrainclient.utils.TimeUtil;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.response.ResponseTypeProvider;
import com.sylanix.android.passtrain.response.Result;
import com.sylanix.android.passtrain.response.Serializer;
import com.sylanix.android.passtrain.util.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.TicketServer;

/**
 * Runs the app's screens under Robolectric against a fresh stub ticket server on the port that the
 * build's host setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String PHONE = "13800138000"; // registered in tickets.txt, password 123456
	protected static final String PASSWORD = "123456";

	protected TicketServer server;
	protected Application app;

	@Before
	public void startServer() throws IOException {
		// Port 8003 must match the host the app build calls, and post() assumes it too; every test
		// starts its own server from tickets.txt.
		server = new TicketServer(8003, Paths.get("stubs/server/tickets.txt"));
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
		// Resets the stub payment answer to unpaid so a test that set it to paid does not carry
		// over.
		PayTask.answerPaid(false);
	}

	/** Lets the main looper run until done holds, as the server's answers arrive. */
	protected static void waitFor(String what, BooleanSupplier done) {
		// Fails after 10 seconds instead of hanging the build.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Answers are delivered to the main looper, which Robolectric runs only when told, so
			// without this the condition never changes.
			ShadowLooper.idleMainLooper();
		}
	}

	/** The intent of the screen that was opened last, once one was opened. */
	protected Intent nextIntent(Class<? extends Activity> expected) {
		waitFor("a screen to open", () -> shadowOf(app).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent, so each started screen is checked once and
		// the next call sees the following one.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that was opened last, as Android would. */
	protected <T extends Activity> T next(Class<T> expected) {
		// A recorded start does not create the activity; this builds it from the same intent.
		return open(expected, nextIntent(expected));
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, so it is visible and its
		// views are laid out.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(app, cls));
	}

	/** Saves the account as the app does at login: the phone and the password's MD5. */
	protected void saveAccount(String phone, String password) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_tel", phone)
				.putString("user_pw", MD5Util.md5(password)).commit();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void clickItem(ListView list, int position) {
		// The list is not laid out, so a row is built for the position; the id passed equals the
		// position.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** Calls the stub server as the app does, outside any screen: POST form, JSON answer. */
	protected static String post(String method, String form) throws IOException {
		// The same path the app calls, with the form as the POST body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8003/ws/" + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter reads the whole body as one token; an empty body would throw
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	protected static boolean canLogIn(String phone, String password) throws IOException {
		// The server takes the password's MD5, as the app sends it; success is read by a text
		// match on the JSON answer.
		return post("appLogon", "phoneNum=" + phone + "&password=" + MD5Util.md5(password)).contains("\"success\":true");
	}

	/** Today's trips from the server, read as the app reads them. */
	@SuppressWarnings("unchecked")
	protected static QueryBcInfoRs todaysTrip(String lineId) throws IOException {
		// Today's date in the app's own format, parsed with the app's own serializer and response
		// type.
		String json = post("appQueryWaitingRoom", "departuredate=" + TimeUtil.getStringNowDate());
		Result<?> result = new Serializer().fromJson(json, ResponseTypeProvider.getApiResponseType("appQueryWaitingRoom"));
		for (QueryBcInfoRs trip : (ArrayList<QueryBcInfoRs>) result.getData()) {
			// The dash keeps a line id from matching a longer one that starts with the same text.
			if (trip.getFrequencyId().startsWith(lineId + "-")) {
				return trip;
			}
		}
		// Fails the test when the stub file has no trip of that line today.
		throw new AssertionError("no trip of " + lineId);
	}
}
