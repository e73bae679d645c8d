/*
 * Drives the splash, home screen and home tiles under Robolectric against the stub ticket server.
 * The splash cases advance simulated time on the main looper to show that the next screen appears
 * after the delay, and that which screen it is depends on whether an account is saved. The home
 * cases first sell one trip out through the server. They then check that its row reads sold out
 * and only toasts, that a bookable row hands its trip and cities to the order form, that the
 * orders tile needs a saved account, and that back asks before exiting.
 */
package com.android.passengertrainclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.passengertrainclient.activity.EnterActivity;
import com.android.passengertrainclient.activity.MainActivity;
import com.android.passengertrainclient.activity.PassengerLoginActivity;
import com.android.passengertrainclient.activity.PassengerOrderActivity;
import com.android.passengertrainclient.activity.PassengerQueryBcActivity;
import com.android.passengertrainclient.activity.PassengerSubmitOrderActivity;
import com.android.passengertrainclient.utils.TimeUtil;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class StartAndHomeTest extends AppTestBase {

	@Test
	public void splashOpensLoginWithoutSavedAccount() {
		open(EnterActivity.class);
		// Three seconds of simulated time let the splash delay run out.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		nextIntent(PassengerLoginActivity.class);
	}

	@Test
	public void splashOpensHomeWithSavedAccount() {
		saveAccount(PHONE, PASSWORD);
		open(EnterActivity.class);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// At 2 seconds nothing has started; one more second opens home, so the delay is over 2 and
		// at most 3 seconds.
		assertNull(shadowOf(app).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		nextIntent(MainActivity.class);
	}

	@Test
	public void homeShowsTodaysTripsBookableAndSoldOutApart() throws Exception {
		// sell the few-seat trip out first
		String soldOut = todaysTrip("CL03").getFrequencyId();
		// Books 3 tickets on today's CL03 trip from a phone other than PHONE, which the checks
		// below expect to leave its 14:30 row sold out.
		post("appAddOrder", "phoneNum=13900000009&frequencyId=" + soldOut + "&payway=1&ticketno=3&ticketSiteCode=S0104");

		MainActivity main = open(MainActivity.class);
		final LinearLayout trips = (LinearLayout) main.findViewById(R.id.main_waitingbc_lay);
		// Rows appear only after the server answers, so the count waits for the first child; 6 is
		// the number of today's trips the stub returns.
		waitFor("today's trips", () -> trips.getChildCount() > 0);
		assertEquals(6, trips.getChildCount());

		View soldOutRow = null, bookableRow = null;
		// Only the 14:30 and 07:30 rows are checked; if either is missing, its variable stays null
		// and the click below throws.
		for (int i = 0; i < trips.getChildCount(); i++) {
			View row = trips.getChildAt(i);
			String state = ((TextView) row.findViewById(R.id.scroll_list_item_text3)).getText().toString();
			String time = ((TextView) row.findViewById(R.id.scroll_list_item_text2)).getText().toString();
			if (time.equals("发车14:30:00")) {
				soldOutRow = row;
				assertEquals("售罄", state);
				assertEquals(View.VISIBLE, row.findViewById(R.id.scroll_list_item_img2).getVisibility());
			} else if (time.equals("发车07:30:00")) {
				bookableRow = row;
				assertEquals("订票", state);
				assertEquals(View.GONE, row.findViewById(R.id.scroll_list_item_img2).getVisibility());
			}
		}
		soldOutRow.performClick();
		assertEquals("该班次票已售完!", ShadowToast.getTextOfLatestToast());
		// A sold-out row only toasts and starts no screen.
		assertNull(shadowOf(app).peekNextStartedActivity());

		bookableRow.performClick();
		QueryBcInfoRs trip = (QueryBcInfoRs) nextIntent(PassengerSubmitOrderActivity.class).getSerializableExtra("ticket_data");
		// The frequency id is CL01- plus today's date with the dashes removed, e.g. CL01-20261212;
		// the tap also stores the origin and destination city ids on the application.
		assertEquals("CL01-" + TimeUtil.getStringNowDate().replace("-", ""), trip.getFrequencyId());
		assertEquals("5101", MyApplication.getInstance().getPriCityId());
		assertEquals("5110", MyApplication.getInstance().getTarCityId());
	}

	@Test
	public void homeTilesOpenSearchAndOrdersOrLogin() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.main_to_buy_point);
		// The search tile opens search whether or not an account is saved.
		nextIntent(PassengerQueryBcActivity.class);

		click(main, R.id.main_my_order);
		// Without a saved account the orders tile opens login instead.
		nextIntent(PassengerLoginActivity.class);

		saveAccount(PHONE, PASSWORD);
		click(main, R.id.main_my_order);
		Intent orders = nextIntent(PassengerOrderActivity.class);
		assertEquals(PHONE, orders.getStringExtra("tel_str"));
		// The password travels as its MD5, not as plain text.
		assertEquals(MD5Util.md5(PASSWORD), orders.getStringExtra("pw_str"));
	}

	@Test
	public void homeBackAsksBeforeExitAndCancelStays() {
		MainActivity main = open(MainActivity.class);
		// Back is sent as both a down and an up event.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("点击确定，退出应用程序", shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());

		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dismissal is processed only once the looper runs, so the screen is checked after idling.
		ShadowLooper.idleMainLooper();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
	}
}
