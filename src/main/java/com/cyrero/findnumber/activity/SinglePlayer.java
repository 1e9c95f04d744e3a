package com.cyrero.findnumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrero.findnumber.R;
import com.cyrero.findnumber.config.Common;
import com.cyrero.findnumber.config.Screen;
import com.cyrero.findnumber.model.Image;

import java.util.ArrayList;

/**
 * One-player game. The numbered circles fill the screen below a strip that shows the wanted
 * number and the clock. Each circle found scores 15; the game ends when all are found or the
 * clock runs out.
 */
public class SinglePlayer extends Activity implements View.OnClickListener {

	public static final String TAG = "SinglePlayer";
	/**
	 * Number of circles, read from resources. The game ends after this many correct taps.
	 */
	private int NUMBERSOFNUMBER;
	private int mNumberFind;
	private int mNumbersFound = 0;
	int mScore = 0;

	ArrayList<ImageView> mImageViews;
	ArrayList<Image> mImages;
	RelativeLayout rlt_single_player;
	MediaPlayer mPlayer;
	CountDownTimer mTimer;

	TextView tvNumber, tvTime;

	public static int mWidth, mHeight;

	ArrayList<Integer> displayedNumbers = new ArrayList<Integer>();

	/**
	 * Height of the strip on top, as a share of mHeight: the same as MultiPlayer's score strip.
	 */
	float score_size = 1 - 2 * 0.46153846f;

	double imageSize;

	boolean isEndGame = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_player);
		NUMBERSOFNUMBER = getResources().getInteger(R.integer.number_one_player);

		Screen screen = new Screen(this);
		Display display = getWindowManager().getDefaultDisplay();
		mHeight = display.getHeight() - screen.getNavigationBarHeight();
		mWidth = display.getWidth();
		Log.d("Display", "Width: " + mWidth);
		Log.d("Display", "Height: " + mHeight);

		int stripHeight = (int) (score_size * mHeight);
		findViewById(R.id.ln_single_score).getLayoutParams().height = stripHeight;
		mImages = Common.createImages(NUMBERSOFNUMBER, mWidth, mHeight - stripHeight);
		imageSize = Math.sqrt(mHeight * mWidth * 0.006);
		createGame();

		// Add audio
		mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tick);
	}

	public void createGame() {
		rlt_single_player = (RelativeLayout) findViewById(R.id.rlt_single_player);
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < mImages.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(Common.getDrawableByPosition(getApplicationContext(), i + 1));
			iv.setY(mImages.get(i).getMarginTop());
			iv.setX(mImages.get(i).getMarginLeft());
			iv.setLayoutParams(new LinearLayout.LayoutParams((int) imageSize, (int) imageSize));
			iv.setPadding(10, 10, 10, 10);
			setEvent(iv, i);
			mImageViews.add(iv);
			rlt_single_player.addView(iv);
		}

		tvNumber = (TextView) findViewById(R.id.tv_single_number);
		Common.changeFont(getApplicationContext(), tvNumber);
		tvTime = (TextView) findViewById(R.id.tv_single_time);
		setNumberFindText();

		mTimer = new CountDownTimer(getResources().getInteger(R.integer.time_one_player) * 1000L,
				1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvTime.setText("" + (millisUntilFinished + 999) / 1000);
			}

			@Override
			public void onFinish() {
				tvTime.setText("0");
				endGame();
			}
		}.start();
	}

	public void setNumberFindText() {
		mNumberFind = Common.genNumber(displayedNumbers, NUMBERSOFNUMBER) + 1;
		tvNumber.setText("" + mNumberFind);
	}

	/**
	 * Only a tap on the circle numbered mNumberFind counts; wrong taps do nothing.
	 */
	public void setEvent(final ImageView imageView, final int position) {
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("setEvent", "position: " + position + ":" + mNumberFind);
				if (!isEndGame && position + 1 == mNumberFind) {
					imageView.setBackgroundResource(R.drawable.circle_blue);
					mScore += 15;
					mNumbersFound++;
					mPlayer.start();
					if (mNumbersFound < NUMBERSOFNUMBER) {
						setNumberFindText();
					} else {
						endGame();
					}
				}
			}
		});
	}

	/**
	 * Stops the clock and shows the result panel over the circles.
	 */
	public void endGame() {
		isEndGame = true;
		mTimer.cancel();
		View layout = findViewById(R.id.rlt_dialog_single);
		layout.setVisibility(View.VISIBLE);
		layout.bringToFront();

		((ImageView) findViewById(R.id.img_dialog_single_level))
				.setImageResource(Common.getLevelImage(this, mScore));
		TextView tvMyScore = (TextView) findViewById(R.id.tv_single_myscore);
		Common.changeFont(getApplicationContext(), tvMyScore);
		tvMyScore.setText("Your score: " + mScore);

		findViewById(R.id.img_dialog_single_back).setOnClickListener(this);
		findViewById(R.id.img_dialog_single_replay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_dialog_single_back:
			finish();
			break;
		// Replay starts a fresh activity and finishes this one, as MultiPlayer's panel does.
		case R.id.img_dialog_single_replay:
			startActivity(new Intent(getApplicationContext(), SinglePlayer.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		mTimer.cancel();
		mPlayer.release();
		super.onDestroy();
	}
}
