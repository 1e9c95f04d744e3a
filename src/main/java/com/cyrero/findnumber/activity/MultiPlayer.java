/*
 * Runs a two-player game on one screen. The number images are laid out twice, once in each
 * player's half, and the second half is turned 180 degrees for the player across the device. Both
 * halves share one target number, shown in two text views. A tap on the matching image in either
 * half scores for that player, colours that image in both halves, plays a tick and draws the next
 * target, until every number is found. A result overlay then shows each player's win or loss image
 * and both scores, with back, replay and share actions. The back key instead opens a confirm
 * dialog that hides the numbers until the player returns or exits.
 */
package com.cyrero.findnumber.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrero.findnumber.R;
import com.cyrero.findnumber.config.Common;
import com.cyrero.findnumber.config.FileAccess;
import com.cyrero.findnumber.config.Screen;
import com.cyrero.findnumber.model.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MultiPlayer extends Activity implements View.OnClickListener {

	public static final String TAG = "MultiPlayer";
	/**
	 * How many numbers a game uses, read from an integer resource in onCreate; the game ends once
	 * this many have been found.
	 */
	private int NUMBERSOFNUMBER;
	/**
	 * The number both players are looking for. The image at list index i matches it when i + 1
	 * equals it, since each image shows the drawable for position i + 1.
	 */
	private int mNumberFind;
	/**
	 * Correct taps so far by either player; compared with NUMBERSOFNUMBER to decide between
	 * drawing a new target and ending the game.
	 */
	private int mNumbersFound = 0;
	
	/**
	 * Created only in onCreateAds, in the games where the random draw requests an ad; otherwise it
	 * stays null.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Two parallel lists of views built from the same mImages entries, so the same index is the
	 * same number at the same position in each half.
	 */
	ArrayList<ImageView> mImageViewsFirstPlayer, mImageViewsSecondPlayer;
	ArrayList<Image> mImages;
	RelativeLayout rlt_first_player, rlt_second_player;
	MediaPlayer mPlayer;
	
	// score
	private int mScoreFirstPlayer = 0;
	private int mScoreSecondPlayer = 0;
	
	// Text view number
	TextView tvFirstPlayerNumber, tvSecondPlayerNumber;

	// Screen

	public static int mWidth, mHeight;

	/**
	 * Passed to Common.genNumber on every draw of a new target and kept for the whole game, so
	 * whatever it holds carries over between rounds.
	 */
	ArrayList<Integer> displayedNumbers = new ArrayList<Integer>();
	// Dialog
	Dialog alertDialog;
	
	// Defind value of height/width for layout
	/**
	 * Kich thuoc khung height tren man hinh; of = mHeight * one_size;
	 */
	float one_size;
	
	/**
	 * Ty le phan tren man hinh = 1 - 2 * one_size;Kich thuoc khug nay bang doi
	 * khung height tren man hinh;
	 */
	float score_size;

	/**
	 * Side in pixels of each square number image, set in onCreate.
	 */
	double imageSize;

	/**
	 * Set once the last number is found; after that, taps on number images are ignored.
	 */
	boolean isEndGame = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_player);
		NUMBERSOFNUMBER = getResources().getInteger(R.integer.number_two_player);
		
		// Each player area takes one_size of the usable height and the score strip between them
		// gets the rest. For mHeight = 1000 the int casts give 461 + 461 + 76 = 998 pixels.
		one_size = 0.46153846f;
		score_size = 1 - 2 * one_size;
		Screen screen = new Screen(this);
		int navigationBarHeight = screen.getNavigationBarHeight();
		Log.d("Display", "Navigation bar: " + navigationBarHeight);
		Display display = getWindowManager().getDefaultDisplay();
		// Usable height excludes the navigation bar. Every layout size below is derived from mHeight.
		mHeight = display.getHeight() - navigationBarHeight;
		mWidth = display.getWidth();
		Log.d("Display", "Width: " + mWidth);
		Log.d("Display", "Height: " + mHeight);

		// Positions are computed for an area as wide as the screen and as tall as one player area.
		// Both halves reuse them, so they must be ready before createGame builds any view.
		mImages = Common.createImages(NUMBERSOFNUMBER, mWidth, (int) (one_size * mHeight));
		// Thuc hien ve hinh tron tren man hinh
		imageSize = mHeight * mWidth * 0.006;
		imageSize = Math.sqrt(imageSize);
		createGame();
		
		// Add audio
		mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tick);
	}

	public void createGame() {
		// Views are built before the layouts are found and sized, and added to both halves before
		// listeners are attached. initLayoutContents must run before the text views below are
		// used.
		createImageViews();
		copyImageView();
		initLayoutContents();
		displayViewOnScreen(mImageViewsFirstPlayer, rlt_first_player);
		displayViewOnScreen(mImageViewsSecondPlayer, rlt_second_player);
		initEventListener();
		
		tvFirstPlayerNumber.setText("" + mNumberFind);
		Common.changeFont(getApplicationContext(), tvFirstPlayerNumber);
		tvSecondPlayerNumber.setText("" + mNumberFind);
		Common.changeFont(getApplicationContext(), tvSecondPlayerNumber);
		tvFirstPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, detectTextSize());
		tvSecondPlayerNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, detectTextSize());
		// Draws the first target, replacing the value set just above.
		setNumberFindText();
		onCreateAds();
	}
	
	public void setNumberFindText() {
		// The drawn index is zero-based, so one is added to get the number that is shown and
		// matched.
		mNumberFind = Common.genNumber(displayedNumbers, NUMBERSOFNUMBER) + 1;
		tvFirstPlayerNumber.setText("" + mNumberFind);
		tvSecondPlayerNumber.setText("" + mNumberFind);
	}

	public void initEventListener() {
		// Type 1 marks the first player's views and type 2 the second's. The index passed along is
		// what setEvent compares with the target.
		for (int i = 0; i < mImageViewsFirstPlayer.size(); i++) {
			setEvent(1, mImageViewsFirstPlayer.get(i), i);
		}
		for (int i = 0; i < mImageViewsSecondPlayer.size(); i++) {
			setEvent(2, mImageViewsSecondPlayer.get(i), i);
		}
	}

	public void initLayoutContents() {
		rlt_first_player = (RelativeLayout) findViewById(R.id.rlt_first_player);
		rlt_first_player.getLayoutParams().height = (int) (one_size * mHeight);
		rlt_second_player = (RelativeLayout) findViewById(R.id.rlt_second_player);
		rlt_second_player.getLayoutParams().height = (int) (one_size * mHeight);
		// The second player's area is rotated 180 degrees so it reads upright from the opposite
		// edge of the device.
		rlt_second_player.setRotation(180);

		// Score layout
		RelativeLayout lnScore = (RelativeLayout) findViewById(R.id.ln_score);
		lnScore.getLayoutParams().height = (int) (score_size * mHeight);

		tvFirstPlayerNumber = (TextView) findViewById(R.id.tv_firstplayer_number);
		tvFirstPlayerNumber.getLayoutParams().height = (int) (score_size * mHeight);
		tvFirstPlayerNumber.getLayoutParams().width = (int) (score_size * mHeight);		
		tvFirstPlayerNumber.setRotation(180);
		Common.changeFont(getApplicationContext(), tvFirstPlayerNumber);
		
		tvSecondPlayerNumber = (TextView) findViewById(R.id.tv_secondtplayer_number);
		// This text view is sized from 7% of the usable height, while the first one uses
		// score_size; for mHeight = 1000 that is 70 pixels against 76.
		tvSecondPlayerNumber.getLayoutParams().height = ((mHeight * 7) / 100);
		tvSecondPlayerNumber.getLayoutParams().width = ((mHeight * 7) / 100);		
		Common.changeFont(getApplicationContext(), tvSecondPlayerNumber);	
	}

	public void displayViewOnScreen(ArrayList<ImageView> rawArray, RelativeLayout layoutRL) {
		for (int i = 0; i < rawArray.size(); i++) {
			layoutRL.addView(rawArray.get(i));
		}
	}

	/**
	 * Type 1 scores for the first player in blue and type 2 for the second in red, and both copies
	 * of the found image take that colour. Wrong taps, and any tap after the game ends, change
	 * nothing.
	 */
	public void setEvent(final int type, ImageView imageView, final int position) {
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("setEvent", "position: " + position + ":" + mNumberFind);
				if(!isEndGame){
					if (position + 1 == mNumberFind) {
						Log.d("setEvent", "In if");
						if(type == 1){
							mImageViewsFirstPlayer.get(position).setBackgroundResource(R.drawable.circle_blue);
							mImageViewsSecondPlayer.get(position).setBackgroundResource(R.drawable.circle_blue);
							mScoreFirstPlayer++;
						} else if(type == 2){
							mImageViewsFirstPlayer.get(position).setBackgroundResource(R.drawable.circle_red);
							mImageViewsSecondPlayer.get(position).setBackgroundResource(R.drawable.circle_red);
							mScoreSecondPlayer++;
						}
						mNumbersFound++;
						mPlayer.start();
						// After the last find, mNumbersFound equals NUMBERSOFNUMBER. The game is
						// marked over before the overlay is shown, so no further tap can score.
						if (mNumbersFound < NUMBERSOFNUMBER) {
							setNumberFindText();
						} else {
							isEndGame = true;
							// The result overlay is part of this activity's own layout. It is made
							// visible and brought to the front over both halves rather than opened
							// as a dialog.
							RelativeLayout layout = (RelativeLayout) findViewById(R.id.rlt_dialog_mutil);
							layout.setVisibility(View.VISIBLE);
							layout.bringToFront();
							displayResult(mScoreFirstPlayer, mScoreSecondPlayer);
						}
					}
				}
			}
		});
	}

	public void createImageViews() {
		mImageViewsFirstPlayer = new ArrayList<ImageView>();

		// Each view shows the drawable for number i + 1 and is placed at the precomputed offsets
		// of mImages entry i inside its half.
		for (int i = 0; i < mImages.size(); i++) {
			final ImageView iv = new ImageView(this);
			iv.setImageResource(Common.getDrawableByPosition(getApplicationContext(), i + 1));
			iv.setY(mImages.get(i).getMarginTop());
			iv.setX(mImages.get(i).getMarginLeft());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) imageSize, (int) imageSize);
			iv.setLayoutParams(layoutParams);
			iv.setPadding(10, 10, 10, 10);

			mImageViewsFirstPlayer.add(iv);
		}
	}

	public void copyImageView() {
		mImageViewsSecondPlayer = new ArrayList<ImageView>();

		for (int i = 0; i < mImages.size(); i++) {
			final ImageView iv = new ImageView(this);
			// Only views in the second list get an id, equal to their index. Taps on them go to
			// the listener from setEvent, not to onClick.
			iv.setId(i);
			iv.setImageResource(Common.getDrawableByPosition(getApplicationContext(), i + 1));
			iv.setY(mImages.get(i).getMarginTop());
			iv.setX(mImages.get(i).getMarginLeft());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) imageSize, (int) imageSize);
			iv.setLayoutParams(layoutParams);
			iv.setPadding(10, 10, 10, 10);

			mImageViewsSecondPlayer.add(iv);
		}

	}
	

	/**
	 * Equal scores fall into the else branch, which gives the second player the winning image. The
	 * second player's result panel is rotated 180 degrees so it faces that player.
	 */
	public void displayResult(int firstPlayerScore, int secondPlayerScore) {
		// rotation second player
		findViewById(R.id.rlt_dialog_second_player).setRotation(180);

		// image view result
		ImageView img_dialog_first_player = (ImageView) findViewById(R.id.img_dialog_first_player);
		ImageView img_dialog_second_player = (ImageView) findViewById(R.id.img_dialog_second_player);

		if (!Locale.getDefault().getCountry().equals("VN")) {
			if (firstPlayerScore > secondPlayerScore) {
				img_dialog_first_player.setImageResource(R.drawable.result_chienthang_en);
				img_dialog_second_player.setImageResource(R.drawable.result_thuacuoc_en);
			} else {
				img_dialog_first_player.setImageResource(R.drawable.result_thuacuoc_en);				
				img_dialog_second_player.setImageResource(R.drawable.result_chienthang_en);
			}
		} else {
			if (firstPlayerScore > secondPlayerScore) {
				img_dialog_first_player.setImageResource(R.drawable.result_chienthang);
				img_dialog_second_player.setImageResource(R.drawable.result_thuacuoc);
			} else {
				img_dialog_first_player.setImageResource(R.drawable.result_thuacuoc);				
				img_dialog_second_player.setImageResource(R.drawable.result_chienthang);
			}
		}
		LinearLayout center = (LinearLayout) findViewById(R.id.ln_multi_center_layout);
		center.getLayoutParams().height = (mHeight / 7);

		TextView tv_firstPlayerMyScore = (TextView) findViewById(R.id.tv_firstplayer_myscore);
		Common.changeFont(getApplicationContext(), tv_firstPlayerMyScore);
		TextView tv_firstPlayerFriendScore = (TextView) findViewById(R.id.tv_firstplayer_friendscore);
		Common.changeFont(getApplicationContext(), tv_firstPlayerFriendScore);
		TextView tv_secondPlayerMyScore = (TextView) findViewById(R.id.tv_secondplayer_myscore);
		Common.changeFont(getApplicationContext(), tv_secondPlayerMyScore);
		TextView tv_secondPlayerFriendScore = (TextView) findViewById(R.id.tv_secondplayer_friendscore);
		Common.changeFont(getApplicationContext(), tv_secondPlayerFriendScore);
		
		// Each side sees its own score as "Your score" and the other's as "Friend's score", so the
		// first player's score fills tv_firstPlayerMyScore and tv_secondPlayerFriendScore.
		tv_firstPlayerMyScore.setText("Your score: " + firstPlayerScore);
		tv_secondPlayerFriendScore.setText("Friend's score: " + firstPlayerScore);
		tv_firstPlayerFriendScore.setText("Friend's score: " + secondPlayerScore);
		tv_secondPlayerMyScore.setText("Your score: " + secondPlayerScore);

		ImageView img_dialog_back = (ImageView) findViewById(R.id.img_dialog_multi_back);
		ImageView img_dialog_facebook = (ImageView) findViewById(R.id.img_dialog_multi_facebook);
		ImageView img_dialog_replay = (ImageView) findViewById(R.id.img_dialog_multi_replay);
		
		img_dialog_back.setOnClickListener(this);
		img_dialog_facebook.setOnClickListener(this);
		img_dialog_replay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int idComp = v.getId();
		switch (idComp) {
		case R.id.img_ok_exit:
			if (alertDialog != null)
				alertDialog.dismiss();
			finish();
			break;

		// Undoes createDialog, which hid every number view in both halves while the dialog was
		// open.
		case R.id.img_return:
			for (ImageView image : mImageViewsFirstPlayer) {
				image.setVisibility(View.VISIBLE);
			}
			for (ImageView image : mImageViewsSecondPlayer) {
				image.setVisibility(View.VISIBLE);
			}
			alertDialog.dismiss();
			break;
		case R.id.img_dialog_multi_back:
			if (alertDialog != null)
				alertDialog.dismiss();
			finish();
			break;
		case R.id.img_dialog_multi_replay:
			// Replay starts a fresh MultiPlayer and finishes this one, so scores, found numbers
			// and layouts are all rebuilt from onCreate.
			Intent intent = new Intent(getApplicationContext(), MultiPlayer.class);
			startActivity(intent);
			
			if (alertDialog != null)
				alertDialog.dismiss();
			finish();
			break;
		case R.id.img_dialog_multi_facebook:
			captureScreen();
			break;	
		default:
			break;
		}

	}

	public void captureScreen() {
		RelativeLayout relativeLayoutMultiPlayer = (RelativeLayout) findViewById(R.id.rlt_multi_layout_root);
		// Turning the drawing cache off and on again drops any earlier cached bitmap, so the
		// capture shows the layout as it is now.
		relativeLayoutMultiPlayer.setDrawingCacheEnabled(false);
		relativeLayoutMultiPlayer.setDrawingCacheEnabled(true);

		Bitmap bmScreen = relativeLayoutMultiPlayer.getDrawingCache();

		FileAccess.savePhoto(getApplicationContext(), bmScreen);

		// The file returned by FileAccess.savePhoto is shared as an image stream through a
		// chooser.
		Uri selectedImageUri = Uri.fromFile(FileAccess.savePhoto(getApplicationContext(), bmScreen));
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, selectedImageUri);
		shareIntent.putExtra(Intent.EXTRA_TITLE, "Text to share");
		shareIntent.setType("image/*");
		
		startActivity(Intent.createChooser(shareIntent, "Share image via:"));
	}

	public void createDialog() {
		// Hides the numbers of both halves while the exit confirmation is up; the return button
		// shows them again.
		for (ImageView image : mImageViewsFirstPlayer) {
			image.setVisibility(View.GONE);
		}
		for (ImageView image : mImageViewsSecondPlayer) {
			image.setVisibility(View.GONE);
		}
		alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.dialog_back);
		
		
		ImageView imgBackground = (ImageView)alertDialog.findViewById(R.id.imgDialogBackBackground);
		if(!Locale.getDefault().getCountry().equals("VN")){			
			imgBackground.setBackgroundResource(R.drawable.back_confirm_eng);
		}else{
			imgBackground.setBackgroundResource(R.drawable.back_confirm);
		}

		// A transparent window, so only the dialog's image shows.
		ColorDrawable myColor = new ColorDrawable(Color.TRANSPARENT);
		alertDialog.getWindow().setBackgroundDrawable(myColor);
		// Not cancelable, so the dialog closes only through its exit or return button.
		alertDialog.setCancelable(false);
		alertDialog.show();
		ImageView btnOkExit = (ImageView) alertDialog
				.findViewById(R.id.img_ok_exit);
		ImageView btnReturn = (ImageView) alertDialog
				.findViewById(R.id.img_return);

		btnOkExit.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Frees the tick sound created in onCreate.
		mPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		createDialog();
	}	
	
	/**
	 * Maps screen density to a number size in sp. Densities other than the five listed, such as
	 * 420 or 640 dpi, fall to the else branch and get 37.
	 */
	public int detectTextSize() {
		int dpi = 0;
		int textSize = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dpi = dm.densityDpi;

		if (dpi == DisplayMetrics.DENSITY_XHIGH) {
			textSize = 25;
		} else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
			textSize = 50;
		} else if (dpi == DisplayMetrics.DENSITY_HIGH) {
			textSize = 20;
		} else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
			textSize = 18;
		} else if (dpi == DisplayMetrics.DENSITY_LOW) {
			textSize = 17;
		}else{
			textSize = 37;
		}

		System.out.println("Text Size: " + textSize);
		return textSize;
	}
	
	public void onCreateAds(){
		// nextInt(2) returns 0 or 1, so an interstitial is requested in about half of the games.
		if(new Random().nextInt(2) == 1){
		    interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				// A failed load is ignored, so the game goes on without an ad.
				@Override
				public void onAdFailedToLoad(int errorCode) {
					
				}
			});
			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest);	
		}
	}
}
