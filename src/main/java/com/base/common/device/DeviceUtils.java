/*
 * Static helpers for an Android app: listing installed apps as AppInfo entries, reading a photo's
 * EXIF orientation as degrees and rotating a bitmap by that amount, and checking for an active
 * network. The class also holds public mutable static state, including three parallel arrays
 * describing a fixed set of apps and a list to hold installed apps. The helpers keep no state
 * between calls.
 */
package com.base.common.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.common.AppInfo;
import com.base.common.ProductResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DeviceUtils {

	public static Application application;
	public static int heightCache;
	public static boolean isConnected = false;
	public static boolean isCancelled = false;
	public static boolean isDebugMode = false;
	public static int retryCount = 0;
	public static int widthCache = 0;
	public static int loadCount = 0;
	public static String lastError = "";

	// Get all installed non-system apps and updated system apps
	public static ArrayList<AppInfo> listInstalledApps(Context context) {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();

		pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		List<ApplicationInfo> appInfos = pm
				.getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES);

		for (ApplicationInfo packageInfo : appInfos) {
			// If loading the icon or label fails for one package, the exception is printed and
			// only that package is skipped, so the rest are still listed.
			try {
				// The app is kept if it is an updated system app or not a system app at all. A
				// preinstalled system app that was never updated has only FLAG_SYSTEM and is
				// skipped.
				boolean flag = (packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
						|| (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
				if (!flag)
					continue;

				AppInfo app = new AppInfo();
				app.icon = packageInfo.loadIcon(pm);
				app.label = packageInfo.loadLabel(pm).toString();
				app.packageName = packageInfo.packageName;
				apps.add(app);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return apps;
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Passing getExifRotation's result here makes the pixels upright. For 90 or 270 the width
		// and height swap, so 400x300 becomes 300x400, and the true flag filters the resampled
		// pixels.
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public static int getExifRotation(String path) {
		int result = 0;
		try {
			// A missing Orientation tag reads as ORIENTATION_NORMAL, which returns 0; an
			// IOException also returns 0.
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotated orientations map to 90, 180 and 270; any other value returns 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				result = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				result = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				result = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			// A null context returns false without querying the service.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no default network, so this null
			// check is needed before isAvailable is called.
			if (netInfo != null && netInfo.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	public static int selectedIndex = 0;
	/**
	 * Index i in packageNames, appLabels and appIconIds describes the same app, so the three
	 * arrays must keep the same length and order.
	 */
	public static String packageNames[] = { "com.with.nofear.myheart",
			"com.camera.s9.camera" };

	public static String appLabels[] = { "Grape Camera", "S9 Camera" };
	public static int appIconIds[] = {
			ProductResources.IconIds.product_icon_camera_x,
			ProductResources.IconIds.product_icon_s9_camera};

	public static ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();

	public static boolean hasLoadedApps = false;
	public static boolean isRunning = false;
	public static boolean isInitialized = false;
	public static boolean isPaused = false;
	public static boolean isVisible = false;
	public static boolean isReady = false;
	public static boolean isLoading = false;
	public static boolean isFinished = false;
	public static boolean isEnabled = false;
	public static boolean isActive = false;

}
