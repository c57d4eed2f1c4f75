/*
 * Builds the camera settings screen from an XML preference resource. It prunes items using the
 * capability flags in its arguments and removes several others unconditionally. It also offers a
 * dialog that stores or clears a level-angle calibration offset. It takes over the activity's
 * shared title bar, sets its title and replaces the back button's listener; pressing back pops
 * this fragment and asks the main settings fragment to reinstall its own title and listener. While
 * resumed it listens for shared-preference changes and mirrors boolean values into matching
 * toggles, registering in onResume and unregistering in onPause, so the two calls must stay
 * paired.
 */
package com.ss.camera.settings;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.camera.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.with.nofear.myheart.R;

public final class CameraSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @SuppressWarnings("deprecation")
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before any findPreference call below, or every lookup
        // returns null.
        addPreferencesFromResource(R.xml.preferences_camera);

		MainActivity activity = (MainActivity) getActivity();
		TextView titleText = activity.findViewById(R.id.title);
		ImageButton  backImg = activity.findViewById(R.id.back);
		titleText.setText(getResources().getString(R.string.settings_camera));
		// The back button belongs to the activity and holds one listener, so this replaces the one
		// the main settings screen installed until setupTitleBar restores it.
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 MainActivity activity = (MainActivity) getActivity();
				final FragmentManager fragmentManager = activity.getFragmentManager();
				fragmentManager.popBackStack();
				// This fragment overwrote both the title text and the back listener, so the main
				// screen must reinstall them; the lookup by tag must succeed or the next call
				// throws.
				MainSettingsFragment mainSettingsFragment = (MainSettingsFragment)fragmentManager.findFragmentByTag("PREFERENCE_FRAGMENT");
				mainSettingsFragment.setupTitleBar(); 
			}
		});
        // These are the arguments forwarded by the main settings screen; a missing flag reads as
        // false, which removes the related preference, and a null Bundle would throw on the first
        // getBoolean.
        final Bundle extras = getArguments();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Face detection is removed from the common group when the camera reports no support.
        if( !extras.getBoolean("supports_face_detection") ) {	        	
			Preference pref = findPreference("preference_face_detection");
			PreferenceGroup parent = (PreferenceGroup)findPreference("preference_common");
			parent.removePreference(pref);
		}

        boolean disable_shutter_sound = extras.getBoolean("can_disable_shutter_sound");
		// Shutter-sound control is kept only on API 17 or later and only when the camera says the
		// sound can be disabled; for example API 16 with the flag true still removes it.
		if( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 || !disable_shutter_sound ) {
			Preference pref = findPreference("preference_shutter_sound");
			PreferenceGroup parent = (PreferenceGroup)findPreference("preference_common");
			parent.removePreference(pref);
		}

		final Preference calibrateLevelPref = findPreference("preference_calibrate_level");
		calibrateLevelPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference clickedPref) {
				// The key always matches here because the preference was looked up by this same
				// key, so the dialog opens on every click.
				if( calibrateLevelPref.getKey().equals("preference_calibrate_level") ) {
					// open dialog
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
					alertDialog.setTitle(getActivity().getResources().getString(R.string.preference_about));
					alertDialog.setMessage(R.string.preference_calibrate_level_dialog);
	
					alertDialog.setPositiveButton(R.string.preference_calibrate_level_calibrate, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// calibrate
							MainActivity main_activity = (MainActivity)getActivity();
							// Without a level reading nothing is stored and no toast appears. The
							// saved offset is the current angle minus the original one: levelAngle
							// 12.0 and origLevelAngle 10.0 store 2.0f.
							if( main_activity.preview.hasLevelAngle ) {
								double level_angle = main_activity.preview.levelAngle - main_activity.preview.origLevelAngle;
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putFloat("preference_calibrate_level_angle", (float)level_angle);
			                    // apply writes to disk in the background but updates the in-memory
			                    // value at once, so updateLevelDisplay below already sees the new
			                    // offset.
			                    editor.apply();

								// ensure we update the display
								main_activity.preview.updateLevelDisplay();
								
						    	Toast.makeText(main_activity, R.string.preference_calibrate_level_calibrated, Toast.LENGTH_SHORT).show();
							}
						}
					});

					alertDialog.setNegativeButton(R.string.preference_calibrate_level_reset, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// reset
							MainActivity main_activity = (MainActivity)getActivity();
							
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// Reset writes a zero offset rather than removing the key.
							editor.putFloat("preference_calibrate_level_angle", 0.0f);
		                    editor.apply();

							// ensure we update the display
							main_activity.preview.updateLevelDisplay();
							
					    	Toast.makeText(main_activity, R.string.preference_calibrate_level_calibration_reset, Toast.LENGTH_SHORT).show();
						}
					});

					alertDialog.show();
	        	}

				// Returning false leaves the click unconsumed, so the framework's default handling
				// still runs.
				return false;
			}
        });

        {
			// Touch capture is removed unconditionally.
			Preference pref = findPreference("preference_touch_capture");
			PreferenceGroup parent = (PreferenceGroup)findPreference("preference_common");
			parent.removePreference(pref);			
		}
		// The two literals are equal, so this block always runs and pause-preview is always
		// removed.
		if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart"))
		{
			Preference pref = findPreference("preference_pause_preview");
			PreferenceGroup parent = (PreferenceGroup)findPreference("preference_common");
			parent.removePreference(pref);
		}
		// Audio sits in the top-level screen rather than the common group, so it is removed from
		// there; show-when-locked is then removed from the "preference_senior" group.
		Preference pref = findPreference("preference_audio");
		PreferenceGroup parent = (PreferenceGroup)findPreference("preference_screen_camera_settings");
		parent.removePreference(pref);

		Preference pref1 = findPreference("preference_show_when_locked");
		parent = (PreferenceGroup)findPreference("preference_senior");
		parent.removePreference(pref1);
    }
	@Override
    public void onResume() {
        super.onResume();
        String title = "CameraPreferenceFragment";
		// The page name is fixed per fragment; onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(getActivity());
        // use the theme's background colour for the preference list
    	int [] thisAttrsArray = new int[] {android.R.attr.colorBackground};
        TypedArray thisA = getActivity().getTheme().obtainStyledAttributes(thisAttrsArray);
        // Falls back to black when the theme defines no background colour; the TypedArray is
        // recycled only after the list styling is applied.
        int color = thisA.getColor(0, Color.BLACK);
        getView().setBackgroundColor(color);
		((ListView)getView().findViewById(android.R.id.list)).setDivider(null);
		((ListView)getView().findViewById(android.R.id.list)).setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		((ListView)getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
        thisA.recycle();
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Registering here and unregistering in onPause means change callbacks arrive only while
        // the screen is resumed.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        String title = "CameraPreferenceFragment";
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys with no preference on this screen give null, which fails the instanceof test and is
        // ignored; only two-state items are synced, reading true when the key is absent.
        Preference pref = findPreference(key);
        if( pref instanceof TwoStatePreference ) {
        	TwoStatePreference twop = ((TwoStatePreference)pref);
        	twop.setChecked(sharedPreferences.getBoolean(key, true));
        }
    }
}
