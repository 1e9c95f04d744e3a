/*
 * Robolectric tests of the Home screen: its art under Vietnamese and English resources, where its
 * three buttons lead, and the update check it runs on start. The update tests serve a fake store
 * page from a local HTTP server and point the checker at it through the updatechecker.store system
 * property. After each test, tearDown puts the property back and stops the server.
 * startAndAwaitCheck counts UpdateCheck log entries to tell when the background fetch has been
 * answered on the main thread.
 */
package com.cyrero.findnumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrero.findnumber.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Set only by serveStorePage, so it stays null in tests that serve no page, which is why
	 * tearDown checks it.
	 */
	HttpServer server;
	/**
	 * The property's value before this test changes it, read when JUnit builds the test instance;
	 * JUnit builds a new instance for each test.
	 */
	String store = System.getProperty("updatechecker.store");

	@After
	public void tearDown() {
		System.setProperty("updatechecker.store", store);
		if (server != null) {
			server.stop(0);
		}
	}

	/** Home's background and its three buttons show these drawables. */
	static void assertArt(Home home, int... drawables) {
		// Views and drawables are matched by position: the root background first, then the
		// one-player, two-player and online buttons, so drawables needs at least four entries.
		int[] views = { R.id.lnHomeRoot, R.id.img_one_player, R.id.img_two_player,
				R.id.img_play_online };
		for (int i = 0; i < views.length; i++) {
			assertEquals(drawables[i],
					shadowOf(home.findViewById(views[i]).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	@Config(qualifiers = "vi-rVN")
	public void vietnameseArtAndToast() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertArt(home, R.drawable.start_background, R.drawable.one_player, R.drawable.two_player,
				R.drawable.button_online);

		home.findViewById(R.id.img_play_online).performClick();
		// The online button opens no game; it only shows a toast that starts with the Vietnamese
		// message.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Do thiếu hụt về tài chính"));
	}

	@Test
	public void englishArtButtonsAndToast() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertArt(home, R.drawable.start_background_eng, R.drawable.button_1_player_choiced_eng,
				R.drawable.button_2_player_choiced_eng, R.drawable.button_online_choiced_eng);

		home.findViewById(R.id.img_one_player).performClick();
		assertEquals(SinglePlayer.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.img_two_player).performClick();
		assertEquals(MultiPlayer.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.img_play_online).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Due to the financial shortage"));
		// The online notice is shown with the long toast duration.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Serves a store page naming this version on 127.0.0.1 and points the update check at it. */
	void serveStorePage(String version) throws IOException {
		// The page holds only the element that the checker's pattern looks for; the spaces around
		// the version check that the pattern trims them.
		final byte[] page = ("<html><div itemprop=\"softwareVersion\"> " + version + " </div></html>")
				.getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
		// when the property is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The content length is the exact byte count of the UTF-8 page that is written
				// next.
				exchange.sendResponseHeaders(200, page.length);
				OutputStream out = exchange.getResponseBody();
				out.write(page);
				out.close();
			}
		});
		server.start();
		System.setProperty("updatechecker.store",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details");
	}

	/** Starts Home and waits until its update check has answered. */
	static Home startAndAwaitCheck() throws InterruptedException {
		// This is the baseline count, because one test starts Home twice and the second check must
		// add its own entry.
		int answers = ShadowLog.getLogsForTag("UpdateCheck").size();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The checker posts its answer with runOnUiThread, and that runnable runs only when the
		// main looper is idled, so each pass idles the looper. The loop waits at most 500 passes
		// of 10 ms, about five seconds.
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("UpdateCheck").size() == answers; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one new entry must appear; if the loop timed out, this fails.
		assertEquals(answers + 1, ShadowLog.getLogsForTag("UpdateCheck").size());
		return home;
	}

	@Test
	public void newerVersionOpensUpdateDialog() throws Exception {
		// 2.0 differs from the installed version (the test below treats 1.0 as installed), so the
		// checker reports an update and Home opens its dialog.
		serveStorePage("2.0");
		Home home = startAndAwaitCheck();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("FindNumber new version alrealy. Please update now!",
				((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		assertEquals("Update", ((TextView) dialog.findViewById(R.id.btn_show)).getText().toString());
		// Update closes the dialog and opens this package's Play Store page with an ACTION_VIEW
		// intent.
		dialog.findViewById(R.id.btn_show).performClick();
		assertFalse(dialog.isShowing());
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.cyrero.findnumber",
				store.getDataString());

		// A second start against the same server shows the dialog again, this time to check that
		// Ask me later closes it.
		startAndAwaitCheck();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View later = dialog.findViewById(R.id.btn_close);
		assertEquals("Ask me later!", ((TextView) later).getText().toString());
		later.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void installedVersionOpensNoDialog() throws Exception {
		// 1.0 matches the installed version, so the check reports up to date and no dialog is made
		// in this test.
		serveStorePage("1.0");
		startAndAwaitCheck();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
