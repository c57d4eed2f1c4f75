/*
 * Process-wide mutable flags and the screen width, shared through static fields.
 */
package com.ss.camera.state;

public final class DisplayInfo
{
	public static int screenWidth = 0;
	public static boolean touchLocked = false;
	public static boolean fromSettings = false;
}
