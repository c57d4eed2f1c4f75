/*
 * Exact, case-sensitive comparisons of a package name against three fixed names. A null argument
 * throws NullPointerException because equals is called on it.
 */
package com.base.common.device;

public final class PackageNameChecker {

	private static String myHeartPackage = "com.with.nofear.myheart";

	public static boolean isMyHeartPackage(String packageName) {
		return packageName.equals(myHeartPackage);
	}

	public static boolean isMixCameraPackage(String packageName) {
		return packageName.equals("com.camera.mix.camera");
	}

	public static boolean isOneS10CameraPackage(String packageName) {
		return packageName.equals("com.camera.one.s10.camera");
	}

}
