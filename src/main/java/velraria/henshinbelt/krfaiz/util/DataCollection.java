/*
 * Describes 21 ringtones through three public static arrays that line up by index: entry i of
 * icRingtone is the icon, entry i of nameRingtone the display name and entry i of soundRingtone
 * the raw audio resource for the same ringtone. All 21 icons are the same logo drawable. The
 * arrays are neither final nor copied, so any caller can replace or change them for every other
 * user.
 */
package velraria.henshinbelt.krfaiz.util;

import velraria.henshinbelt.krfaiz.R;

/**
 * Adding, removing or reordering a ringtone means editing all three arrays at the same position,
 * because each array holds 21 entries and a lookup pairs the icon, name and sound by index.
 */
public class DataCollection {

	//Icon Ringtone
	public static int[] icRingtone = { 
		R.drawable.ic_faiz_logo,  // 01
		R.drawable.ic_faiz_logo,  // 02
		R.drawable.ic_faiz_logo,  // 03
		R.drawable.ic_faiz_logo,  // 04
		R.drawable.ic_faiz_logo,  // 05
		R.drawable.ic_faiz_logo,  // 06
		R.drawable.ic_faiz_logo,  // 07
		R.drawable.ic_faiz_logo,  // 08
		R.drawable.ic_faiz_logo,  // 09
		R.drawable.ic_faiz_logo,  // 10
		R.drawable.ic_faiz_logo,  // 11
		R.drawable.ic_faiz_logo,  // 12
		R.drawable.ic_faiz_logo,  // 13
		R.drawable.ic_faiz_logo,  // 14
		R.drawable.ic_faiz_logo,  // 15
		R.drawable.ic_faiz_logo,  // 16
		R.drawable.ic_faiz_logo,  // 17
		R.drawable.ic_faiz_logo,  // 18
		R.drawable.ic_faiz_logo,  // 19
		R.drawable.ic_faiz_logo,  // 20
		R.drawable.ic_faiz_logo // 21
	};
	
	//Name Ringtone
	public static String[] nameRingtone = { 
		"Burst Mode",           // 01
		"Charge",               // 02
		"Complete",             // 03
		"Complete Finish",
		"Connectioning",         
		"Connectioning Efect",
		"Error",
		"Excee Charge",			
		"Excee Charge Efect",
		"Extra",
		"Insert Belt",
		"Phone Call",        
		"Se01 Blast",
		"Se08 P1",           
		"Se09 P2",
		"Se10 P3",
		"Se12 Release",
		"Se13 Pp",           
		"Single Mode",
		"Standing By",
		"Waiting" // 21
	};
	
	//Sound Ringtone
	public static int[] soundRingtone = { 
		R.raw.burst_mode,          // 01
		R.raw.charge,              // 02
		R.raw.complete,            // 03
		R.raw.complete_finish,
		R.raw.connectioning,         
		R.raw.connectioning_efect,
		R.raw.error,
		R.raw.excee_charge,			
		R.raw.excee_charge_efect,
		R.raw.extra_,
		R.raw.insert_belt,
		R.raw.phone_call,        
		R.raw.se01_blast,
		R.raw.se08_p1,           
		R.raw.se09_p2,
		R.raw.se10_p3,
		R.raw.se12_release,
		R.raw.se13_pp,           
		R.raw.single_mode,
		R.raw.standing_by,
		R.raw.waiting // 21
	};
		
}
