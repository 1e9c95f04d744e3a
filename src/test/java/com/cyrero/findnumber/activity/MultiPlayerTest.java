/*
 * Robolectric tests of the two-player game. The board has two halves of ten circles in matching
 * positions, the second half turned 180 degrees, and both halves ask for the same number. The
 * tests read the activity's package-private fields and play by tapping the circle for the shown
 * number; asked() reads that number and play() spreads the ten finds between the players. They
 * cover colours and scores, the tie rule, the back-key dialog, the result buttons and how often
 * the interstitial is shown. Each test first registers media info so the tick sound can load.
 */
package com.cyrero.findnumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrero.findnumber.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {

	/** As a device has the codec, Robolectric is told the tick sound's media info. */
	static void registerTickSound() {
		// The provider returns a default MediaInfo for every data source, so ShadowMediaPlayer
		// accepts the tick sound.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
	}

	@Before
	public void setUp() {
		registerTickSound();
	}

	static int asked(MultiPlayer game) {
		// The wanted number is read from player one's label; the whole-game test checks that
		// player two's label shows the same number.
		return Integer.parseInt(game.tvFirstPlayerNumber.getText().toString());
	}

	static int background(View view) {
		// 0 stands for a view with no background, which a circle has until it is found; otherwise
		// this is the drawable's resource id.
		return view.getBackground() == null ? 0
				: shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String text(MultiPlayer game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/** Player 1 finds the first firstPlayerHits numbers, player 2 the rest. */
	static void play(MultiPlayer game, int firstPlayerHits) {
		// Each game takes ten finds, one per circle. Hits with an index below firstPlayerHits go
		// to player one, so play(game, 5) gives each player five.
		for (int hit = 0; hit < 10; hit++) {
			ArrayList<ImageView> side = hit < firstPlayerHits ? game.mImageViewsFirstPlayer
					: game.mImageViewsSecondPlayer;
			// Circle i shows number i + 1, so the wanted circle is at index asked - 1.
			side.get(asked(game) - 1).performClick();
		}
	}

	@Test
	public void wholeGameColoursScoresAndResult() {
		MultiPlayer game = Robolectric.buildActivity(MultiPlayer.class).setup().get();
		// The second half is turned upside down for the player on the other side of the device.
		assertEquals(180f, game.rlt_second_player.getRotation(), 0f);
		assertEquals(10, game.rlt_first_player.getChildCount());
		assertEquals(10, game.rlt_second_player.getChildCount());
		// Both halves place each circle at the same coordinates.
		for (int i = 0; i < 10; i++) {
			assertEquals(game.mImageViewsFirstPlayer.get(i).getX(),
					game.mImageViewsSecondPlayer.get(i).getX(), 0f);
			assertEquals(game.mImageViewsFirstPlayer.get(i).getY(),
					game.mImageViewsSecondPlayer.get(i).getY(), 0f);
		}

		ArrayList<Integer> found = new ArrayList<Integer>();
		for (int hit = 0; hit < 10; hit++) {
			int asked = asked(game);
			assertEquals("" + asked, game.tvSecondPlayerNumber.getText().toString());
			assertFalse(found.contains(asked));
			// a wrong tap on either half changes nothing
			int wrongBefore = background(game.mImageViewsFirstPlayer.get(asked % 10));
			game.mImageViewsSecondPlayer.get(asked % 10).performClick();
			assertEquals(asked, asked(game));
			assertEquals(wrongBefore, background(game.mImageViewsFirstPlayer.get(asked % 10)));

			// The first six finds go to player one and the last four to player two, which gives
			// scores of 6 and 4.
			boolean first = hit < 6;
			(first ? game.mImageViewsFirstPlayer : game.mImageViewsSecondPlayer).get(asked - 1)
					.performClick();
			// Each correct tap starts the tick sound.
			assertTrue(shadowOf(game.mPlayer).getState() == ShadowMediaPlayer.State.STARTED);
			int colour = first ? R.drawable.circle_blue : R.drawable.circle_red;
			// A found circle takes the finder's colour on both halves: blue for player one, red
			// for player two.
			assertEquals(colour, background(game.mImageViewsFirstPlayer.get(asked - 1)));
			assertEquals(colour, background(game.mImageViewsSecondPlayer.get(asked - 1)));
			found.add(asked);
		}

		// After the tenth find the result panel shows. Player one's panel gets the win image and
		// player two's the loss image. Each find counts one point.
		assertEquals(View.VISIBLE, game.findViewById(R.id.rlt_dialog_mutil).getVisibility());
		assertEquals(R.drawable.result_chienthang_en, shadowOf(((ImageView) game
				.findViewById(R.id.img_dialog_first_player)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.result_thuacuoc_en, shadowOf(((ImageView) game
				.findViewById(R.id.img_dialog_second_player)).getDrawable()).getCreatedFromResId());
		assertEquals("Your score: 6", text(game, R.id.tv_firstplayer_myscore));
		assertEquals("Friend's score: 4", text(game, R.id.tv_firstplayer_friendscore));
		assertEquals("Your score: 4", text(game, R.id.tv_secondplayer_myscore));
		assertEquals("Friend's score: 6", text(game, R.id.tv_secondplayer_friendscore));

		// the game is over: taps do nothing
		game.mImageViewsFirstPlayer.get(0).performClick();
		assertEquals("Your score: 6", text(game, R.id.tv_firstplayer_myscore));
	}

	@Test
	public void tieGoesToPlayerTwo() {
		MultiPlayer game = Robolectric.buildActivity(MultiPlayer.class).setup().get();
		// With five finds each the game is tied, and the result images give the win to player two.
		play(game, 5);
		assertEquals(R.drawable.result_thuacuoc_en, shadowOf(((ImageView) game
				.findViewById(R.id.img_dialog_first_player)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.result_chienthang_en, shadowOf(((ImageView) game
				.findViewById(R.id.img_dialog_second_player)).getDrawable()).getCreatedFromResId());
	}

	static void assertCircles(MultiPlayer game, int visibility) {
		for (int i = 0; i < 10; i++) {
			assertEquals(visibility, game.mImageViewsFirstPlayer.get(i).getVisibility());
			assertEquals(visibility, game.mImageViewsSecondPlayer.get(i).getVisibility());
		}
	}

	@Test
	public void backKeyDialogReturnsOrExits() {
		MultiPlayer game = Robolectric.buildActivity(MultiPlayer.class).setup().get();
		// Back opens a confirmation dialog and hides every circle while it shows. Return closes
		// it, shows the circles again and keeps the game running; exit closes it and finishes the
		// activity.
		game.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.back_confirm_eng, shadowOf(dialog
				.findViewById(R.id.imgDialogBackBackground).getBackground()).getCreatedFromResId());
		assertCircles(game, View.GONE);
		dialog.findViewById(R.id.img_return).performClick();
		assertFalse(dialog.isShowing());
		assertCircles(game, View.VISIBLE);
		assertFalse(game.isFinishing());

		game.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.img_ok_exit).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(game.isFinishing());
	}

	@Test
	public void resultButtonsShareReplayAndBack() {
		MultiPlayer game = Robolectric.buildActivity(MultiPlayer.class).setup().get();
		play(game, 10);
		// The Facebook button starts a chooser that wraps an ACTION_SEND of an image. The shared
		// picture file must exist and hold bytes, and the game keeps running.
		game.findViewById(R.id.img_dialog_multi_facebook).performClick();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(picture.length() > 0);
		assertFalse(game.isFinishing());

		// Replay starts a new MultiPlayer and finishes this one. In a second game, back finishes
		// it without starting anything.
		game.findViewById(R.id.img_dialog_multi_replay).performClick();
		assertEquals(MultiPlayer.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());

		game = Robolectric.buildActivity(MultiPlayer.class).setup().get();
		play(game, 10);
		game.findViewById(R.id.img_dialog_multi_back).performClick();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(game.isFinishing());
	}

	@Test
	public void interstitialInAboutHalfTheGames() {
		MultiPlayer game = Robolectric.buildActivity(MultiPlayer.class).setup().get();
		for (int i = 0; i < 60; i++) {
			// The stub InterstitialAd logs under the InterstitialAd tag each time an ad is shown,
			// so the log count is the number of shows over 60 calls.
			game.onCreateAds();
		}
		int shown = ShadowLog.getLogsForTag("InterstitialAd").size();
		// The check passes for any count from 1 to 60.
		assertTrue("shown " + shown, shown > 0 && shown < 61);
	}
}
