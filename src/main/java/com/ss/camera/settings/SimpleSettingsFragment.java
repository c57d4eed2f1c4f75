/*
 * Subclasses only pass a preference XML and a title id. onCreate sets the shared title bar's text
 * and takes over its back button, and onResume paints the theme background behind the list.
 */
package com.ss.camera.settings;

import android.app.FragmentManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import com.ss.camera.MainActivity;
import com.with.nofear.myheart.R;

/**
 * A settings sub-screen opened from MainSettingsFragment: its own preferences and title, and a
 * back button that pops it and gives the title bar back to the main settings screen.
 */
public abstract class SimpleSettingsFragment extends PreferenceFragment {

	private final int preferencesId;
	private final int titleId;

	/**
	 * Package-private, so only classes in this package can extend it; each subclass supplies the
	 * public no-argument constructor the framework uses to recreate fragments.
	 */
	SimpleSettingsFragment(int preferencesId, int titleId) {
		this.preferencesId = preferencesId;
		this.titleId = titleId;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(preferencesId);

		// The cast requires MainActivity as host; the title and back views live in its layout, not
		// in this fragment's view.
		MainActivity activity = (MainActivity) getActivity();
		((TextView) activity.findViewById(R.id.title)).setText(titleId);
		activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final FragmentManager fragmentManager = getActivity().getFragmentManager();
				fragmentManager.popBackStack();
				// PREFERENCE_FRAGMENT is the tag MainActivity.openSettings adds the main settings
				// fragment under.
				MainSettingsFragment mainSettingsFragment = (MainSettingsFragment) fragmentManager.findFragmentByTag("PREFERENCE_FRAGMENT");
				mainSettingsFragment.setupTitleBar();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// the theme's background, so the screen below does not show through
		TypedArray thisA = getActivity().getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
		getView().setBackgroundColor(thisA.getColor(0, Color.BLACK));
		// Black is the fallback when the theme sets no colorBackground; the array is recycled once
		// the colour is read.
		thisA.recycle();
	}
}
