/*
 * Hosts the root settings list. Each category item opens a child settings fragment on top of it in
 * the same container, and the rate item opens a rating dialog. Every category click logs two
 * analytics events, forwards this fragment's arguments to the child and pushes a back-stack entry,
 * so popping the stack returns here. setupTitleBar owns the activity's shared title bar: it shows
 * the bar, sets the root title and installs the back listener that leaves settings. Child screens
 * overwrite that listener and call setupTitleBar again when they close. Preference-change
 * mirroring is active only between onResume and onPause.
 */
package com.ss.camera.settings;

import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.UI.RateStar.RateStarDialog;
import com.ss.camera.EventLogger;
import com.ss.camera.MainActivity;
import com.ss.camera.state.DisplayInfo;
import com.umeng.analytics.MobclickAgent;
import com.with.nofear.myheart.R;

/**
 * 设置首页面
 * 
 */
public final class MainSettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences must be inflated before findPreference is used to attach the click handlers
		// below.
		addPreferencesFromResource(R.xml.preferences);

		// These arguments carry the capability flags, such as face-detection support, that child
		// screens read to prune their items.
		final Bundle extras = getArguments();

		// Called after inflation so the title bar shows the root title and back listener on first
		// display.
		setupTitleBar();

		// 添加当前界面各种item点击逻辑
		findPreference("preference_camera").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference clickedPref) {
						// Both events record the same category value under two event names; every
						// item below follows this pattern.
						EventLogger.logEvent(getActivity(),
								"setting_click_para", "camera");
						EventLogger.logEvent(getActivity(),
								"main_click_setting_para", "camera");
						FragmentManager fragmentManager = getActivity()
								.getFragmentManager();
						CameraSettingsFragment cameraSettingsFragment = new CameraSettingsFragment();
						cameraSettingsFragment.setArguments(extras);
						// add keeps this fragment underneath instead of replacing it, so child
						// screens can still find it by tag. The back-stack entry lets popBackStack
						// remove just the child. commitAllowingStateLoss lets the commit go
						// through even after state was saved, at the risk that the transaction is
						// not restored.
						fragmentManager
								.beginTransaction()
								.add(R.id.prefs_container,
										cameraSettingsFragment,
										"PREFERENCE_FRAGMENT_CAMERA")
								.addToBackStack(null)
								.commitAllowingStateLoss();
						// Returning false leaves the click unconsumed.
						return false;
					}
				});

		// Same pattern as the camera item; only the event value, fragment class and tag differ.
		findPreference("preference_gui").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference clickedPref) {
						EventLogger.logEvent(getActivity(),
								"setting_click_para", "gui");
						EventLogger.logEvent(getActivity(),
								"main_click_setting_para", "gui");
						FragmentManager fragmentManager = getActivity()
								.getFragmentManager();
						GuiSettingsFragment guiSettingsFragment = new GuiSettingsFragment();
						guiSettingsFragment.setArguments(extras);
						fragmentManager.beginTransaction()
								.add(R.id.prefs_container,
										guiSettingsFragment,
										"PREFERENCE_FRAGMENT_GUI")
								.addToBackStack(null).commitAllowingStateLoss();
						return false;
					}
				});

		// Opens photo settings under the tag PREFERENCE_FRAGMENT_PHOTO, with the same arguments
		// and back-stack entry.
		findPreference("preference_photo").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference clickedPref) {
						EventLogger.logEvent(getActivity(),
								"setting_click_para", "photo");
						EventLogger.logEvent(getActivity(),
								"main_click_setting_para", "photo");
						FragmentManager fragmentManager = getActivity()
								.getFragmentManager();
						PhotoSettingsFragment photoSettingsFragment = new PhotoSettingsFragment();
						photoSettingsFragment.setArguments(extras);
						fragmentManager
								.beginTransaction()
								.add(R.id.prefs_container,
										photoSettingsFragment,
										"PREFERENCE_FRAGMENT_PHOTO")
								.addToBackStack(null)
								.commitAllowingStateLoss();
						return false;
					}
				});

		// Opens video settings under the tag PREFERENCE_FRAGMENT_VIDEO in the same way.
		findPreference("preference_video").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference clickedPref) {
						EventLogger.logEvent(getActivity(),
								"setting_click_para", "video");
						EventLogger.logEvent(getActivity(),
								"main_click_setting_para", "video");
						FragmentManager fragmentManager = getActivity()
								.getFragmentManager();
						VideoSettingsFragment videoSettingsFragment = new VideoSettingsFragment();
						videoSettingsFragment.setArguments(extras);
						fragmentManager
								.beginTransaction()
								.add(R.id.prefs_container,
										videoSettingsFragment,
										"PREFERENCE_FRAGMENT_VIDEO")
								.addToBackStack(null)
								.commitAllowingStateLoss();
						return false;
					}
				});

		// Opens save settings under the tag PREFERENCE_FRAGMENT_SAVE in the same way.
		findPreference("preference_save").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference clickedPref) {
						EventLogger.logEvent(getActivity(),
								"setting_click_para", "save");
						EventLogger.logEvent(getActivity(),
								"main_click_setting_para", "save");
						FragmentManager fragmentManager = getActivity()
								.getFragmentManager();
						SaveSettingsFragment saveSettingsFragment = new SaveSettingsFragment();
						saveSettingsFragment.setArguments(extras);
						fragmentManager
								.beginTransaction()
								.add(R.id.prefs_container,
										saveSettingsFragment,
										"PREFERENCE_FRAGMENT_SAVE")
								.addToBackStack(null)
								.commitAllowingStateLoss();
						return false;
					}
				});

		// Opens the about screen under the tag PREFERENCE_FRAGMENT_ABOUT in the same way.
		findPreference("preference_about").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference clickedPref) {
						EventLogger.logEvent(getActivity(),
								"setting_click_para", "about");
						EventLogger.logEvent(getActivity(),
								"main_click_setting_para", "about");
						FragmentManager fragmentManager = getActivity()
								.getFragmentManager();
						AboutSettingsFragment aboutSettingsFragment = new AboutSettingsFragment();
						aboutSettingsFragment.setArguments(extras);
						fragmentManager
								.beginTransaction()
								.add(R.id.prefs_container,
										aboutSettingsFragment,
										"PREFERENCE_FRAGMENT_ABOUT")
								.addToBackStack(null)
								.commitAllowingStateLoss();
						return false;
					}
				});

		// Rating opens a dialog rather than a child fragment, so no back-stack entry is pushed;
		// the static forceShow flag is set before show is called.
		findPreference("preference_rate").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference clickedPref) {
						EventLogger.logEvent(getActivity(),
								"setting_click_para", "rate");
						EventLogger.logEvent(getActivity(),
								"main_click_setting_para", "rate");
						RateStarDialog.forceShow = true;
						RateStarDialog.show(getActivity());
						return false;
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		String title = "MyPreferenceFragment";
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(getActivity());
		// Uses the same theme background as the child screens, black if the attribute is missing,
		// and switches off the divider, overscroll effects and scrollbar before recycling the
		// TypedArray.
		int[] thisAttrsArray = new int[] { android.R.attr.colorBackground };
		TypedArray thisA = getActivity().getTheme()
				.obtainStyledAttributes(thisAttrsArray);
		int color = thisA.getColor(0, Color.BLACK);
		getView().setBackgroundColor(color);
		((ListView) getView().findViewById(android.R.id.list))
				.setDivider(null);
		((ListView) getView().findViewById(android.R.id.list))
				.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		((ListView) getView().findViewById(android.R.id.list))
				.setVerticalScrollBarEnabled(false);
		thisA.recycle();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Paired with the unregister in onPause, so change callbacks arrive only while resumed.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PreferenceManager.getDefaultSharedPreferences(getActivity())
				.unregisterOnSharedPreferenceChangeListener(this);
		String title = "MyPreferenceFragment";
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys not on this screen give null and are skipped; two-state items read true when the
		// key is absent.
		Preference pref = findPreference(key);
		if (pref instanceof TwoStatePreference) {
			TwoStatePreference twop = ((TwoStatePreference) pref);
			twop.setChecked(sharedPreferences.getBoolean(key, true));
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Delegates unchanged; item clicks are handled by the listeners attached in onCreate.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * 销毁fragment
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Restores the root title bar and is called from onCreate and by child screens' back handlers
	 * after they queue their own pop. Each view is looked up in the activity and used only if
	 * present.
	 */
	public void setupTitleBar() {
		final MainActivity activity = (MainActivity) getActivity();
		final View titleBar = activity.findViewById(R.id.title_bar);
		TextView titleText = activity.findViewById(R.id.title);
		ImageButton backImg = activity.findViewById(R.id.back);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
		}
		if (titleText != null) {
			titleText.setText(getResources().getString(R.string.settings));
		}
		if (backImg != null) {
			// Replaces any listener a child installed, so back from the root leaves settings
			// entirely.
			backImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The literals are equal, so fromSettings is always reset to false before
					// leaving.
					if (TextUtils.equals("com.with.nofear.myheart",
							"com.with.nofear.myheart")) {
						//from 设置界面
						DisplayInfo.fromSettings = false;
					}
					// Pops the top back-stack entry, hides the bar and then notifies the activity.
					// Only this handler hides the bar, because child handlers return to this
					// screen, which still needs it.
					activity.getFragmentManager().popBackStack();
					titleBar.setVisibility(View.GONE);

					activity.onSettingsClosed();
				}
			});
		}

	}

}
