/*
 * Drives MainActivity's settings screens. The settings button opens a root preference fragment
 * tagged PREFERENCE_FRAGMENT, and its entries open child fragments tagged with the upper-cased
 * screen name. The back button or the back key steps back out. Tests also cover camera entries
 * removed when the device does not report a feature, level calibration fed by a fake
 * accelerometer, and the rating dialog. Each test builds its own activity because startWithLevel
 * must register the sensor before the activity exists.
 */
package com.ss.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.common.UI.RateStar.RateStarDialog;
import com.ss.camera.state.DisplayInfo;
import com.with.nofear.myheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity activity;

    private PreferenceFragment open(PreferenceFragment from, String key, String tag) {
        // A null from opens the root through the settings button. Otherwise the entry's click
        // listener is called directly, with key naming the entry.
        if (from == null) {
            activity.findViewById(R.id.settings_button).performClick();
        } else {
            Preference entry = from.findPreference(key);
            entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        }
        // Executing pending transactions and idling the looper completes the fragment commit
        // before the lookup by tag. Without this step, the new fragment would not be found yet.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private void back() {
        activity.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startWithLevel() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the activity is built so the activity can register for
        // it. One reading of (-1, 10, 0) is then sent. That reading gives 5.7 degrees, which
        // matches atan(1/10) ≈ 5.71.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-1f, 10f, 0f}).build());
    }

    /** Clicks Calibrate (or Reset) in the camera screen's level dialog. */
    private void calibrate(PreferenceFragment camera, int button) {
        Preference calibrate = camera.findPreference("preference_calibrate_level");
        // Clicking the preference opens an alert dialog; the button constant picks which action is
        // taken, and the looper is idled so its effects land.
        calibrate.getOnPreferenceClickListener().onPreferenceClick(calibrate);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachEntryOpensItsScreenAndBackReturnsToRoot() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragment main = open(null, null, "PREFERENCE_FRAGMENT");
        assertTrue(DisplayInfo.fromSettings);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        // The root holds seven entries. The six screens checked here each set the title bar text,
        // and back restores "Settings".
        assertEquals(7, main.getPreferenceScreen().getPreferenceCount());
        String[][] screens = {{"camera", "Camera"}, {"gui", "Interface"}, {"photo", "Photo"},
                {"video", "Video"}, {"save", "Save"}, {"about", "About"}};
        for (String[] screen : screens) {
            assertNotNull(open(main, "preference_" + screen[0], "PREFERENCE_FRAGMENT_" + screen[0].toUpperCase()));
            assertEquals(screen[1], title());
            back();
            assertEquals("Settings", title());
        }
    }

    @Test
    public void backKeyOnRootClosesSettingsAndShowsTheRatioChosenInPhoto() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragment photo = open(open(null, null, "PREFERENCE_FRAGMENT"), "preference_photo", "PREFERENCE_FRAGMENT_PHOTO");
        ((ListPreference) photo.findPreference("preference_ratio")).setValue("preference_ratio_1x1");
        // The first back returns to the root and the second closes settings, clearing fromSettings
        // and hiding the title bar. The third back finishes the activity.
        activity.onBackPressed();
        assertEquals("Settings", title());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DisplayInfo.fromSettings);
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        ImageView ratio = activity.findViewById(R.id.ratio_icon);
        assertEquals(R.drawable.ratio_1x1, shadowOf(ratio.getDrawable()).getCreatedFromResId());
        // Without a sensor reading, the level text stays empty.
        assertEquals("no reading yet", "", ((TextView) activity.findViewById(R.id.level_text)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraScreenWithoutCameraRemovesItsEntriesThenCalibratesAndResets() {
        startWithLevel();
        TextView level = activity.findViewById(R.id.level_text);
        assertEquals("5.7\u00b0", level.getText().toString());
        PreferenceFragment camera = open(open(null, null, "PREFERENCE_FRAGMENT"), "preference_camera", "PREFERENCE_FRAGMENT_CAMERA");
        // With no camera reported, these six camera entries are removed from the screen.
        for (String removed : new String[] {"face_detection", "shutter_sound", "touch_capture", "pause_preview", "audio", "show_when_locked"}) {
            assertNull(removed, camera.findPreference("preference_" + removed));
        }

        // Calibrate stores the current 5.71 degree angle and shows a toast, after which the level
        // reads about 0.
        calibrate(camera, DialogInterface.BUTTON_POSITIVE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(5.71f, preferences.getFloat("preference_calibrate_level_angle", 0f), 0.01f);
        assertEquals("Level calibrated", ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, Double.parseDouble(level.getText().toString().replace("\u00b0", "")), 0.05);

        // Reset stores 0, shows its own toast and returns the level text to the raw 5.7 degrees.
        calibrate(camera, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0f, preferences.getFloat("preference_calibrate_level_angle", 1f), 0f);
        assertEquals("Level calibration reset", ShadowToast.getTextOfLatestToast());
        assertEquals("5.7\u00b0", level.getText().toString());
    }

    @Test
    public void calibrateWithoutLevelReadingStoresNothing() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        calibrate(open(open(null, null, "PREFERENCE_FRAGMENT"), "preference_camera", "PREFERENCE_FRAGMENT_CAMERA"), DialogInterface.BUTTON_POSITIVE);
        // With no level reading yet, Calibrate writes no key and shows no toast.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("preference_calibrate_level_angle"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void faceDetectionAndShutterSoundShowWhenTheCameraReportsThem() {
        // The shadow camera reports that shutter sound can be disabled and that the hardware
        // detects up to one face. These values are set before the activity is built, so the camera
        // screen keeps both entries.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(0, info);
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        parameters.set("max-num-detected-faces-hw", 1);
        device.setParameters(parameters);
        device.release();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragment camera = open(open(null, null, "PREFERENCE_FRAGMENT"), "preference_camera", "PREFERENCE_FRAGMENT_CAMERA");
        assertNotNull(camera.findPreference("preference_shutter_sound"));
        CheckBoxPreference faceDetection = (CheckBoxPreference) camera.findPreference("preference_face_detection");
        assertFalse(faceDetection.isChecked());
        // Writing the preference directly and idling the looper shows the checkbox follows changes
        // made to the shared preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_face_detection", true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(faceDetection.isChecked());
    }

    @Test
    public void guiScreenRemovesItsFourEntries() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceFragment gui = open(open(null, null, "PREFERENCE_FRAGMENT"), "preference_gui", "PREFERENCE_FRAGMENT_GUI");
        // All four interface entries are removed, leaving the screen empty.
        assertEquals(0, gui.getPreferenceScreen().getPreferenceCount());
    }

    /** Rates in the latest dialog with this many stars and submits. */
    private void rate(int stars) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The rating bar is the first child of the first child of the dialog's custom content
        // frame, so this lookup depends on that dialog layout.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((RatingBar) frame.getChildAt(0)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateOpensStoreForFourStarsThanksForFewerThenStaysAway() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateStarDialog.forceShow = false;
        Preference entry = open(null, null, "PREFERENCE_FRAGMENT").findPreference("preference_rate");
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        // Four stars starts a view intent to the app's store page.
        rate(4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.with.nofear.myheart", store.getDataString());

        RateStarDialog.show(activity);
        // Three stars only shows a thanks toast and starts no activity.
        rate(3);
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        RateStarDialog.forceShow = false;
        ShadowAlertDialog.reset();
        // With forceShow false after a rating has been given, show displays no dialog at all.
        RateStarDialog.show(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
