/*
 * Binds preferences_photo and the settings_photo title to SimpleSettingsFragment's shared setup.
 */
package com.ss.camera.settings;

import com.with.nofear.myheart.R;

public final class PhotoSettingsFragment extends SimpleSettingsFragment {
	public PhotoSettingsFragment() {
		super(R.xml.preferences_photo, R.string.settings_photo);
	}
}
