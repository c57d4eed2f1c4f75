/*
 * Only the rate_star_rated flag in the default shared preferences persists, and it is written on
 * submit alone, so closing the dialog any other way lets it show again on the next call.
 */
package com.base.common.UI.RateStar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.with.nofear.myheart.R;

/**
 * Asks for a rating of one to five stars: four or five open the app's store page, fewer thank
 * the user. Once rated, show() does nothing unless forceShow is set.
 */
public final class RateStarDialog {

	/**
	 * Static and shared for the whole process; while true, the dialog shows even after a rating
	 * has been stored.
	 */
	public static boolean forceShow = false;

	public static void show(final Activity activity) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		if (preferences.getBoolean("rate_star_rated", false) && !forceShow) {
			return;
		}
		final RatingBar ratingBar = new RatingBar(activity);
		// Five stars with a step of one make getRating a whole number from 0 to 5; it is 0 when
		// the user submits without touching the bar.
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		new AlertDialog.Builder(activity)
				.setTitle(R.string.rate_title)
				.setView(frame)
				.setPositiveButton(R.string.rate_submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Written before the branch, so a low rating counts as rated just as a
						// high one does.
						preferences.edit().putBoolean("rate_star_rated", true).apply();
						// For example, 4 or 5 opens the store page, while 0 to 3 show the thanks
						// toast.
						if (ratingBar.getRating() >= 4) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + activity.getPackageName())));
						} else {
							Toast.makeText(activity, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.show();
	}
}
