package com.android.passengertrainclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.passengertrainclient.activity.AboutAndHelpActivity;
import com.android.passengertrainclient.activity.HelpAndRuleActivity;
import com.android.passengertrainclient.utils.UpdateService;
import com.android.passengertrainclient.vo.VersionInfo;
import com.sylanix.leshan.buyticket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AboutTest extends AppTestBase {

	private String page(AboutAndHelpActivity about, int id, String title) {
		click(about, id);
		HelpAndRuleActivity page = next(HelpAndRuleActivity.class);
		assertEquals(title, ((TextView) page.findViewById(R.id.help_and_rule_title)).getText().toString());
		return shadowOf((WebView) page.findViewById(R.id.help_and_rule_content)).getLastLoadedUrl();
	}

	@Test
	public void aboutShowsVersionAndHelpAndRulePages() {
		AboutAndHelpActivity about = open(AboutAndHelpActivity.class);
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_and_help_v)).getText().toString());
		assertTrue(page(about, R.id.about_and_help_text, "帮助").endsWith("/help.htm"));
		assertTrue(page(about, R.id.about_and_help_rule, "服务协议").endsWith("/serviceagreement.htm"));
		click(about, R.id.about_and_help_notice);
		assertEquals("暂无公告", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersNewerVersionAndDownloadsPackage() {
		AboutAndHelpActivity about = open(AboutAndHelpActivity.class);
		click(about, R.id.about_and_help_update);
		waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("修复了已知问题"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		assertEquals("1.1", ((VersionInfo) start.getSerializableExtra("versionInfo")).getServerVersion());
		assertTrue(MyApplication.getInstance().isUpdating());

		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		waitFor("the downloaded package", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName().endsWith("_1.1.apk"));
		assertEquals(1 << 20, apk.length());
	}
}
