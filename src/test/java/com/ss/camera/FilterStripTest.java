/*
 * Checks the filter strip that MainActivity shows when the filter button is tapped: a Store tile
 * at position 0, then the built-in filters, then filters from purchased packs. Tests seed the
 * default shared preferences and the app files directory before calling start, because packs are
 * read when the adapter is built. start then opens the panel and captures the strip and its
 * adapter. Tiles are bound by hand through CameraControlsTest.bound, so each read reflects the
 * current selection.
 */
package com.ss.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.camera.UI.filter.FilterAdapter;
import com.ss.camera.billing.PrimeActivity;
import com.with.nofear.myheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FilterStripTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same default store the app reads, so values written here are seen by the
     * activity and the adapter.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FilterAdapter adapter;
    private RecyclerView strip;

    private void start() {
        // Any buyPack call a test relies on must come before this, since the adapter is built here
        // and reads the purchased packs then.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.filter_button).performClick();
        strip = activity.findViewById(R.id.filter_list);
        adapter = (FilterAdapter) strip.getAdapter();
    }

    private RecyclerView.ViewHolder tile(int position) {
        return CameraControlsTest.bound(strip, position);
    }

    private TextView label(int position) {
        return tile(position).itemView.findViewById(R.id.camera2_tv_filter);
    }

    private boolean badge(int position) {
        return tile(position).itemView.findViewById(R.id.prime_video).getVisibility() == View.VISIBLE;
    }

    /** A purchased pack: its int preference is 1 and its folder holds names and thumbnails. */
    private void buyPack(String pack, int thumbnails, String... names) throws IOException {
        // commit writes synchronously, so an adapter built right after sees the pack as bought.
        preferences.edit().putInt(pack, 1).commit();
        File folder = new File(context.getFilesDir(), pack);
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, "names.txt"))) {
            // names.txt holds one name per line; thumbnails are 4x4 PNGs named 0.png, 1.png and so
            // on, one per index.
            writer.write(String.join("\n", names));
        }
        for (int i = 0; i < thumbnails; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, i + ".png"))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void stripShowsStoreTileThenBuiltInsAndSelectsOnClick() {
        start();
        assertTrue(activity.filterPanelShown);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The count is the built-ins plus one for the Store tile, so built-in i sits at position i
        // + 1.
        assertEquals(FilterHelper.builtInFilters.length + 1, adapter.getItemCount());

        assertEquals("Store", label(0).getText().toString());
        ImageView storeIcon = tile(0).itemView.findViewById(R.id.iv_filter);
        assertEquals(R.drawable.filter_store, shadowOf(storeIcon.getDrawable()).getCreatedFromResId());
        ImageView sunriseIcon = tile(3).itemView.findViewById(R.id.iv_filter);
        assertEquals(R.drawable.filter_sunrise, shadowOf(sunriseIcon.getDrawable()).getCreatedFromResId());
        int selected = context.getResources().getColor(R.color.camera_left_text_color);
        // Position 1, the first built-in, starts selected with the highlight text colour;
        // unselected labels are white.
        assertEquals(selected, label(1).getCurrentTextColor());

        tile(3).itemView.performClick();
        assertEquals("Sunrise", preferences.getString("preference_filter", null));
        assertEquals("Sunrise", label(3).getText().toString());
        assertEquals(selected, label(3).getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.colorWhite), label(1).getCurrentTextColor());

        tile(0).itemView.performClick();
        // The Store tile does not select a filter; it starts PrimeActivity.
        assertEquals(PrimeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second tap on the filter button hides the panel again and clears filterPanelShown.
        activity.findViewById(R.id.filter_button).performClick();
        assertFalse(activity.filterPanelShown);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void primeBadgeAndTakeFilterPhotoToPrimeAndRebindOnResume() throws IOException {
        start();
        // Position 11 shows no prime badge and position 12 does. Clicking 12 sets
        // take_filter_photo_to_prime, and clicking the free tile 2 clears it again.
        assertFalse(badge(11));
        assertTrue(badge(12));
        tile(12).itemView.performClick();
        assertTrue(preferences.getBoolean("take_filter_photo_to_prime", false));
        tile(2).itemView.performClick();
        assertFalse(preferences.getBoolean("take_filter_photo_to_prime", true));

        // With the flag set and a true boolean stored under the name of the adapter's filter at
        // index 13, clicking tile 13 leaves the flag false.
        preferences.edit().putBoolean("take_filter_photo_to_prime", true)
                .putBoolean(adapter.filters.get(13).name(), true).commit();
        tile(13).itemView.performClick();
        assertFalse(preferences.getBoolean("take_filter_photo_to_prime", true));

        // Scrolling and idling the looper lays out real child views, so the badge is read from the
        // attached view at position 12 rather than from a hand-bound holder.
        strip.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, strip.getLayoutManager().findViewByPosition(12).findViewById(R.id.prime_video).getVisibility());
        preferences.edit().putBoolean("is_prime_month", true).commit();
        buyPack("season", 2, "Season 1", "Season 2");
        // After is_prime_month is set and a two-filter pack is bought, pause/resume makes the
        // strip rebind. The badge at 12 is then gone, and the count rises by the pack's two
        // filters: built-ins + 1 Store + 2 = built-ins + 3.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, strip.getLayoutManager().findViewByPosition(12).findViewById(R.id.prime_video).getVisibility());
        assertEquals(FilterHelper.builtInFilters.length + 3, adapter.getItemCount());
    }

    @Test
    public void purchasedPacksFollowBuiltInsInFixedOrder() throws IOException {
        buyPack("season", 2, "Season 1", "Season 2");
        buyPack("portrait_b", 2, "Rose Glow", "Ivory Skin");
        start();
        int builtIns = FilterHelper.builtInFilters.length + 1;
        assertEquals(builtIns + 4, adapter.getItemCount());
        // Packs follow the built-ins in a fixed order that does not depend on purchase order.
        // portrait_b starts right after the built-ins and season two positions later.
        // getFilterOffset returns 0 for a pack that is not bought and for an unknown name.
        assertEquals(builtIns, adapter.getFilterOffset("portrait_b"));
        assertEquals(builtIns + 2, adapter.getFilterOffset("season"));
        assertEquals(0, adapter.getFilterOffset("foodie_a"));
        assertEquals(0, adapter.getFilterOffset("unknown"));

        int ivorySkin = builtIns + 1;
        // The label shown is "Portrait B2", not the names.txt entry "Ivory Skin", and that same
        // label is what gets stored and logged when the tile is clicked.
        assertEquals("Portrait B2", label(ivorySkin).getText().toString());
        ImageView thumbnail = tile(ivorySkin).itemView.findViewById(R.id.iv_filter);
        assertNotNull(thumbnail.getDrawable());
        tile(ivorySkin).itemView.performClick();
        assertEquals("Portrait B2", preferences.getString("preference_filter", null));
        // The click is also logged under the analytics log tag with the filter label.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("onEvent main_click_filter_para Portrait B2")));
        assertEquals(context.getResources().getColor(R.color.camera_left_text_color), label(ivorySkin).getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.colorWhite), label(1).getCurrentTextColor());
    }

    @Test
    public void packWithMoreNamesThanThumbnailsIsRefused() throws IOException {
        // One thumbnail for two names makes the FilterAdapter constructor throw a RuntimeException
        // with this message, so no adapter is built.
        buyPack("foodie_a", 1, "Foodie A1", "Foodie A2");
        try {
            new FilterAdapter(context, FilterHelper.builtInFilters);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Lut filter count exception!", e.getMessage());
        }
    }
}
