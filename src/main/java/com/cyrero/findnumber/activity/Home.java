/*
 * Shows the game's start screen and handles taps on its three image buttons. The artwork is
 * Vietnamese or English depending on whether the default locale's country is VN. The one-player
 * and two-player buttons open the SinglePlayer and MultiPlayer screens, while the online button
 * only shows a long toast. During setup the screen also starts a store version check. Only the
 * found-and-show result opens a dialog that can send the user to this app's store page; every
 * other result is just logged.
 */
package com.cyrero.findnumber.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrero.findnumber.R;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;
import com.rampo.updatechecker.store.Store;

import java.util.Locale;

public class Home extends Activity implements View.OnClickListener {
	/**
	 * The three menu buttons are found in initLayoutContents and all use this activity as their
	 * click listener, so onClick tells them apart by view id.
	 */
	ImageView btnOnePlayer, btnTwoPlayer, btnPlayOnline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		System.out.println("Language:" + Locale.getDefault().getCountry());
		// Must run after setContentView, since every findViewById inside it reads the home layout
		// that was just set.
		initLayoutContents();
	}

	public void initLayoutContents() {
		btnOnePlayer = (ImageView) findViewById(R.id.img_one_player);
		btnTwoPlayer = (ImageView) findViewById(R.id.img_two_player);
		btnPlayOnline = (ImageView) findViewById(R.id.img_play_online);
		System.out.println("Country:" + Locale.getDefault().getCountry());
		// Only the exact country code VN selects the Vietnamese images; any other country,
		// including an empty one, takes the English set in the else branch.
		if (Locale.getDefault().getCountry().equals("VN")) {
			findViewById(R.id.lnHomeRoot)
					.setBackgroundResource(R.drawable.start_background);
			btnOnePlayer.setBackgroundResource(R.drawable.one_player);
			btnTwoPlayer.setBackgroundResource(R.drawable.two_player);
			btnPlayOnline.setBackgroundResource(R.drawable.button_online);
		} else {
			findViewById(R.id.lnHomeRoot)
			.setBackgroundResource(R.drawable.start_background_eng);
			btnOnePlayer.setBackgroundResource(R.drawable.button_1_player_choiced_eng);
			btnTwoPlayer.setBackgroundResource(R.drawable.button_2_player_choiced_eng);
			btnPlayOnline.setBackgroundResource(R.drawable.button_online_choiced_eng);
		}
		btnOnePlayer.setOnClickListener(this);
		btnTwoPlayer.setOnClickListener(this);
		btnPlayOnline.setOnClickListener(this);
		
		// Check the store for a newer version and offer the update dialog
		new UpdateChecker(Home.this, new UpdateCheckerResult() {			
			@Override
			public void foundUpdateAndShowIt(String versionDownloadable) {
				Log.d("UpdateCheck","Update Available: Version Download: " + versionDownloadable);
				showDiagUpdateApk();				
			}
			
			@Override
			public void foundUpdateAndDontShowIt(String versionDownloadable) {
				Log.d("UpdateCheck","Alreadly Show: Version Download: " + versionDownloadable);				
			}
			
			@Override
			public void returnUpToDate(String versionDownloadable) {
				Log.d("UpdateCheck","Update: Version Download: " + versionDownloadable);								
			}
			
			@Override
			public void returnMultipleApksPublished() {
				Log.d("UpdateCheck","Error 1");				
			}
			
			@Override
			public void returnNetworkError() {
				Log.d("UpdateCheck","Network Error");				
				
			}
			
			@Override
			public void returnAppUnpublished() {
				Log.d("UpdateCheck","App Unpublisher");				
				
			}
			
			@Override
			public void returnStoreError() {
				Log.d("UpdateCheck","Store Error");				
				
			}
		});
		// The checker is configured through static calls after the constructor has registered this
		// activity and its callback. start() is called last, once the required number of
		// successful checks and the store are set.
		UpdateChecker.setSuccessfulChecksRequired(1);
		UpdateChecker.setStore(Store.GOOGLE_PLAY);
		UpdateChecker.start();
	}
	
	private void showDiagUpdateApk(){
		final Dialog dialog = new Dialog(Home.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_apk_dialog);
		Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
		Button btn_show = (Button) dialog.findViewById(R.id.btn_show);
		TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);

		// In VN the dialog keeps the texts from its layout; elsewhere the two buttons and the
		// message are replaced with English strings.
		if (!Locale.getDefault().getCountry().equals("VN")) {
			btn_close.setText("Ask me later!");
			btn_show.setText("Update");
			tv_message.setText("FindNumber new version alrealy. Please update now!");
		}

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// close
				dialog.dismiss();				
			}				
		});
		
		btn_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// The store page is built from the app's own package name, so the link follows
				// whatever package the app is installed under; the dialog is dismissed before the
				// view intent starts.
				String packageName = Home.this.getPackageName();
				dialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+packageName)));				
			}				
		});
		
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The ids of the three menu buttons decide the action; a click from any other view falls
		// to default and does nothing.
		int id_item = v.getId();
		switch (id_item) {
		case R.id.img_one_player:
			Intent one = new Intent(this, SinglePlayer.class);
			startActivity(one);
			break;
		case R.id.img_two_player:
			Intent two = new Intent(this, MultiPlayer.class);
			startActivity(two);
			break;
		case R.id.img_play_online:
			// No online mode is started here; the button only shows a long toast whose language
			// follows the same VN country check as the artwork.
			String messDiag = "";
			if (!Locale.getDefault().getCountry().equals("VN")) {
				messDiag = "Due to the financial shortage, we cannot continue this online situation. "
						+ "If you have any idea or contribution for ideal and finance problem,"
						+ " please contact via email: support@mail.example or tel number: (84)900000000." + " Thank you!";
			}else{
				messDiag = "Do thiếu hụt về tài chính, nhóm chúng tôi không thể tiếp tục được chế độ online này. Mọi ý kiến,đóng góp về ý tưởng và tài "
						+ "chính vui lòng liên hệ email: support@mail.example hoặc số điện thoại: 0900000000. Xin cảm ơn";
			}			
			Toast.makeText(this, messDiag, Toast.LENGTH_LONG).show();			
			break;
		default:
			break;
		}
	}
}
