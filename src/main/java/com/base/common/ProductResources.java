/*
 * Re-exports two drawable ids under IconIds, so callers can name them without importing this app's
 * R class.
 */
package com.base.common;

import com.with.nofear.myheart.R;

public final class ProductResources {
	public static final class IconIds {
		public static final int product_icon_camera_x = R.drawable.product_icon_camera_x;
		public static final int product_icon_s9_camera = R.drawable.product_icon_s9_camera;
	}
}
