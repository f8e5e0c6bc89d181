/*
 * Checks RingtoneActivity end to end under Robolectric. It covers the adapter's size and last row,
 * that a second tap releases the first player and plays the new sound, and that back releases the
 * player and slides out.
 */
package velraria.henshinbelt.krfaiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {

	@Test
	public void listsTheRingtonesPlaysTheOneTappedAndReleasesItOnBack() {
		// Gives every source a 1000 ms length with no preparation delay, so each tapped sound can
		// be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		RingtoneActivity activity = Robolectric.buildActivity(RingtoneActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_ringtone);
		assertEquals(21, list.getAdapter().getCount());
		// Row 20 is the last of 21. Passing null as the recycled view makes the adapter inflate a
		// fresh row.
		View row = list.getAdapter().getView(20, null, list);
		assertEquals("Waiting", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(R.drawable.ic_faiz_logo,
				shadowOf(((ImageView) row.findViewById(R.id.im_icon)).getDrawable()).getCreatedFromResId());

		// performItemClick calls the listener as a tap would. The player from position 2 must be
		// in END once position 20 is tapped.
		list.performItemClick(null, 2, 2);
		MediaPlayer first = activity.mpRingtone;
		list.performItemClick(null, 20, 20);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Row 20, shown as Waiting, plays R.raw.waiting.
		assertEquals(DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.waiting)),
				shadowOf(activity.mpRingtone).getDataSource());
		assertTrue(activity.mpRingtone.isPlaying());

		activity.onBackPressed();
		assertNull(activity.mpRingtone);
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.trans_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
