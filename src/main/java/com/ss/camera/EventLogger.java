/*
 * Forwards one named event with a string value to the analytics agent, with no checks of its own.
 */
package com.ss.camera;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class EventLogger {
    public static void logEvent(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }
}
