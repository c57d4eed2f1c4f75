/*
 * Binds preferences_save and the settings_save title to SimpleSettingsFragment's shared setup.
 */
package com.ss.camera.settings;

import com.with.nofear.myheart.R;

public final class SaveSettingsFragment extends SimpleSettingsFragment {
	public SaveSettingsFragment() {
		super(R.xml.preferences_save, R.string.settings_save);
	}
}
