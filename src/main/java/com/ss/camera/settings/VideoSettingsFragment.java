/*
 * Binds preferences_video and the settings_video title to SimpleSettingsFragment's shared setup.
 */
package com.ss.camera.settings;

import com.with.nofear.myheart.R;

public final class VideoSettingsFragment extends SimpleSettingsFragment {
	public VideoSettingsFragment() {
		super(R.xml.preferences_video, R.string.settings_video);
	}
}
