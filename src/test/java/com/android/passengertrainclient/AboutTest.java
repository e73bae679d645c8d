/*
 * Robolectric tests of the about screen: its version label, the help and agreement pages it opens
 * in a web view, the notice toast, and updating from the server's offer through UpdateService's
 * download to the install intent. A local HttpServer checks that packages of fixed and of unknown
 * length arrive whole. A start without an intent must stop the service.
 */
package com.android.passengertrainclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.passengertrainclient.activity.AboutAndHelpActivity;
import com.android.passengertrainclient.activity.HelpAndRuleActivity;
import com.android.passengertrainclient.utils.UpdateService;
import com.android.passengertrainclient.vo.VersionInfo;
import com.sun.net.httpserver.HttpServer;
import com.sylanix.leshan.buyticket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;

public class AboutTest extends AppTestBase {

	/**
	 * Clicks a row, opens the HelpAndRuleActivity that the click started, checks its title and
	 * returns the web view's last loaded URL, so callers check only how the address ends.
	 */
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
		// The offer waits on the stub server's answer, so the dialog exists only after waitFor
		// idles the looper.
		waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("修复了已知问题"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		assertEquals("1.1", ((VersionInfo) start.getSerializableExtra("versionInfo")).getServerVersion());
		assertTrue(MyApplication.getInstance().isUpdating());

		// Robolectric records a service start without running it, so the service is built from the
		// recorded intent and its command is delivered here.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		waitFor("the downloaded package", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName().endsWith("_1.1.apk"));
		// The served package is 1 << 20 = 1048576 bytes, and the saved file must hold all of them.
		assertEquals(1 << 20, apk.length());
	}

	/**
	 * Runs UpdateService on a VersionInfo that points at the given path of the local server, waits
	 * for the install intent and returns the file it names.
	 */
	private File download(HttpServer host, String path) {
		VersionInfo version = new VersionInfo("1.1", "http://127.0.0.1:" + host.getAddress().getPort() + path, "");
		Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class).putExtra("versionInfo", version))
				.create().startCommand(0, 1);
		waitFor("the downloaded package", () -> shadowOf(app).peekNextStartedActivity() != null);
		return new File(shadowOf(app).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void smallPackageAndOneOfUnknownLengthDownloadWhole() throws Exception {
		// Port 0 lets the system choose a free port, which download reads back from the server's
		// address.
		HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.createContext("/", exchange -> {
			byte[] apk = new byte[20000];
			// A length of 0 makes HttpServer send the body chunked, so /unknown-length carries no
			// Content-Length while /small declares 20000. Both must save 20000 bytes.
			exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/unknown-length") ? 0 : apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		host.start();
		try {
			assertEquals(20000, download(host, "/small").length());
			assertEquals(20000, download(host, "/unknown-length").length());
		} finally {
			host.stop(0);
		}
	}

	@Test
	public void restartWithoutIntentStopsTheUpdateService() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// Delivers a null intent straight to onStartCommand, so no VersionInfo exists, and the
		// service must stop itself.
		service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
