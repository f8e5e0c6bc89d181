/*
 * Drives FaizHenshinBeltActivity under Robolectric by clicking its views and keypad dialog, then
 * advancing the main looper by set amounts of time. setUp installs a media info provider that
 * gives every sound a fixed length and records each data source handed to a MediaPlayer.
 * assertSounds can then check the order in which sounds were set, and dial and assertSounds clear
 * that record so each check sees only one step. AdBuddiz calls are checked through the stub's log
 * lines, and released players through the shadow's END state.
 */
package velraria.henshinbelt.krfaiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import velraria.henshinbelt.krfaiz.util.AppController;

@RunWith(RobolectricTestRunner.class)
public class FaizHenshinBeltActivityTest {
	/** Every placeholder sound lasts this long under ShadowMediaPlayer. */
	private static final int SOUND_MS = 1000;

	/**
	 * Filled by the media info provider each time a player is given a data source, so it keeps
	 * that order. It is cleared by dial and assertSounds.
	 */
	private final List<DataSource> sounds = new ArrayList<>();
	private ActivityController<FaizHenshinBeltActivity> controller;
	private FaizHenshinBeltActivity activity;

	@Before
	public void setUp() {
		// Each source gets SOUND_MS of length and zero preparation delay, so its completion fires
		// exactly SOUND_MS of looper time after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0);
		});
		controller = Robolectric.buildActivity(FaizHenshinBeltActivity.class).setup();
		activity = controller.get();
	}

	private void idle(long ms) {
		// Runs the main-looper tasks due within ms, which is how posted delays and completion
		// callbacks fire here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void press(int keyId) {
		activity.dialog.findViewById(keyId).performClick();
	}

	/** Opens the keypad, types the code and presses Enter; the key sounds are not kept. */
	private void dial(String code) {
		click(R.id.rl_icon);
		for (char c : code.toCharArray())
			press(activity.getResources().getIdentifier("rl_num_" + c, "id", activity.getPackageName()));
		sounds.clear(); // the key sounds
		// Enter comes after the clear, so its sound, se13_pp in the chains below, is the first one
		// recorded.
		press(R.id.rl_num_enter);
	}

	/** Asserts the sounds started since the last call, in order, and forgets them. */
	private void assertSounds(Integer... rawIds) {
		List<DataSource> expected = new ArrayList<>();
		for (int id : rawIds)
			expected.add(DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + id)));
		assertEquals(expected, sounds);
		sounds.clear();
	}

	private boolean adShown() {
		// An ad counts as shown once the stub logs a line starting with showAd; the stub itself
		// never displays anything.
		return ShadowLog.getLogsForTag("AdBuddiz").stream().anyMatch(log -> log.msg.startsWith("showAd"));
	}

	@Test
	public void opensBeltScreenWithBoxAnalyticsAndHiddenBanner() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.im_kotak).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.im_belt_change).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.im_led).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lvGrid).getVisibility());
		assertEquals(View.GONE, activity.adView.getVisibility());
		assertTrue(activity.adView.isLoading());
		AppController app = (AppController) activity.getApplication();
		// &cd is the tracker's screen-name field, which the activity has set by the end of setup.
		assertEquals("Faiz Belt", app.getTracker(AppController.TrackerName.APP_TRACKER).get("&cd"));
	}

	@Test
	public void keypadAppendsKeysClearsAndShowsStoredNumberAgain() {
		click(R.id.rl_icon);
		assertTrue(activity.dialog.isShowing());
		int[] keys = {R.id.rl_num_1, R.id.rl_num_2, R.id.rl_num_3, R.id.rl_num_4, R.id.rl_num_5, R.id.rl_num_6,
				R.id.rl_num_7, R.id.rl_num_8, R.id.rl_num_9, R.id.rl_num_0, R.id.rl_num_star, R.id.rl_num_pagar};
		for (int key : keys)
			press(key);
		TextView number = (TextView) activity.dialog.findViewById(R.id.tv_number);
		// All twelve keys append in press order, with star and pagar giving * and #.
		assertEquals("1234567890*#", number.getText().toString());
		press(R.id.rl_num_c);
		// After C the field holds a single space, yet Enter after pressing 4 stores just "4", as
		// the reopened dialog shows.
		assertEquals(" ", number.getText().toString());
		press(R.id.rl_num_4);
		press(R.id.rl_num_enter);
		assertFalse(activity.dialog.isShowing());
		click(R.id.rl_icon);
		assertTrue(activity.dialog.isShowing());
		assertEquals("4", number.getText().toString());
	}

	@Test
	public void keySoundsCycleOnCompletionAndClearHasItsOwn() {
		click(R.id.rl_icon);
		press(R.id.rl_num_1);
		MediaPlayer key = activity.mpButton;
		idle(SOUND_MS);
		assertEquals(State.END, shadowOf(key).getState()); // released once played
		press(R.id.rl_num_2);
		press(R.id.rl_num_3); // the sound before has not ended: the same sound again
		idle(SOUND_MS);
		press(R.id.rl_num_c);
		idle(SOUND_MS);
		press(R.id.rl_num_4);
		idle(SOUND_MS);
		press(R.id.rl_num_5);
		// Trace: 1 ends, so 2 moves on to p2. 3 comes before p2 ends and repeats it. C has its own
		// release sound. Once that ends, 4 starts at p1 again, and 5, pressed after 4 ends, gets
		// p2.
		assertSounds(R.raw.se08_p1, R.raw.se09_p2, R.raw.se09_p2, R.raw.se12_release, R.raw.se08_p1, R.raw.se09_p2);
	}

	@Test
	public void code555InsertsBeltThenStandingByThenWaitingLoop() {
		dial("555");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.im_belt_change).getVisibility());
		idle(900); // the belt slides in
		idle(SOUND_MS);
		MediaPlayer loop = activity.mpWaiting;
		idle(SOUND_MS);
		// The Enter sound, then standing_by after the belt slides in, then waiting started anew
		// each time a round ends.
		assertSounds(R.raw.se13_pp, R.raw.standing_by, R.raw.waiting, R.raw.waiting);
		assertEquals(State.END, shadowOf(loop).getState()); // each finished round is released
	}

	@Test
	public void waitingLoopEndsAtHenshinAfterAnEnterPressAndAtDestroy() {
		dial("555");
		idle(900 + SOUND_MS + SOUND_MS / 2); // halfway through the first round of the loop
		MediaPlayer loop = activity.mpWaiting;
		click(R.id.rl_icon);
		press(R.id.rl_num_c);
		press(R.id.rl_num_enter); // the Enter sound plays while the loop does
		// Tapping the belt after an Enter press made during the loop ends the loop, so the
		// captured player is released.
		click(R.id.rl_tunel);
		assertEquals(State.END, shadowOf(loop).getState());
		// A fresh activity checks the other exit: destroying it mid-loop also releases the loop
		// player.
		controller = Robolectric.buildActivity(FaizHenshinBeltActivity.class).setup();
		activity = controller.get();
		dial("555");
		idle(900 + SOUND_MS + SOUND_MS / 2);
		loop = activity.mpWaiting;
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(loop).getState());
	}

	@Test
	public void tapOnBeltHenshinsThenResetsAndShowsAdTenSecondsLater() {
		dial("555");
		idle(900 + SOUND_MS / 2); // the tap comes while the intro plays: no loop may follow
		sounds.clear();
		click(R.id.rl_tunel);
		assertEquals(View.GONE, activity.findViewById(R.id.im_kotak).getVisibility());
		// The tap swaps the belt image to the fourth base drawable and shows the LED with a
		// running animation.
		assertEquals(R.drawable.im_faiz_belt_dasar_4,
				shadowOf(((ImageView) activity.findViewById(R.id.im_belt_change)).getDrawable()).getCreatedFromResId());
		View led = activity.findViewById(R.id.im_led);
		assertEquals(View.VISIBLE, led.getVisibility());
		assertNotNull(led.getAnimation());
		idle(2 * SOUND_MS);
		assertSounds(R.raw.complete, R.raw.complete_finish);
		assertEquals(View.GONE, led.getVisibility());
		// The ad is due exactly 10 000 ms after the two henshin sounds end: nothing at 9 999 ms,
		// and the stub's showAd line at 10 000 ms, with the publisher key taken from resources
		// logged as well.
		idle(9999);
		assertFalse(adShown());
		idle(1);
		assertTrue(ShadowLog.getLogsForTag("AdBuddiz").stream()
				.anyMatch(log -> log.msg.equals("setPublisherKey " + activity.getString(R.string.adbuddiz_id))));
		assertTrue(adShown());
	}

	@Test
	public void codesPlayTheirSoundChains() {
		dial("103");
		idle(9 * SOUND_MS);
		// Nine sources for 103: the Enter sound, single_mode and seven blasts. 106 below gives
		// four blasts after burst_mode, 279 gives charge, and the unknown code 12 gives error.
		Integer[] single = new Integer[9];
		Arrays.fill(single, R.raw.se01_blast);
		single[0] = R.raw.se13_pp;
		single[1] = R.raw.single_mode;
		assertSounds(single);
		dial("106");
		idle(6 * SOUND_MS);
		assertSounds(R.raw.se13_pp, R.raw.burst_mode, R.raw.se01_blast, R.raw.se01_blast, R.raw.se01_blast, R.raw.se01_blast);
		dial("279");
		idle(2 * SOUND_MS);
		assertSounds(R.raw.se13_pp, R.raw.charge);
		dial("12");
		idle(2 * SOUND_MS);
		assertSounds(R.raw.se13_pp, R.raw.error);
	}

	@Test
	public void withBeltOnEmptyEntryFiresExceedChargeAndCodesFlashLed() {
		// Tapping the belt with no code dialed puts the belt on; its sounds are dropped before the
		// check.
		click(R.id.rl_tunel);
		idle(2 * SOUND_MS);
		sounds.clear();
		dial("");
		idle(2 * SOUND_MS);
		assertSounds(R.raw.se13_pp, R.raw.excee_charge, R.raw.excee_charge_efect);
		dial("555"); // with the belt on, 555 is an unknown code
		assertEquals(View.VISIBLE, activity.findViewById(R.id.im_led).getVisibility());
		idle(SOUND_MS);
		assertSounds(R.raw.se13_pp, R.raw.error);
	}

	@Test
	public void tapOrBackBeforeTenSecondsCancelsTheAd() {
		dial("279");
		// Five seconds into the ten-second ad wait, opening the keypad cancels the pending ad, and
		// another ten seconds pass with no showAd.
		idle(2 * SOUND_MS + 5000);
		click(R.id.rl_icon);
		idle(10000);
		assertFalse(adShown());
		// The dialog is cancelled rather than entered, so no code is sent before the back-press
		// case.
		activity.dialog.cancel();
		dial("279");
		idle(2 * SOUND_MS + 5000);
		activity.onBackPressed();
		idle(10000);
		assertFalse(adShown());
	}

	@Test
	public void shareSendsPlainTextThroughAChooser() {
		click(R.id.rl_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Faiz Henshin Belt", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the package id is checked in the shared text, as a substring.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=velraria.henshinbelt.krfaiz"));
	}

	@Test
	public void ringtoneButtonOpensRingtoneScreen() {
		click(R.id.rl_ringtone);
		assertEquals(RingtoneActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backReleasesEveryPlayerAndLeavesWithRightSlide() {
		dial("555");
		idle(900 + SOUND_MS);
		activity.onBackPressed();
		// Back nulls all four player fields, even mid-loop, and then finishes with the right-slide
		// transition.
		assertNull(activity.mpButton);
		assertNull(activity.mpWaiting);
		assertNull(activity.mpIntro);
		assertNull(activity.mpExtra);
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.trans_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.trans_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void destroyReachesAdBuddizAndFinishAllFinishesLiveScreensOnly() {
		FaizHenshinBeltActivity second = Robolectric.buildActivity(FaizHenshinBeltActivity.class).setup().get();
		ActivityController<FaizHenshinBeltActivity> destroyed = Robolectric.buildActivity(FaizHenshinBeltActivity.class).setup();
		destroyed.pause().stop().destroy();
		assertTrue(ShadowLog.getLogsForTag("AdBuddiz").stream().anyMatch(log -> log.msg.equals("onDestroy")));
		// finishAll finishes the two live screens but not the one already destroyed.
		FaizHenshinBeltActivity.finishAll();
		assertTrue(activity.isFinishing());
		assertTrue(second.isFinishing());
		assertFalse(destroyed.get().isFinishing());
	}

	@Test
	public void crashHandlerPrintsTheThrowableAfterTheHeapDumpPathThenPassesItOnOnce() {
		// The default handler and System.err are global, so both are restored in finally to keep
		// them out of later tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> passedOn = new ArrayList<>();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Installed before the screens are built, so the app's handler has this recorder to
			// pass throwables on to.
			Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
			Robolectric.buildActivity(FaizHenshinBeltActivity.class).setup();
			Robolectric.buildActivity(FaizHenshinBeltActivity.class).setup();
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			assertTrue(handler instanceof FaizHenshinBeltActivity.MyUncaughtExceptionHandler);
			System.setErr(new PrintStream(printed, true));
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("belt"));
			// Robolectric's Debug.dumpHprofData writes nothing: this checks that the path returns.
			handler.uncaughtException(Thread.currentThread(), new OutOfMemoryError("heap"));
		} finally {
			System.setErr(err);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		String out = printed.toString();
		assertTrue(out.contains("IllegalStateException: belt"));
		// two screens installed the handler, yet it prints once
		assertEquals(out.indexOf("IllegalStateException: belt"), out.lastIndexOf("IllegalStateException: belt"));
		assertTrue(out.contains("OutOfMemoryError: heap"));
		// Two throwables, each passed on exactly once, even though two screens installed the
		// handler.
		assertEquals(2, passedOn.size());
	}
}
