/*
 * Shows the about preferences and puts the installed version name into the preference_version
 * summary.
 */
package com.ss.camera.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.with.nofear.myheart.R;

public final class AboutSettingsFragment extends SimpleSettingsFragment {
	public AboutSettingsFragment() {
		super(R.xml.preferences_about, R.string.settings_about);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lookup is of this app's own package; on failure, the summary is left as the XML sets
		// it.
		try {
			findPreference("preference_version").setSummary(getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
