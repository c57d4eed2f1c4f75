/*
 * Process-wide static flags for the camera (mode, recording, preview, capture, lock, flash, grid,
 * timer) that any class can read or set. The start and stop methods switch mode and recording
 * together.
 */
package com.ss.camera.state;

import com.with.nofear.myheart.R;

public final class CameraState
{
	/**
	 * start sets this to 1 and stop sets it to 0; isMode2 and isMode4 compare against other values
	 * set elsewhere.
	 */
	public static int mode = 0;
	public static boolean recording = false;
	public static boolean previewing = false;
	public static boolean capturing = false;
	public static boolean locked = false;
	private static boolean pending = false;
	public static boolean flashOn = false;
	public static boolean gridOn = false;
	public static boolean timerOn = false;

	public static void start() {
		mode = 1;
		recording = true;
	}

	public static void stop() {
		mode = 0;
		recording = false;
	}

	public static boolean isScreenLocked() {
		return locked;
	}

	public static boolean isRecording() {
		return recording;
	}

	public static boolean isMode4() { return mode == 4; }

	public static boolean isMode2() { return mode == 2; }

	/**
	 * Maps the 4x3 and 1x1 ratio keys to their icons, and any other key to ratio_none. A null
	 * argument throws, because equals is called on it.
	 */
	public static int ratioDrawable(String ratio) {
		return ratio.equals("preference_ratio_4x3") ? R.drawable.ratio_3x4 :
				ratio.equals("preference_ratio_1x1") ? R.drawable.ratio_1x1 : R.drawable.ratio_none;
	}

	/**
	 * pending is private and can only be changed through this setter.
	 */
	public static void setPending(boolean p) {
		pending = p;
	}

	public static boolean isPending() {
		return pending;
	}
}
