/*
 * Covers searching for trips: the form's default cities 成都 to 乐山, swapping them, picking a city
 * through CitySelectActivity, refusing past dates, the trip list rows and route popup, sold-out
 * trips and reused rows. search() presses the button and reads the trip list passed to the next
 * screen. The city pick's result is handed back to the form explicitly with receiveResult.
 * Sold-out cases first book the CL03 trip through the server.
 */
package com.android.passengertrainclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.passengertrainclient.activity.CitySelectActivity;
import com.android.passengertrainclient.activity.PassengerQueryBcActivity;
import com.android.passengertrainclient.activity.PassengerSelectBcActivity;
import com.android.passengertrainclient.activity.PassengerSubmitOrderActivity;
import com.android.passengertrainclient.vo.City;
import com.google.gson.Gson;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.leshan.buyticket.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

public class TripSearchTest extends AppTestBase {

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private ArrayList<QueryBcInfoRs> search(PassengerQueryBcActivity query) {
		click(query, R.id.queryBc_login_btn);
		return (ArrayList<QueryBcInfoRs>) nextIntent(PassengerSelectBcActivity.class).getSerializableExtra("bcData");
	}

	@Test
	public void swapAndCityPickerChangeTheCitiesSearched() {
		PassengerQueryBcActivity query = open(PassengerQueryBcActivity.class);
		assertEquals("成都", text(query, R.id.query_bc_primal_place));
		assertEquals("乐山", text(query, R.id.query_bc_target_place));
		ArrayList<QueryBcInfoRs> trips = search(query);
		// The default route has 4 trips today, the first at 07:30:00.
		assertEquals(4, trips.size());
		assertEquals("07:30:00", trips.get(0).getDeparturetime());

		click(query, R.id.query_bc_change);
		// Swap exchanges the two place texts; the reverse route has one trip, leaving from 乐山.
		assertEquals("乐山", text(query, R.id.query_bc_primal_place));
		assertEquals("成都", text(query, R.id.query_bc_target_place));
		trips = search(query);
		assertEquals(1, trips.size());
		assertEquals("乐山", trips.get(0).getDeparture());

		// Swapping back puts 成都 first again before a new destination is picked.
		click(query, R.id.query_bc_change);
		click(query, R.id.query_bc_target_place);
		Intent pick = nextIntent(CitySelectActivity.class);
		CitySelectActivity cities = open(CitySelectActivity.class, pick);
		ListView list = (ListView) cities.findViewById(R.id.city_select_list);
		// The picker shows 21 cities with 眉山 at position 11; a tap sets "city_data" as the result
		// and finishes the picker.
		assertEquals(21, list.getAdapter().getCount());
		assertEquals("眉山", ((TextView) list.getAdapter().getView(11, null, list)).getText().toString());
		clickItem(list, 11);
		assertEquals("眉山", ((City) shadowOf(cities).getResultIntent().getSerializableExtra("city_data")).getCityName());
		assertEquals(true, cities.isFinishing());
		// The result goes back to the form with the original pick intent as the request, so the
		// form's result handling updates the destination text.
		shadowOf(query).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("眉山", text(query, R.id.query_bc_target_place));
		trips = search(query);
		assertEquals(1, trips.size());
		assertEquals("成眉专线", trips.get(0).getClasslineName());
	}

	@Test
	public void dateBeforeTodayIsRefused() {
		PassengerQueryBcActivity query = open(PassengerQueryBcActivity.class);
		click(query, R.id.queryBc_date_btn);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday is accepted by the dialog itself; the refusal comes only on search, as the
		// date_before_now toast with no screen started.
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog's date callback before search is pressed.
		ShadowLooper.idleMainLooper();
		click(query, R.id.queryBc_login_btn);
		assertEquals(query.getString(R.string.date_before_now), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void tripListShowsRouteAndOpensOrderForm() {
		PassengerQueryBcActivity query = open(PassengerQueryBcActivity.class);
		click(query, R.id.queryBc_login_btn);
		PassengerSelectBcActivity select = next(PassengerSelectBcActivity.class);
		// The header joins origin and destination with a hyphen.
		assertEquals("成都-乐山", text(select, R.id.select_bc_line));
		ListView list = (ListView) select.findViewById(R.id.select_bc_list);

		android.view.View row = list.getAdapter().getView(0, null, list);
		// Times are cut to HH:mm (07:30:00 becomes 07:30), seats get " 张" and the stop count gets
		// 站.
		assertEquals("07:30", ((TextView) row.findViewById(R.id.select_bc_list_item_gotime)).getText().toString());
		assertEquals("40 张", ((TextView) row.findViewById(R.id.select_bc_list_item_ticketnum)).getText().toString());
		assertEquals("5站", ((TextView) row.findViewById(R.id.select_bc_list_item_sites)).getText().toString());
		row.findViewById(R.id.select_bc_list_item_sites_lay).performClick();
		// The popup appears only after the tap is processed, so the test waits for it; the first
		// stop is prefixed 始 and the last 终.
		waitFor("the route", () -> shadowOf(app).getLatestPopupWindow() != null);
		PopupWindow route = shadowOf(app).getLatestPopupWindow();
		LinearLayout stops = (LinearLayout) route.getContentView().findViewById(R.id.sites_graph_lay);
		assertEquals(5, stops.getChildCount());
		assertEquals("始 成都东站", ((TextView) stops.getChildAt(0)).getText().toString());
		assertEquals("双流", ((TextView) stops.getChildAt(1)).getText().toString());
		assertEquals("终 乐山中心站", ((TextView) stops.getChildAt(4)).getText().toString());

		clickItem(list, 1);
		// Position 1 is the 10:00:00 trip, and tapping it opens the order form with that trip.
		QueryBcInfoRs trip = (QueryBcInfoRs) nextIntent(PassengerSubmitOrderActivity.class).getSerializableExtra("ticket_data");
		assertEquals("10:00:00", trip.getDeparturetime());
	}

	@Test
	public void soldOutTripOnlyWarns() throws Exception {
		// Books 3 seats on today's CL03 trip, the same booking that the home screen test treats as
		// selling it out.
		post("appAddOrder", "phoneNum=13900000009&frequencyId=" + todaysTrip("CL03").getFrequencyId()
				+ "&payway=1&ticketno=3&ticketSiteCode=S0104");
		PassengerQueryBcActivity query = open(PassengerQueryBcActivity.class);
		click(query, R.id.queryBc_login_btn);
		PassengerSelectBcActivity select = next(PassengerSelectBcActivity.class);
		ListView list = (ListView) select.findViewById(R.id.select_bc_list);
		// That trip is at position 2 of the default list, and its seat column reads 售罄 instead of
		// a count.
		android.view.View row = list.getAdapter().getView(2, null, list);
		assertEquals("售罄", ((TextView) row.findViewById(R.id.select_bc_list_item_ticketnum)).getText().toString());
		// A sold-out row shows ticket_over_text and starts no screen.
		clickItem(list, 2);
		assertEquals(select.getString(R.string.ticket_over_text), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void recycledTripRowShowsItsOwnTimeSeatsAndStops() throws Exception {
		ArrayList<QueryBcInfoRs> trips = new ArrayList<QueryBcInfoRs>();
		trips.add(todaysTrip("CL01"));
		// A trip whose ticketcount is empty and whose only stop is 乐山中心站.
		trips.add(new Gson().fromJson("{\"classlineName\":\"乐山环线\",\"departuretime\":\"09:15\",\"ticketcount\":\"\","
				+ "\"siteNames\":\"乐山中心站\"}", QueryBcInfoRs.class));
		PassengerSelectBcActivity select = open(PassengerSelectBcActivity.class,
				new Intent(app, PassengerSelectBcActivity.class).putExtra("bcData", trips));
		ListView list = (ListView) select.findViewById(R.id.select_bc_list);
		// Row 1 is built from the view made for row 0, so every field must be overwritten; an
		// empty ticketcount shows 售罄 and one stop shows 1站 with 终.
		android.view.View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("09:15", ((TextView) row.findViewById(R.id.select_bc_list_item_gotime)).getText().toString());
		assertEquals("售罄", ((TextView) row.findViewById(R.id.select_bc_list_item_ticketnum)).getText().toString());
		assertEquals("1站", ((TextView) row.findViewById(R.id.select_bc_list_item_sites)).getText().toString());
		assertEquals("终 乐山中心站", ((TextView) row.findViewById(R.id.select_bc_list_item_tarsite)).getText().toString());
		row.findViewById(R.id.select_bc_list_item_sites_lay).performClick();
		waitFor("the route", () -> shadowOf(app).getLatestPopupWindow() != null);
		LinearLayout stops = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sites_graph_lay);
		// The popup for a single-stop trip lists just that stop.
		assertEquals(1, stops.getChildCount());
	}
}
