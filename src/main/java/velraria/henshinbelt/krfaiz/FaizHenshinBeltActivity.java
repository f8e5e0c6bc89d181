/*
 * Runs an on-screen belt toy. A keypad dialog collects a code, and an Enter press inserts the
 * belt, fires an attack or plays an extra sound; a press on btnChange runs a two-sound change
 * sequence. Each sound plays on a MediaPlayer field, and its completion listener starts the next
 * sound until resetAll ends the sequence. resetAll clears the code, hides the LED and posts an
 * interstitial ad ten seconds later, which any click or back press cancels. The belt insert
 * animation leads to an intro sound and then a repeating waiting loop, which the change sequence
 * stops. onCreate also sets up the banner ad and analytics, and the lifecycle methods forward
 * pause, resume and destroy to the banner.
 */
package velraria.henshinbelt.krfaiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;

import java.io.IOException;
import java.util.ArrayList;

import velraria.henshinbelt.krfaiz.adap.AllAdapter;
import velraria.henshinbelt.krfaiz.util.GoogleAnalyticsRequest;

public class FaizHenshinBeltActivity extends Activity {
	RelativeLayout btnIcon;
	RelativeLayout btnChange;
	GridView gvCar;
	ImageView imKotak;
	ImageView imChange;
	ImageView imLed;
	RelativeLayout btnNum1;
	RelativeLayout btnNum2;
	RelativeLayout btnNum3;
	RelativeLayout btnNum4;
	RelativeLayout btnNum5;
	RelativeLayout btnNum6;
	RelativeLayout btnNum7;
	RelativeLayout btnNum8;
	RelativeLayout btnNum9;
	RelativeLayout btnNum0;
	RelativeLayout btnNumStar;
	RelativeLayout btnNumPagar;
	RelativeLayout btnNumC;
	RelativeLayout btnEnter;
	TextView tvNumber;
	Animation showLed;
	Animation showIn;
	AllAdapter adap;
	Bundle bunSaved;
	Dialog dialog;
	AdView adView;
	
	private Handler myHandlerAds;
	private Runnable myRunnableAds;
	
	/**
	 * Every instance created by onCreate is added here and removed in onDestroy, so finishAll
	 * finishes only screens that still exist.
	 */
	private static ArrayList<FaizHenshinBeltActivity> activities= new ArrayList<FaizHenshinBeltActivity>();
	public static void finishAll() {
		for(FaizHenshinBeltActivity activity: activities) {
			activity.finish();
		}
	}
	
	Animation.AnimationListener alphaLedAnimList = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {}

		public void onAnimationRepeat(Animation animation) {}

		public void onAnimationStart(Animation animation) {}
	};
	
	/**
	 * Links the insert animation to the sound: when the slide-in started by insertBelt ends, the
	 * intro sound starts, and its completion starts the waiting loop.
	 */
	Animation.AnimationListener alphaInAnimList = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			soundIntro();
		}

		public void onAnimationRepeat(Animation animation) {}

		public void onAnimationStart(Animation animation) {}
	};
	
	/**
	 * Both are set to the position of the last grid item clicked.
	 */
	int selectIcon = 0;
	int selectAttack = 0;
	/**
	 * While true, a back press hides the grid and stays on this screen instead of leaving it.
	 */
	Boolean statusHorActive = false;
	Boolean firstRun = true;
	String LOG_TAG = "AdsHenshinBelt";
	MediaPlayer mpButton = null, mpWaiting = null, mpIntro = null, mpExtra = null, mpAttack = null;
	Boolean statusAttack = false;
	int countAttak = 0;
	/**
	 * dialogShowFirst stays true until the first Enter, so the icon builds the dialog only once.
	 * statusClear is set by the C key and consumed by the next key sound. statusInsertBelt is set
	 * by changeBelt. Once set, an empty code fires the attack and "555" no longer inserts the
	 * belt.
	 */
	Boolean dialogShowFirst = true, statusClear = false, statusInsertBelt = false;
	/**
	 * The code typed on the keypad. Key presses append to it, and C and resetAll empty it.
	 */
	String txtNumberPhone = "";
	/**
	 * countSound cycles 0 to 2 to choose the key sound. countFire counts fire sounds played
	 * against maxFire, which soundExtra sets.
	 */
	int countSound = 0, countFire = 0, maxFire = 0;
	
	/**
	 * Each player is stopped, released and set to null. Null checks are needed because mpAttack is
	 * only created by the attack and fire sounds, and the others are nulled along the way.
	 */
	private void clearSound(){
		if(mpButton != null){
			mpButton.stop();
			mpButton.release();
			mpButton = null;
		}
		if(mpWaiting != null){
			mpWaiting.stop();
			mpWaiting.release();
			mpWaiting = null;
		}
		if(mpIntro != null){
			mpIntro.stop();
			mpIntro.release();
			mpIntro = null;
		}
		if(mpExtra != null){
			mpExtra.stop();
			mpExtra.release();
			mpExtra = null;
		}
		if(mpAttack != null){
			mpAttack.stop();
			mpAttack.release();
			mpAttack = null;
		}
	}
	
	/**
	 * Releases a player whose sound has ended. The field is nulled only while it still holds that
	 * player, so a newer sound stays reachable for clearSound.
	 */
	private void releaseEnded(MediaPlayer mp){
		mp.release();
		if(mpButton == mp)
			mpButton = null;
		if(mpExtra == mp)
			mpExtra = null;
		if(mpAttack == mp)
			mpAttack = null;
	}
	
	@Override
	public void onBackPressed() {
		// Any ad that resetAll has scheduled is cancelled, so it cannot appear after the user has
		// pressed back.
		myHandlerAds.removeCallbacks(myRunnableAds);
		if(statusHorActive){
			gvCar.setVisibility(View.GONE);
			statusHorActive = false;
		}else{
			clearSound();
			// super.onBackPressed finishes the activity. The transition override is called right
			// after, so the slide-right animation replaces the default exit animation.
			super.onBackPressed();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bunSaved = savedInstanceState;
		activities.add(this);
		
		// Installed on every onCreate. The handler's constructor takes care not to wrap an earlier
		// instance of itself.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
		
		setContentView(R.layout.layout_faiz);
		
		btnChange = (RelativeLayout)findViewById(R.id.rl_tunel);
		
		gvCar = (GridView)findViewById(R.id.lvGrid);
		
		imKotak = (ImageView)findViewById(R.id.im_kotak);
		imChange = (ImageView)findViewById(R.id.im_belt_change);
		imLed = (ImageView)findViewById(R.id.im_led);
		
		// Starting state: the box image shows, while the belt image, the LED and the grid are
		// hidden until a code or a change press reveals them.
		imKotak.setVisibility(View.VISIBLE);
		imChange.setVisibility(View.GONE);
		imChange.setImageResource(R.drawable.im_faiz_belt_dasar_3);
		imLed.setVisibility(View.GONE);
		
		gvCar.setVisibility(View.GONE);

		showLed = AnimationUtils.loadAnimation(this, R.anim.alpha_led);
		showLed.setAnimationListener(alphaLedAnimList);
		
		showIn = AnimationUtils.loadAnimation(this, R.anim.belt_in);
		showIn.setAnimationListener(alphaInAnimList);

		btnIcon = (RelativeLayout)findViewById(R.id.rl_icon);
		btnIcon.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				myHandlerAds.removeCallbacks(myRunnableAds);
				// The first press builds the keypad through dialogPhone. Later presses show the
				// same dialog again and refresh its display from txtNumberPhone, which resetAll
				// may have emptied since then.
				if(dialogShowFirst)
					dialogPhone();
				else{
					tvNumber.setText(txtNumberPhone);
					dialog.show();
				}
			}
		});
		
		btnChange.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				myHandlerAds.removeCallbacks(myRunnableAds);
				changeBelt();
			}
		});
		
		gvCar.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				statusHorActive = false;
				// The clicked position becomes both selections, and the grid closes the same way a
				// back press would close it.
				selectAttack = position;
				selectIcon = position;
				gvCar.setVisibility(View.GONE);
			}
		});
		
		// Players exist from the start, so clearSound and the release steps in soundIntro and
		// soundWaiting always have an instance to work on.
		mpButton = new MediaPlayer();
		mpIntro = new MediaPlayer();
		mpWaiting = new MediaPlayer();
		mpExtra = new MediaPlayer();
		
		myHandlerAds = new Handler();
		// This empty Runnable gives the removeCallbacks calls a valid reference until resetAll
		// installs one that shows an ad.
		myRunnableAds = new Runnable() {
			public void run() {
			}
		};
		
		RelativeLayout btnShare = (RelativeLayout)findViewById(R.id.rl_share);
		RelativeLayout btnRingtone = (RelativeLayout)findViewById(R.id.rl_ringtone);
		btnShare.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				goToShare();
			}
		});
		btnRingtone.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				goToRingtone();
			}
		});
		
		// The screen is reported to analytics under the label "Faiz Belt".
		GoogleAnalyticsRequest.setRequestAnalytics(this, "Faiz Belt");
		
		buildAds();
	}
	
	/**
	 * Shows the belt image and starts showIn. When that animation ends, alphaInAnimList starts the
	 * intro sound.
	 */
	private void insertBelt(){
		imChange.setVisibility(View.VISIBLE);
		imChange.setImageResource(R.drawable.im_faiz_belt_dasar_3);
		imChange.startAnimation(showIn);
	}
	
	/**
	 * Marks the belt as inserted, swaps the image and starts the LED. It then starts the change
	 * sequence with status true; that sequence stops the waiting loop and ends in resetAll.
	 */
	private void changeBelt(){
		statusInsertBelt = true;
		
		imChange.clearAnimation();
		imKotak.setVisibility(View.GONE);
		imChange.setImageResource(R.drawable.im_faiz_belt_dasar_4);
		
		showLed();
		soundHenshin(true);
	}
	
	private void showLed(){
		imLed.clearAnimation();
		imLed.setVisibility(View.VISIBLE);
		imLed.startAnimation(showLed);
	}
	
	private void soundIntro(){
		// A player that an earlier insert left is released before it is replaced.
		if(mpIntro != null)
			mpIntro.release();
		mpIntro = new MediaPlayer();
		Uri mUri = Uri
				.parse("android.resource://"
						+ getPackageName()
						+ "/" + R.raw.standing_by);

		try {
			mpIntro.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpIntro.setDataSource(getApplicationContext(), mUri);
			// prepare runs synchronously, so start can follow at once. If any step throws, the
			// empty catch ends the method silently and no completion callback will continue the
			// chain.
			mpIntro.prepare();
			mpIntro.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					// A belt changed while the intro played has already stopped the loop for good.
					if(!statusInsertBelt)
						soundWaiting();
				}
			});
			mpIntro.start();
		} catch (Exception e) {
			
		}
	}
	
	private void soundWaiting(){
		// The round that has ended, or a loop that a second insert started, is released, so only
		// one loop plays.
		if(mpWaiting != null)
			mpWaiting.release();
		mpWaiting = new MediaPlayer();
		Uri mUri = Uri
				.parse("android.resource://"
						+ getPackageName()
						+ "/" + R.raw.waiting);

		try {
			mpWaiting.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpWaiting.setDataSource(getApplicationContext(), mUri);
			mpWaiting.prepare();
			mpWaiting.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					soundWaiting();
				}
			});
			mpWaiting.start();
		} catch (Exception e) {
			
		}
	}
	
	private void soundHenshin(final Boolean status){
		// The waiting loop is stopped and released first. Its completion listener never fires
		// again, so the loop cannot restart over the change sounds.
		if(mpWaiting != null){
			mpWaiting.stop();
			mpWaiting.release();
			mpWaiting = null;
		}
		
		mpExtra = new MediaPlayer();
		Uri mUri;
		// A status of true plays the first sound of the pair and a status of false plays the
		// closing one. The completion listener calls this method again with false.
		if(status){
			mUri = Uri
				.parse("android.resource://"
						+ getPackageName()
						+ "/" + R.raw.complete);
		}else{
			mUri = Uri
					.parse("android.resource://"
							+ getPackageName()
							+ "/" + R.raw.complete_finish);
		}

		try {
			mpExtra.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpExtra.setDataSource(getApplicationContext(), mUri);
			mpExtra.prepare();
			mpExtra.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					// This is a two-step chain: the first sound (status true) is followed by the
					// second (status false), and then resetAll. Each ended player is released.
					releaseEnded(mp);
					if(status)
						soundHenshin(false);
					else
						resetAll();
				}
			});
			mpExtra.start();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * The banner stays hidden until an ad loads or opens. A failed load therefore leaves no empty
	 * space on the screen.
	 */
	private void buildAds(){
		adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    adView.setVisibility(View.GONE);
	    adView.loadAd(adRequest);
		
		adView.setAdListener(new AdListener(){
			public void onAdOpened(){
				adView.setVisibility(View.VISIBLE);
			};
			
			public void onAdLoaded(){
				adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Opens the ringtone screen with a slide-left transition. This activity stays on the back
	 * stack.
	 */
	private void goToRingtone(){
		startActivity(new Intent(this, RingtoneActivity.class));
		overridePendingTransition(R.anim.trans_left_in,
				R.anim.trans_left_out);
	}
	
	private void goToShare(){
		// A plain-text share offered through the system chooser, so the user picks the target app.
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out ~ Kamen Rider Faiz Henshin Belt ~  in https://play.google.com/store/apps/details?id=velraria.henshinbelt.krfaiz");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Faiz Henshin Belt");
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The instance is dropped from the static list, so finishAll does not act on a destroyed
		// activity. Its sounds, pending ad and keypad dialog end with it.
		activities.remove(this);
		clearSound();
		myHandlerAds.removeCallbacks(myRunnableAds);
		if (dialog != null) {
			dialog.dismiss();
		}
		AdBuddiz.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}
	
	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume, so its work
		// matches the visible lifetime of the activity.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	/**
	 * Runs at the end of every sound sequence (change, extra, attack and fire). It returns the
	 * screen to idle and arms the delayed ad.
	 */
	private void resetAll(){
		// The code is emptied, so the next time the dialog opens it starts blank and an empty
		// Enter while the belt is on means attack.
		txtNumberPhone = "";
		
		firstRun = false;
		imLed.clearAnimation();
		imLed.setVisibility(View.GONE);
		
		// Ads are scheduled 10000 ms (10 s) after a sound sequence ends. The click handlers and
		// back press cancel the pending run through myRunnableAds. A run that an earlier sequence
		// left pending is cancelled first, so that reference always holds the only one.
		myHandlerAds.removeCallbacks(myRunnableAds);
		myHandlerAds = new Handler();
		myRunnableAds = new Runnable() {
			public void run() {
				showAds();
			}
		};
		myHandlerAds.postDelayed(myRunnableAds, 10000);
	}
	
	/**
	 * The publisher key comes from a string resource. Ads are cached and then shown at once, on
	 * the ad runnable that resetAll posts.
	 */
	private void showAds(){
		AdBuddiz.setLogLevel(AdBuddizLogLevel.Info);
		AdBuddiz.setPublisherKey(getResources().getString(R.string.adbuddiz_id));  
		AdBuddiz.cacheAds(this);
		AdBuddiz.showAd(this);
	}
	
	/**
	 * Builds the keypad dialog and keeps its views in fields, so later openings from the icon
	 * reuse them through dialog.show.
	 */
	private void dialogPhone(){
		dialog = new Dialog(this, R.style.Theme_D1dialog);
		dialog.setContentView(R.layout.dialog_phone_faiz);
		tvNumber = (TextView)dialog.findViewById(R.id.tv_number);
		btnEnter = (RelativeLayout)dialog.findViewById(R.id.rl_num_enter);
		btnNum1 = (RelativeLayout)dialog.findViewById(R.id.rl_num_1);
		btnNum2 = (RelativeLayout)dialog.findViewById(R.id.rl_num_2);
		btnNum3 = (RelativeLayout)dialog.findViewById(R.id.rl_num_3);
		btnNum4 = (RelativeLayout)dialog.findViewById(R.id.rl_num_4);
		btnNum5 = (RelativeLayout)dialog.findViewById(R.id.rl_num_5);
		btnNum6 = (RelativeLayout)dialog.findViewById(R.id.rl_num_6);
		btnNum7 = (RelativeLayout)dialog.findViewById(R.id.rl_num_7);
		btnNum8 = (RelativeLayout)dialog.findViewById(R.id.rl_num_8);
		btnNum9 = (RelativeLayout)dialog.findViewById(R.id.rl_num_9);
		btnNum0 = (RelativeLayout)dialog.findViewById(R.id.rl_num_0);
		btnNumStar = (RelativeLayout)dialog.findViewById(R.id.rl_num_star);
		btnNumPagar = (RelativeLayout)dialog.findViewById(R.id.rl_num_pagar);
		btnNumC = (RelativeLayout)dialog.findViewById(R.id.rl_num_c);
	
		tvNumber.setText("");
		
		btnEnter.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundEnter();
				checkTextPhone();
			}
		});
		
		btnNum1.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("1");
			}
		});
		
		btnNum2.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("2");
			}
		});
		
		btnNum3.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("3");
			}
		});
		
		btnNum4.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("4");
			}
		});
		
		btnNum5.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("5");
			}
		});
		
		btnNum6.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("6");
			}
		});
		
		btnNum7.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("7");
			}
		});
		
		btnNum8.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("8");
			}
		});
		
		btnNum9.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("9");
			}
		});
		
		btnNum0.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("0");
			}
		});
		
		btnNumStar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("*");
			}
		});
		
		btnNumPagar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				soundButtonPhone();
				changeTextPhone("#");
			}
		});
		
		btnNumC.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// statusClear is set before soundButtonPhone runs, so that press plays the release
				// sound and does not advance the key-sound cycle. The display is set to a single
				// space.
				statusClear = true;
				soundButtonPhone();
				txtNumberPhone = "";
				tvNumber.setText(" ");
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Appends one key to the code and mirrors the whole code on the display. No length limit is
	 * applied.
	 */
	private void changeTextPhone(String txt){
		txtNumberPhone = txtNumberPhone + txt;
		tvNumber.setText(txtNumberPhone);
	}
	
	private void checkTextPhone(){
		// From now on the icon reshows this dialog instead of building a new one. cancel hides it
		// but does not destroy it.
		dialogShowFirst = false;
		dialog.cancel();
		Log.i("check data", txtNumberPhone);
		
		// empty entry with the belt on fires the attack; known codes pick an extra sound
		if(statusInsertBelt && txtNumberPhone.equals("")){
			// The branches are checked in order. For example, with the belt on, "555" fails the
			// empty test and the "555" test (which needs the belt off), matches no known code, and
			// falls to the error sound id 0. With the belt on, "103" flashes the LED and plays id
			// 3.
			soundAttack(true);
		}else if(txtNumberPhone.equals("555") && !statusInsertBelt){
			insertBelt();
		}else if(txtNumberPhone.equals("103")){
			if(statusInsertBelt)
				showLed();
			soundExtra(3);
		}else if(txtNumberPhone.equals("106")){
			if(statusInsertBelt)
				showLed();
			soundExtra(2);
		}else if(txtNumberPhone.equals("279")){
			if(statusInsertBelt)
				showLed();
			soundExtra(1);
		}else{
			if(statusInsertBelt)
				showLed();
			soundExtra(0);
		}
	}
	
	private void soundButtonPhone(){
		// Each key press creates a new player. The previous one is either released by its own
		// completion or still playing.
		mpButton = new MediaPlayer();
		Uri mUri = null;
		final Boolean clearPress = statusClear;
		
		if(statusClear){
			mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.se12_release);
			statusClear = false;
		}else{
			// countSound values 0, 1 and 2 map to three different key sounds, so repeated presses
			// rotate through them as each sound finishes.
			switch (countSound) {
			case 0:
				mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.se08_p1);
				break;
			case 1:
				mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.se09_p2);
				break;
			case 2:
				mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.se10_p3);
				break;
			default:
				break;
			}
		}
		

		try {
			mpButton.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpButton.setDataSource(getApplicationContext(), mUri);
			mpButton.prepare();
			mpButton.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					// The step to the next key sound happens on completion, not on press. A key
					// pressed before the previous sound ends therefore plays the same sound again.
					// After a clear press the cycle is not advanced. statusClear is consumed
					// when the clear sound is chosen, so clearPress keeps it for this press.
					if(!clearPress){
						countSound++;
						if (countSound > 2){
							countSound = 0;
						}
					}
					releaseEnded(mp);
				}
			});
			mpButton.start();
		} catch (Exception e) {
			
		}
	}
	
	private void soundEnter(){
		// The Enter key plays on the key player, so the waiting loop stays reachable from
		// mpWaiting for soundHenshin and clearSound.
		mpButton = new MediaPlayer();
		Uri mUri = Uri
				.parse("android.resource://"
						+ getPackageName()
						+ "/" + R.raw.se13_pp);

		try {
			mpButton.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpButton.setDataSource(getApplicationContext(), mUri);
			mpButton.prepare();
			mpButton.setOnCompletionListener(new OnCompletionListener(){
				// Plays once with no follow-up. Completion only releases the player.
				public void onCompletion(MediaPlayer mp) {
					releaseEnded(mp);
				}
			});
			mpButton.start();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Ids 0 to 3 come only from checkTextPhone: 0 for an unknown code, 1 for "279", 2 for "106"
	 * and 3 for "103".
	 */
	private void soundExtra(final int id){
		mpExtra = new MediaPlayer();
		Uri mUri = null;
		switch (id) {
		case 0:
			mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.error);
			break;
		case 1:
			mUri = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.charge);
			break;
		case 2:
			mUri = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.burst_mode);
			break;
		case 3:
			mUri = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.single_mode);
			break;
		default:
			break;
		}
		

		try {
			mpExtra.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpExtra.setDataSource(getApplicationContext(), mUri);
			mpExtra.prepare();
			mpExtra.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					// Ids 0 and 1 end the sequence right away. Ids 2 and 3 go on to the repeated
					// fire sound before resetAll runs. The ended player is released.
					releaseEnded(mp);
					if(id == 0 || id == 1){
						resetAll();
					}else{
						// txtNumberPhone still holds the entered code here, because resetAll has
						// not run yet. "103" gives 6, and "106" (the only other code that reaches
						// this branch) gives 3.
						if (txtNumberPhone.equals("103"))
							maxFire = 6;
						else
							maxFire = 3;
						countFire = 0;
						soundFire();
					}
				}
			});
			mpExtra.start();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Reached only by an empty Enter with the belt on. The first sound is the charge and the
	 * second is its effect.
	 */
	private void soundAttack(final Boolean status){
		mpAttack = new MediaPlayer();
		Uri mUri;
		if(status)
			mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.excee_charge);
		else
			mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.excee_charge_efect);	

		try {
			mpAttack.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpAttack.setDataSource(getApplicationContext(), mUri);
			mpAttack.prepare();
			mpAttack.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					// A true call plays the first attack sound and then chains to the false call,
					// which ends with resetAll. The ended player is released.
					releaseEnded(mp);
					if(status)
						soundAttack(false);
					else
						resetAll();
				}
			});
			mpAttack.start();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Each call plays the blast sound once. Its completion decides whether to play it again or to
	 * reset.
	 */
	private void soundFire(){
		mpAttack = new MediaPlayer();
		Uri mUri = Uri.parse("android.resource://" + getPackageName()
				+ "/" + R.raw.se01_blast);
		

		try {
			mpAttack.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpAttack.setDataSource(getApplicationContext(), mUri);
			mpAttack.prepare();
			mpAttack.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp) {
					releaseEnded(mp);
					countFire++;
					// countFire starts at 0 and is raised after each blast, so blasts play until
					// it passes maxFire. For maxFire 3 that means 4 blasts (counts 1 to 3 repeat,
					// and 4 resets); for 6 it means 7 blasts.
					if (countFire > maxFire){
						resetAll();
					}else{
						soundFire();
					}
				}
			});
			mpAttack.start();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Wraps the previous default handler so crashes are still reported and the process still ends
	 * after this handler's extra steps.
	 */
	public static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler defaultHandler;
		
		public MyUncaughtExceptionHandler() {
			// The handler that was default before is kept. One left by an earlier belt screen is
			// not wrapped again; its own earlier handler is kept instead.
			Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
			defaultHandler = current instanceof MyUncaughtExceptionHandler
					? ((MyUncaughtExceptionHandler) current).defaultHandler : current;
		}
		 
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// Only an exact OutOfMemoryError triggers a heap dump attempt; subclasses do not match
			// equals. A failed dump is printed and the crash goes on.
			if (ex.getClass().equals(OutOfMemoryError.class)) {
				try {
					Debug.dumpHprofData("/sdcard/dump.hprof");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The handler logs, then passes the throwable on to the earlier default handler, which
			// ends the process.
			ex.printStackTrace();
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
 
	}
}
