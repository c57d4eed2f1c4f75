/*
 * Builds the interface settings screen from an XML preference resource and removes four of its
 * items unconditionally: thumbnail animation, show-take-photo, show-time and show-battery. Like
 * the camera screen, it takes over the activity's title bar and back button. Its back handler pops
 * this fragment and then calls setupTitleBar on the main settings fragment to restore that
 * screen's title and listener. Between onResume and onPause it mirrors boolean preference changes
 * into matching toggles.
 */
package com.ss.camera.settings;

import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.camera.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.with.nofear.myheart.R;

public final class GuiSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @SuppressWarnings("deprecation")
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation must come before the findPreference lookups below, or they return null.
        addPreferencesFromResource(R.xml.preferences_gui);
	
		MainActivity activity = (MainActivity) getActivity();
		TextView titleText = activity.findViewById(R.id.title);
		ImageButton  backImg = activity.findViewById(R.id.back);
		titleText.setText(getResources().getString(R.string.settings_gui));
		// This replaces the back button's single listener; the main fragment reinstalls its own
		// through setupTitleBar.
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final FragmentManager fragmentManager = ((MainActivity) getActivity()).getFragmentManager();
				// The pop is queued rather than run at once, and the main fragment is then found
				// by its tag; a null result would make the next call throw.
				fragmentManager.popBackStack();
				MainSettingsFragment mainSettingsFragment = (MainSettingsFragment)fragmentManager.findFragmentByTag("PREFERENCE_FRAGMENT");
				mainSettingsFragment.setupTitleBar();				
			}
		});

		Bundle extras = getArguments();

        {
			// None of these removals depend on a capability flag, so the items are always hidden
			// from the top-level screen.
			Preference pref = findPreference("preference_thumbnail_animation");
			PreferenceGroup parent = (PreferenceGroup)findPreference("preference_screen_camera_settings");
			
			parent.removePreference(pref);

		}
        {
			Preference pref = findPreference("preference_show_take_photo");
			PreferenceGroup parent = (PreferenceGroup)findPreference("preference_screen_camera_settings");
			
			parent.removePreference(pref);

		}
		
        {
			Preference pref = findPreference("preference_show_time");
			PreferenceGroup parent = (PreferenceGroup)findPreference("preference_screen_camera_settings");
			parent.removePreference(pref);
			// Show-battery lives in the same top-level group, so the parent found for show-time is
			// reused.
			pref = findPreference("preference_show_battery");
			parent.removePreference(pref);

		}
    }
	@Override
    public void onResume() {
        super.onResume();
        String title = "GUIPreferenceFragment";
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(getActivity());
        // use the theme's background colour for the preference list
        int [] thisAttrsArray = new int[] {android.R.attr.colorBackground};
        TypedArray thisA = getActivity().getTheme().obtainStyledAttributes(thisAttrsArray);
        // Black is the fallback when the theme defines no background colour; divider, overscroll
        // effects and the scrollbar are switched off before the TypedArray is recycled.
        int color = thisA.getColor(0, Color.BLACK);
        getView().setBackgroundColor(color);
		((ListView)getView().findViewById(android.R.id.list)).setDivider(null);
		((ListView)getView().findViewById(android.R.id.list)).setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		((ListView)getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
        thisA.recycle();
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Paired with the unregister in onPause, so no change callback reaches a paused screen.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        String title = "GUIPreferenceFragment";
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys with no preference here give null and are skipped; missing values read as true.
        Preference pref = findPreference(key);
        if( pref instanceof TwoStatePreference ) {
        	TwoStatePreference twop = ((TwoStatePreference)pref);
        	twop.setChecked(sharedPreferences.getBoolean(key, true));
        }
    }
}
