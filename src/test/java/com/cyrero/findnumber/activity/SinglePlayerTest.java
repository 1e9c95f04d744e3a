/*
 * Robolectric tests of the one-player game. The game is driven by tapping the circle whose number
 * is shown, and the countdown runs as the main looper is advanced. One test lets the clock run out
 * after three finds; the other finds all hundred circles and checks that the clock has stopped.
 */
package com.cyrero.findnumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrero.findnumber.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

	@Before
	public void setUp() {
		MultiPlayerTest.registerTickSound();
	}

	static int asked(SinglePlayer game) {
		return Integer.parseInt(game.tvNumber.getText().toString());
	}

	static int levelImage(SinglePlayer game) {
		return shadowOf(((ImageView) game.findViewById(R.id.img_dialog_single_level))
				.getDrawable()).getCreatedFromResId();
	}

	static String score(SinglePlayer game) {
		return ((TextView) game.findViewById(R.id.tv_single_myscore)).getText().toString();
	}

	@Test
	public void findNumbersUntilTheClockRunsOut() {
		SinglePlayer game = Robolectric.buildActivity(SinglePlayer.class).setup().get();
		// The resource count of circles, 100, are all added to the play area.
		assertEquals(100, game.rlt_single_player.getChildCount());
		for (int hit = 1; hit <= 3; hit++) {
			ImageView circle = game.mImageViews.get(asked(game) - 1);
			circle.performClick();
			// Each find adds 15, so the score goes 15, 30, 45.
			assertEquals(15 * hit, game.mScore);
			assertEquals(R.drawable.circle_blue,
					shadowOf(circle.getBackground()).getCreatedFromResId());
		}
		int asked = asked(game);
		// asked % 100 is never asked - 1 (number 100 picks circle 0), so this tap is always wrong
		// and must change neither the score, the wanted number nor the circle's background.
		ImageView wrong = game.mImageViews.get(asked % 100);
		Drawable wrongBefore = wrong.getBackground();
		wrong.performClick();
		assertEquals(45, game.mScore);
		assertEquals(asked, asked(game));
		assertEquals(wrongBefore, wrong.getBackground());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// With 60,000 ms left, onTick shows (60000 + 999) / 1000 = 60, and the result panel is
		// still hidden.
		assertEquals("60", game.tvTime.getText().toString());
		assertEquals(View.GONE, game.findViewById(R.id.rlt_dialog_single).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// The next 60 seconds run the clock out, and onFinish opens the result panel.
		assertEquals(View.VISIBLE, game.findViewById(R.id.rlt_dialog_single).getVisibility());
		// 45 falls in the lowest band, 0 to 149.
		assertEquals(R.drawable.so0_149_en, levelImage(game));
		assertEquals("Your score: 45", score(game));

		game.findViewById(R.id.img_dialog_single_replay).performClick();
		assertEquals(SinglePlayer.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void findingAllEndsTheGameAndStopsTheClock() {
		SinglePlayer game = Robolectric.buildActivity(SinglePlayer.class).setup().get();
		for (int hit = 0; hit < 100; hit++) {
			// Finding all 100 circles gives 100 × 15 = 1500, which shows the top band's image.
			game.mImageViews.get(asked(game) - 1).performClick();
		}
		assertEquals(View.VISIBLE, game.findViewById(R.id.rlt_dialog_single).getVisibility());
		assertEquals(R.drawable.so900_1000_en, levelImage(game));
		assertEquals("Your score: 1500", score(game));
		String clock = game.tvTime.getText().toString();
		// The looper runs 130 more seconds, longer than the clock lasts. The label does not
		// change, which shows endGame cancelled the timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
		assertEquals(clock, game.tvTime.getText().toString());

		game.findViewById(R.id.img_dialog_single_back).performClick();
		assertTrue(game.isFinishing());
	}
}
