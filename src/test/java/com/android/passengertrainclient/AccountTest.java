/*
 * Robolectric tests of the account screens against the stub ticket server: login, registration
 * with a six-digit code that becomes the password, recovery by validation code, password change
 * and logout. Besides what each screen shows or opens, the tests check the saved preferences, the
 * phone in user_tel and the password's MD5 in user_pw. They also ask the server through canLogIn
 * whether a password now works. Local field checks are asserted at once, while anything that
 * follows a server answer is awaited with waitFor.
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
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.android.passengertrainclient.activity.AccountSetActivity;
import com.android.passengertrainclient.activity.MainActivity;
import com.android.passengertrainclient.activity.PassengerFindPwActivity;
import com.android.passengertrainclient.activity.PassengerLoginActivity;
import com.android.passengertrainclient.activity.PassengerOrderActivity;
import com.android.passengertrainclient.activity.PassengerRegisterActivity;
import com.android.passengertrainclient.activity.PassengerResetPwActivity;
import com.android.passengertrainclient.activity.PassengerSubmitPwActivity;
import com.android.passengertrainclient.activity.PassengerSubmitValidateActivity;
import com.android.passengertrainclient.activity.PassengerUpdatePwActivity;
import com.sylanix.android.passtrain.util.MD5Util;
import com.sylanix.leshan.buyticket.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Waits until the latest toast has exactly this text. It is used for messages that appear only
	 * after a server answer.
	 */
	private void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginOpensOrdersAndSavesAccount() {
		PassengerLoginActivity login = open(PassengerLoginActivity.class);
		type(login, R.id.login_input_name, PHONE);
		type(login, R.id.login_input_pw, PASSWORD);
		click(login, R.id.teller_login_btn);
		PassengerOrderActivity orders = next(PassengerOrderActivity.class);
		// The phone reaches the order screen as tel_str, and the saved password is its MD5, not
		// the typed text.
		assertEquals(PHONE, orders.getIntent().getStringExtra("tel_str"));
		assertEquals(PHONE, prefs().getString("user_tel", null));
		assertEquals(MD5Util.md5(PASSWORD), prefs().getString("user_pw", null));
		assertTrue(login.isFinishing());
		final ListView list = (ListView) orders.findViewById(R.id.order_list);
		waitFor("the orders", () -> list.getAdapter() != null);
		// The stub server holds one order for PHONE, so the list has one row.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void loginShowsRefusalAndChecksFields() {
		PassengerLoginActivity login = open(PassengerLoginActivity.class);
		// Empty fields are refused locally with text_empty_text.
		click(login, R.id.teller_login_btn);
		assertEquals(login.getString(R.string.text_empty_text), ShadowToast.getTextOfLatestToast());
		// A ten-digit phone fails with tell_err_text and a five-character password fails with
		// pwd_length, both before any request is sent.
		type(login, R.id.login_input_name, "1380013800");
		type(login, R.id.login_input_pw, PASSWORD);
		click(login, R.id.teller_login_btn);
		assertEquals(login.getString(R.string.tell_err_text), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_input_name, PHONE);
		type(login, R.id.login_input_pw, "12345");
		click(login, R.id.teller_login_btn);
		assertEquals(login.getString(R.string.pwd_length), ShadowToast.getTextOfLatestToast());

		// Seven characters pass the local checks but are not the password, so the server refuses.
		// No screen opens and nothing is saved.
		type(login, R.id.login_input_pw, "1234567");
		click(login, R.id.teller_login_btn);
		waitForToast("手机号或密码错误");
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertNull(prefs().getString("user_tel", null));
	}

	@Test
	public void cancellingTheLoadingDialogDropsTheLogin() throws Exception {
		PassengerLoginActivity login = open(PassengerLoginActivity.class);
		type(login, R.id.login_input_name, PHONE);
		type(login, R.id.login_input_pw, PASSWORD);
		// The server answers nothing while it is held, so the posted cancel runs first.
		synchronized (server) {
			click(login, R.id.teller_login_btn);
			// Cancelling the loading dialog must drop the login whose answer is still held back.
			ShadowDialog.getLatestDialog().cancel();
			ShadowLooper.idleMainLooper();
		}
		// After the server is released, 50 rounds of a 20 ms sleep plus looper idling give any
		// late answer about a second to arrive. It must open nothing and save nothing.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertNull(prefs().getString("user_tel", null));
	}

	@Test
	public void registerWithCodeAsPasswordCreatesAccount() throws Exception {
		PassengerRegisterActivity register = open(PassengerRegisterActivity.class);
		type(register, R.id.register_input_tel, "13900000001");
		click(register, R.id.register_next);
		PassengerSubmitPwActivity submit = next(PassengerSubmitPwActivity.class);
		// The generated code arrives as the pwd extra and has exactly six digits.
		String code = submit.getIntent().getStringExtra("pwd");
		assertTrue(code.matches("\\d{6}"));

		// Types a code that is surely wrong: 111111 if the real code is 000000, otherwise 000000.
		type(submit, R.id.submit_input_tel, "000000".equals(code) ? "111111" : "000000");
		click(submit, R.id.submit_ok);
		assertEquals(submit.getString(R.string.pwd_incorrect), ShadowToast.getTextOfLatestToast());

		type(submit, R.id.submit_input_tel, code);
		click(submit, R.id.submit_ok);
		// The right code registers the phone with the code as its password, opens the main screen,
		// and saves the phone and the hash.
		nextIntent(MainActivity.class);
		assertTrue(canLogIn("13900000001", code));
		assertEquals("13900000001", prefs().getString("user_tel", null));
		assertEquals(MD5Util.md5(code), prefs().getString("user_pw", null));
	}

	@Test
	public void registerRefusesRegisteredPhone() {
		// PHONE is already registered, so the server refuses and nothing opens.
		PassengerRegisterActivity register = open(PassengerRegisterActivity.class);
		type(register, R.id.register_input_tel, PHONE);
		click(register, R.id.register_next);
		waitForToast("该手机号已注册");
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void findPasswordSetsNewPassword() throws Exception {
		PassengerFindPwActivity find = open(PassengerFindPwActivity.class);
		type(find, R.id.find_pw_input_tel, PHONE);
		click(find, R.id.find_pw_next);
		PassengerSubmitValidateActivity validate = next(PassengerSubmitValidateActivity.class);
		String code = validate.getIntent().getStringExtra("validateCode");

		// The code comes as the validateCode extra, and appending a digit makes it wrong.
		type(validate, R.id.submitValidate_input_tel, code + "1");
		click(validate, R.id.submitValidate_ok);
		assertEquals(validate.getString(R.string.validate_fail_text), ShadowToast.getTextOfLatestToast());
		type(validate, R.id.submitValidate_input_tel, code);
		click(validate, R.id.submitValidate_ok);
		PassengerResetPwActivity reset = next(PassengerResetPwActivity.class);

		type(reset, R.id.reset_pw_input_pw, "654321");
		// The confirmation differs from the new password, so the reset is refused locally.
		type(reset, R.id.reset_pw_input_qr, "654320");
		click(reset, R.id.reset_pw_ok);
		assertEquals(reset.getString(R.string.pw_qr_fail_text), ShadowToast.getTextOfLatestToast());
		type(reset, R.id.reset_pw_input_qr, "654321");
		click(reset, R.id.reset_pw_ok);
		// After the reset only the new password logs in, and its MD5 replaces the saved one.
		nextIntent(MainActivity.class);
		assertEquals(MD5Util.md5("654321"), prefs().getString("user_pw", null));
		assertTrue(canLogIn(PHONE, "654321"));
		assertFalse(canLogIn(PHONE, PASSWORD));
	}

	@Test
	public void findPasswordRefusesUnknownPhone() {
		PassengerFindPwActivity find = open(PassengerFindPwActivity.class);
		type(find, R.id.find_pw_input_tel, "13900000002");
		click(find, R.id.find_pw_next);
		waitForToast("该手机号未注册");
	}

	@Test
	public void passwordChangeChecksOldPassword() throws Exception {
		// Seeds the preferences as a login would, giving the change screen a saved account.
		saveAccount(PHONE, PASSWORD);
		PassengerUpdatePwActivity update = open(PassengerUpdatePwActivity.class);
		type(update, R.id.update_pw_input_pri_pw, "000000");
		type(update, R.id.update_pw_set_pw, "654321");
		type(update, R.id.update_pw_input_again_pw, "654321");
		click(update, R.id.update_pw_save_pw);
		// The server refuses the wrong old password, and the old password still works.
		waitForToast("原密码错误");
		assertTrue(canLogIn(PHONE, PASSWORD));

		// Only the old password is retyped, and both new fields still hold 654321. This attempt
		// updates the server and the saved hash, then closes the screen.
		type(update, R.id.update_pw_input_pri_pw, PASSWORD);
		click(update, R.id.update_pw_save_pw);
		waitForToast(update.getString(R.string.update_pw_ok_text));
		assertEquals(MD5Util.md5("654321"), prefs().getString("user_pw", null));
		assertTrue(canLogIn(PHONE, "654321"));
		assertTrue(update.isFinishing());
	}

	@Test
	public void logoutClearsAccountAndOpensLogin() {
		saveAccount(PHONE, PASSWORD);
		AccountSetActivity settings = open(AccountSetActivity.class);
		click(settings, R.id.account_set_pw_set);
		// Consumes the change screen's intent so that the next check sees only what logout opens.
		nextIntent(PassengerUpdatePwActivity.class);

		click(settings, R.id.account_set_exit);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming logout clears the saved phone, opens the login screen and finishes settings.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		nextIntent(PassengerLoginActivity.class);
		assertNull(prefs().getString("user_tel", null));
		assertTrue(settings.isFinishing());
	}
}
