/*
 * A mutable holder for one app's icon, label and package name, filled field by field.
 */
package com.base.common;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public Drawable icon;
	public String label;
	public String packageName;
}
