/*
 * Shows a list built by AllAdapter and, on a tap, plays the raw resource at that row's position
 * through the single player held in mpRingtone. playRingtone always calls stopRingtone first, so
 * at most one player is live at a time. onBackPressed releases that player before the activity
 * finishes with a right-slide transition.
 */
package velraria.henshinbelt.krfaiz;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import velraria.henshinbelt.krfaiz.adap.AllAdapter;
import velraria.henshinbelt.krfaiz.util.DataCollection;

/**
 * Lists the ringtones of DataCollection and plays the one tapped, stopping the one before.
 */
public class RingtoneActivity extends Activity {
	/**
	 * Null whenever no ringtone is loaded; stopRingtone relies on this to skip stop and release.
	 */
	MediaPlayer mpRingtone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ringtone);

		ListView lvRingtone = (ListView)findViewById(R.id.lv_ringtone);
		lvRingtone.setAdapter(new AllAdapter(this));
		lvRingtone.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playRingtone(position);
			}
		});
	}

	private void stopRingtone(){
		if(mpRingtone != null){
			mpRingtone.stop();
			mpRingtone.release();
			mpRingtone = null;
		}
	}

	private void playRingtone(int position){
		stopRingtone();
		mpRingtone = new MediaPlayer();
		Uri mUri = Uri.parse("android.resource://" + getPackageName()
				+ "/" + DataCollection.soundRingtone[position]);

		try {
			mpRingtone.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mpRingtone.setDataSource(getApplicationContext(), mUri);
			mpRingtone.prepare();
			mpRingtone.start();
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		// The player is released before super.onBackPressed, so it does not outlive the finishing
		// screen.
		stopRingtone();
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_in,
				R.anim.trans_right_out);
	}
}
