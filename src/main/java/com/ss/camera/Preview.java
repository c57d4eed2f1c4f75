/*
 * Every reading rewrites the level text at once, and updateLevelDisplay redraws the same text when
 * the calibration changes.
 */
package com.ss.camera;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.TextView;

import java.util.Locale;

/**
 * The camera page's level, fed by the accelerometer: levelAngle is the device's tilt,
 * origLevelAngle the multiple of 90 nearest to it.
 */
public final class Preview implements SensorEventListener {
    /**
     * False until the first reading, so the text stays untouched before then.
     */
    public boolean hasLevelAngle = false;
    public double levelAngle = 0.0;
    public double origLevelAngle = 0.0;

    private final TextView levelText;
    private final SharedPreferences preferences;

    public Preview(TextView levelText, SharedPreferences preferences) {
        this.levelText = levelText;
        this.preferences = preferences;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: held upright, x 0 and y 9.8 give 0°; turned onto its side, x -9.8 and y 0 give
        // 90°. The range runs from -180 to 180.
        levelAngle = Math.toDegrees(Math.atan2(-event.values[0], event.values[1]));
        // 93.5° gives 90. 135° rounds 1.5 up to 2 and gives 180, while -135° gives -90.
        origLevelAngle = 90.0 * Math.round(levelAngle / 90.0);
        hasLevelAngle = true;
        updateLevelDisplay();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Shows the tilt from the nearest multiple of 90, less the stored calibration; nothing before a reading. */
    public void updateLevelDisplay() {
        if (!hasLevelAngle) {
            return;
        }
        // E.g. with levelAngle 93.5 and a calibration of 0.5, the text shows 93.5 - 90 - 0.5 =
        // 3.0°.
        double angle = levelAngle - origLevelAngle - preferences.getFloat("preference_calibrate_level_angle", 0.0f);
        levelText.setText(String.format(Locale.US, "%.1f\u00b0", angle));
    }
}
