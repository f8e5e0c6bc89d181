/*
 * getCount sizes the list by nameRingtone alone, so icRingtone must be at least as long as
 * nameRingtone. getItemId hands back the position itself, the same index RingtoneActivity uses
 * into soundRingtone.
 */
package velraria.henshinbelt.krfaiz.adap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import velraria.henshinbelt.krfaiz.R;
import velraria.henshinbelt.krfaiz.util.DataCollection;

/**
 * Lists the ringtones of DataCollection: row i shows icRingtone[i] and nameRingtone[i].
 */
public class AllAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public AllAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return DataCollection.nameRingtone.length;
	}

	public Object getItem(int position) {
		return DataCollection.nameRingtone[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and inflation happens only when none is passed. Both the icon
		// and the name are then overwritten, so a reused row keeps none of its old content.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_ringtone, parent, false);
		((ImageView)convertView.findViewById(R.id.im_icon)).setImageResource(DataCollection.icRingtone[position]);
		((TextView)convertView.findViewById(R.id.tv_name)).setText(DataCollection.nameRingtone[position]);
		return convertView;
	}
}
