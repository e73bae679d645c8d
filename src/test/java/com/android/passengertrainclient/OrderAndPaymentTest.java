/*
 * Robolectric tests of buying and managing tickets against the stub ticket server. They cover the
 * order form's counter and stop choice, and the split between a saved account going straight to
 * payment and an unknown phone confirming a code first. They also cover the payment screen, with
 * PayTask.answerPaid deciding whether the SDK reports payment, the success and ticket detail
 * screens, and the order list's states, paying again, deleting and row recycling. Each screen is
 * opened from the intent the previous one recorded, and server state is checked by posting
 * straight to its ws methods.
 */
package com.android.passengertrainclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.passengertrainclient.activity.MainActivity;
import com.android.passengertrainclient.activity.PassengerAffirmPaymentActivity;
import com.android.passengertrainclient.activity.PassengerGoSiteActivity;
import com.android.passengertrainclient.activity.PassengerOrderActivity;
import com.android.passengertrainclient.activity.PassengerSettleValidatePhoneActivity;
import com.android.passengertrainclient.activity.PassengerSettleValidatePhoneNextActivity;
import com.android.passengertrainclient.activity.PassengerSubmitOrderActivity;
import com.android.passengertrainclient.activity.PaymentSuccessActivity;
import com.android.passengertrainclient.activity.TicketDetailActivity;
import com.android.passengertrainclient.adapter.PassengerOrderListAdapter;
import com.android.passengertrainclient.vo.PassengerBuyPicketData;
import com.google.gson.Gson;
import com.sylanix.android.passtrain.entity.response.OrderQueryRs;
import com.sylanix.android.passtrain.entity.response.QueryBcInfoRs;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class OrderAndPaymentTest extends AppTestBase {

	/**
	 * A phone without an account in the stub data, so ordering with it goes through code
	 * validation. Its orders are queried with the password 0.
	 */
	private static final String VISITOR = "13900000003";

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the order form with today's trip of the given line as its ticket_data extra.
	 */
	private PassengerSubmitOrderActivity openForm(String lineId) throws Exception {
		return open(PassengerSubmitOrderActivity.class,
				new Intent(app, PassengerSubmitOrderActivity.class).putExtra("ticket_data", todaysTrip(lineId)));
	}

	/**
	 * Clicks the stop row, opens the stop list it launched and taps the row at index. It then
	 * hands that screen's result back to the form, because Robolectric does not pass results
	 * between activities built separately.
	 */
	private void chooseStop(PassengerSubmitOrderActivity form, int index) {
		click(form, R.id.submit_order_select_site_layout);
		Intent pick = nextIntent(PassengerGoSiteActivity.class);
		PassengerGoSiteActivity stops = open(PassengerGoSiteActivity.class, pick);
		clickItem((ListView) stops.findViewById(R.id.go_site_list), index);
		shadowOf(form).receiveResult(pick, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
	}

	/** The payment screen as the order form opens it. */
	private PassengerAffirmPaymentActivity openPayment(String phone, int tickets) throws Exception {
		QueryBcInfoRs trip = todaysTrip("CL01");
		// The extras match what the form sends in the logged-in test: 45 yuan per ticket on CL01,
		// and the stop 双流 with id S0102.
		return open(PassengerAffirmPaymentActivity.class, new Intent(app, PassengerAffirmPaymentActivity.class)
				.putExtra("isFromOrder", false).putExtra("bcData", trip).putExtra("tel_content", phone)
				.putExtra("buy_picket_data", new PassengerBuyPicketData(tickets, 45 * tickets, "双流", "S0102")));
	}

	private String ordersOf(String phone, String password) throws Exception {
		// Passes the password as given, so each caller supplies the form the server expects for
		// that phone.
		return post("appQueryOrderList", "phoneNum=" + phone + "&password=" + password);
	}

	@Test
	public void orderFormCountsFromZeroToSeatsAndRefusesZero() throws Exception {
		PassengerSubmitOrderActivity form = openForm("CL03"); // 3 seats at 50 yuan
		// The counter starts at 1, and submitting without a stop is refused first, with
		// haveno_gosite_text.
		assertEquals("1", text(form, R.id.submit_order_ticket_num));
		click(form, R.id.submit_order_btn);
		assertEquals(form.getString(R.string.haveno_gosite_text), ShadowToast.getTextOfLatestToast());
		// Two decrements from 1 end at 0, so the floor is 0 rather than 1. The labels follow with
		// 数量0张 and a total of 0.
		click(form, R.id.submit_order_ticket_les);
		click(form, R.id.submit_order_ticket_les);
		assertEquals("0", text(form, R.id.submit_order_ticket_num));
		assertEquals("数量0张", text(form, R.id.submit_order_picket_num2));
		assertEquals("0", text(form, R.id.submit_order_picket_money));
		chooseStop(form, 1);
		// Once a stop is chosen, zero tickets is refused with submit_empty_order_text and no
		// screen opens.
		click(form, R.id.submit_order_btn);
		assertEquals(form.getString(R.string.submit_empty_order_text), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).peekNextStartedActivity());
		// Four increments from 0 stop at the 3 seats, for 3 × 50 = 150. One decrement then gives 2
		// tickets and 100.
		for (int i = 0; i < 4; i++) {
			click(form, R.id.submit_order_ticket_add);
		}
		assertEquals("3", text(form, R.id.submit_order_ticket_num));
		assertEquals("150", text(form, R.id.submit_order_picket_money));
		click(form, R.id.submit_order_ticket_les);
		assertEquals("数量2张", text(form, R.id.submit_order_picket_num2));
		assertEquals("100", text(form, R.id.submit_order_picket_money));
	}

	@Test
	public void loggedInUserGoesStraightToPayment() throws Exception {
		// A saved account skips phone validation, and the payment intent carries PHONE.
		saveAccount(PHONE, PASSWORD);
		PassengerSubmitOrderActivity form = openForm("CL01");
		chooseStop(form, 1);
		assertEquals("双流", text(form, R.id.submit_order_select_site));
		// One increment from the starting 1 makes 2 tickets, 2 × 45 = 90 yuan, and stop index 1 is
		// S0102.
		click(form, R.id.submit_order_ticket_add);
		click(form, R.id.submit_order_btn);
		Intent pay = nextIntent(PassengerAffirmPaymentActivity.class);
		assertEquals(PHONE, pay.getStringExtra("tel_content"));
		PassengerBuyPicketData data = (PassengerBuyPicketData) pay.getSerializableExtra("buy_picket_data");
		assertEquals(2, data.getPicketNum());
		assertEquals(90, data.getPicketMoneyCount());
		assertEquals("S0102", data.getGoSiteID());
	}

	@Test
	public void newPhoneConfirmsItsCodeBeforePayment() throws Exception {
		PassengerSubmitOrderActivity form = openForm("CL01");
		// There is no saved account, so submitting opens phone validation. Stop index 0 is S0101.
		chooseStop(form, 0);
		click(form, R.id.submit_order_btn);
		PassengerSettleValidatePhoneActivity phone = next(PassengerSettleValidatePhoneActivity.class);
		((EditText) phone.findViewById(R.id.settle_validate_phone_input)).setText(VISITOR);
		click(phone, R.id.settle_validate_phone_next);
		PassengerSettleValidatePhoneNextActivity code = next(PassengerSettleValidatePhoneNextActivity.class);
		assertEquals(VISITOR, text(code, R.id.settle_validate_phone_next_tel));
		// The code comes in the validateCode extra, and appending 0 makes an entry that is refused
		// with validate_fail_text.
		String sent = code.getIntent().getStringExtra("validateCode");
		((EditText) code.findViewById(R.id.settle_validate_phone_next_input)).setText(sent + "0");
		click(code, R.id.settle_validate_phone_next_ok);
		assertEquals(code.getString(R.string.validate_fail_text), ShadowToast.getTextOfLatestToast());
		((EditText) code.findViewById(R.id.settle_validate_phone_next_input)).setText(sent);
		click(code, R.id.settle_validate_phone_next_ok);
		// The right code opens payment for the visitor's phone, and by then the phone-entry screen
		// is finishing.
		Intent pay = nextIntent(PassengerAffirmPaymentActivity.class);
		assertEquals(VISITOR, pay.getStringExtra("tel_content"));
		assertEquals("S0101", ((PassengerBuyPicketData) pay.getSerializableExtra("buy_picket_data")).getGoSiteID());
		assertTrue(phone.isFinishing());
	}

	@Test
	public void paymentCreatesOrderAndUnpaidAnswerClosesScreen() throws Exception {
		PassengerAffirmPaymentActivity pay = openPayment(VISITOR, 2);
		// Two tickets at 45 yuan show a total of 90.
		assertEquals("共计:￥90", text(pay, R.id.affirm_payment_money_count));
		// answerPaid is false unless a test sets it, and the base class resets it after each test.
		// The SDK therefore reports no payment, and the screen closes without opening another.
		click(pay, R.id.affirm_payment_btn);
		waitFor("the payment answer", pay::isFinishing);
		assertNull(shadowOf(app).peekNextStartedActivity());
		// The order exists unpaid, with paystatus -1, 2 tickets and 90 yuan, and its seats are
		// already taken: the trip now reports 38 left.
		String orders = ordersOf(VISITOR, "0");
		assertTrue(orders, orders.contains("\"ticketno\":2,\"amount\":\"90\",\"paystatus\":-1"));
		assertEquals("38", todaysTrip("CL01").getTicketcount());
	}

	@Test
	public void unpaidOrderWithDecimalAmountShowsThatAmount() {
		// An order reopened from the list keeps its amount text, so 45.50 keeps both decimals in
		// the two labels.
		OrderQueryRs order = new Gson().fromJson("{\"orderID\":\"1\",\"ticketno\":1,\"amount\":\"45.50\",\"paystatus\":-1}",
				OrderQueryRs.class);
		PassengerAffirmPaymentActivity pay = open(PassengerAffirmPaymentActivity.class, new Intent(app,
				PassengerAffirmPaymentActivity.class).putExtra("isFromOrder", true).putExtra("order_data", order));
		assertEquals("共计:￥45.50", text(pay, R.id.affirm_payment_money_count));
		assertEquals("￥45.50", text(pay, R.id.affirm_payment_money_count2));
	}

	@Test
	public void paidAnswerOpensSuccessAndDetailShowsRideCodes() throws Exception {
		// Makes the SDK report success, so the payment screen opens the success screen and the app
		// marks a payment as just made.
		PayTask.answerPaid(true);
		PassengerAffirmPaymentActivity pay = openPayment(VISITOR, 2);
		click(pay, R.id.affirm_payment_btn);
		PaymentSuccessActivity success = next(PaymentSuccessActivity.class);
		assertTrue(MyApplication.getInstance().isPaySucImm());
		String orderId = success.getIntent().getStringExtra("orderId");

		click(success, R.id.pay_suc_see_detail_btn);
		TicketDetailActivity detail = next(TicketDetailActivity.class);
		final ListView codes = (ListView) detail.findViewById(R.id.ticket_detail_list);
		waitFor("the ride codes", () -> codes.getAdapter() != null);
		assertEquals(2, codes.getAdapter().getCount());
		// Each ride code in the detail list must be one of the ticket numbers that the server
		// stores for the order.
		String held = post("appQueryOrderDetail", "orderID=" + orderId);
		for (int i = 0; i < 2; i++) {
			assertTrue(held.contains("\"ticketnumber\":\"" + codes.getAdapter().getItem(i) + "\""));
		}
		assertEquals("数量: 2张", text(detail, R.id.cancle_ticket_ticket_num));
	}

	@Test
	public void visitorSetsPasswordAfterPayingAndGetsAccount() throws Exception {
		PayTask.answerPaid(true);
		click(openPayment(VISITOR, 1), R.id.affirm_payment_btn);
		click(next(PaymentSuccessActivity.class), R.id.pay_suc_see_detail_btn);
		next(TicketDetailActivity.class);
		// After a visitor pays, the detail screen offers a popup to set a password, which appears
		// only after its answers arrive.
		waitFor("the set-password popup", () -> shadowOf(app).getLatestPopupWindow() != null);
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.popup_set_pw_set_pw)).setText("abcdef");
		((EditText) popup.findViewById(R.id.popup_set_pw_input_again_pw)).setText("abcdef");
		// Matching passwords create the account on the server, save the phone and hash locally,
		// close the popup and clear the just-paid flag.
		popup.findViewById(R.id.popup_set_pw_save_pw).performClick();
		final PopupWindow window = shadowOf(app).getLatestPopupWindow();
		waitFor("the account", () -> !window.isShowing());
		assertTrue(canLogIn(VISITOR, "abcdef"));
		assertEquals(VISITOR, PreferenceManager.getDefaultSharedPreferences(app).getString("user_tel", null));
		assertEquals(MD5Util.md5("abcdef"), PreferenceManager.getDefaultSharedPreferences(app).getString("user_pw", null));
		assertFalse(MyApplication.getInstance().isPaySucImm());
	}

	@Test
	public void backToMainOpensHome() {
		PaymentSuccessActivity success = open(PaymentSuccessActivity.class);
		// Going back to main opens MainActivity and finishes the success screen.
		click(success, R.id.pay_suc_back_main);
		nextIntent(MainActivity.class);
		assertTrue(success.isFinishing());
	}

	@Test
	public void myOrdersShowStatesAndUnpaidOrderCanBePaidOrDeleted() throws Exception {
		// Adds an unpaid one-ticket order for PHONE next to the paid order already in the stub
		// data, so the list shows two rows.
		post("appAddOrder", "phoneNum=" + PHONE + "&frequencyId=" + todaysTrip("CL01").getFrequencyId()
				+ "&payway=1&ticketno=1&ticketSiteCode=S0101");
		// The list gets the hashed password as pw_str, the form the app saves at login.
		PassengerOrderActivity orders = open(PassengerOrderActivity.class, new Intent(app, PassengerOrderActivity.class)
				.putExtra("tel_str", PHONE).putExtra("pw_str", MD5Util.md5(PASSWORD)));
		final ListView list = (ListView) orders.findViewById(R.id.order_list);
		waitFor("the orders", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the new unpaid order and row 1 is the paid one.
		View unpaid = list.getAdapter().getView(0, null, list);
		assertEquals("未付款", ((TextView) unpaid.findViewById(R.id.order_list_item_state)).getText().toString());
		View paid = list.getAdapter().getView(1, null, list);
		assertEquals("已支付", ((TextView) paid.findViewById(R.id.order_list_item_state)).getText().toString());

		// A paid row opens the ticket detail, and an unpaid row opens payment with the
		// cancel-order button shown.
		clickItem(list, 1);
		nextIntent(TicketDetailActivity.class);
		clickItem(list, 0);
		Intent payIntent = nextIntent(PassengerAffirmPaymentActivity.class);

		PassengerAffirmPaymentActivity pay = open(PassengerAffirmPaymentActivity.class, payIntent);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.affirm_payment_cancle_order).getVisibility());
		// With the SDK answering unpaid, paying again just closes the screen and leaves the order
		// for the delete step.
		click(pay, R.id.affirm_payment_btn);
		waitFor("paying again", pay::isFinishing);

		// A second payment screen from the same intent deletes the order. Idling the looper after
		// the confirm lets the click's work run before the wait.
		PassengerAffirmPaymentActivity delete = open(PassengerAffirmPaymentActivity.class, payIntent);
		click(delete, R.id.affirm_payment_cancle_order);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		waitFor("the deletion", delete::isFinishing);
		// The server no longer lists any unpaid order for PHONE.
		assertFalse(ordersOf(PHONE, "e10adc3949ba59abbe56e057f20f883e").contains("\"paystatus\":-1"));
		// Handing the delete screen's result back to the list drops the row, leaving only the paid
		// order.
		shadowOf(orders).receiveResult(payIntent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void recycledOrderRowShowsNoStateOfAnother() {
		// Pay status 0 is not one of the known codes, so a row reused from the unpaid order must
		// clear both its state text and its background.
		List<OrderQueryRs> orders = new ArrayList<OrderQueryRs>();
		for (int state : new int[] { -1, 0 }) {
			orders.add(new Gson().fromJson("{\"departuredate\":\"2026-12-12\",\"departuretime\":\"08:30:00\",\"paystatus\":"
					+ state + "}", OrderQueryRs.class));
		}
		// Any activity can serve as the adapter's context, and the success screen opens without
		// extras.
		PassengerOrderListAdapter adapter = new PassengerOrderListAdapter(open(PaymentSuccessActivity.class), orders);
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.order_list_item_state)).getText().toString());
		assertNull(row.findViewById(R.id.order_list_item_state).getBackground());
	}

	@Test
	public void myOrdersEmptiedWhileAwayShowNoOldRows() throws Exception {
		// An order deleted on the server while the list screen is away must vanish on return, so
		// after restarting, the list loses its adapter instead of keeping the old row.
		String made = post("appAddOrder", "phoneNum=" + VISITOR + "&frequencyId=" + todaysTrip("CL01").getFrequencyId()
				+ "&payway=1&ticketno=1&ticketSiteCode=S0101");
		ActivityController<PassengerOrderActivity> orders = Robolectric.buildActivity(PassengerOrderActivity.class,
				new Intent(app, PassengerOrderActivity.class).putExtra("tel_str", VISITOR).putExtra("pw_str", "0")).setup();
		final ListView list = (ListView) orders.get().findViewById(R.id.order_list);
		waitFor("the order", () -> list.getAdapter() != null);
		// Takes the new order's id from the add answer, as the first string in its data array.
		post("appDelOrder", "orderID=" + made.split("\"data\":\\[\"")[1].split("\"")[0]);
		// Sends the screen away and back so that it loads the orders again.
		orders.pause().stop().restart().start().resume();
		waitFor("the emptied list", () -> list.getAdapter() == null);
	}
}
