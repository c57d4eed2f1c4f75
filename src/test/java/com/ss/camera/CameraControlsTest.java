/*
 * Exercises MainActivity's on-screen controls under Robolectric: the ISO strip, the beauty-level
 * row and the menu list. Each test gets a fresh activity from setUp. List items are bound by hand
 * through the adapter instead of through layout, then clicked. The tests check stored preferences,
 * drawable resource ids, recorded draw calls and started intents. The static bound helper is also
 * used by FilterStripTest.
 */
package com.ss.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.camera.UI.BeautyLevelView;
import com.ss.camera.UI.filter.IsoAdapter;
import com.with.nofear.myheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list's item for a position, bound as the list binds it. */
    static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        // A new holder of view type 0 is created and bound on every call, so each lookup reflects
        // the adapter's state after earlier clicks rather than a stale view. It assumes every item
        // uses view type 0.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    private RecyclerView.ViewHolder holder(int listId, int position) {
        return bound((RecyclerView) activity.findViewById(listId), position);
    }

    private int isoIcon(int position) {
        ImageView icon = holder(R.id.iso_list, position).itemView.findViewById(R.id.iv_iso);
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, so
        // icons can be compared by id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void isoStripSelectsClickedValue() {
        // Before any click, position 0 (auto) shows its selected icon and position 2 shows the
        // plain 200 icon. Clicking position 2 stores "200" under preference_iso and swaps which of
        // the two icons is the selected one.
        assertEquals(R.drawable.iso_auto_slt, isoIcon(0));
        assertEquals(R.drawable.iso_200, isoIcon(2));
        holder(R.id.iso_list, 2).itemView.performClick();
        assertEquals("200", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_iso", null));
        assertEquals(R.drawable.iso_200_slt, isoIcon(2));
        assertEquals(R.drawable.iso_auto, isoIcon(0));
    }

    @Test
    public void isoValueWithNoIconStillClicksAndRotationWraps() {
        // The second value has no icon. Its bound ImageView stays without a drawable, but the
        // click still reaches the listener with position 1.
        IsoAdapter adapter = new IsoAdapter(activity, Arrays.asList("auto", "ISO_UNKNOWN"));
        List<Integer> clicked = new ArrayList<>();
        adapter.listener = clicked::add;
        RecyclerView list = activity.findViewById(R.id.iso_list);
        RecyclerView.ViewHolder unknown = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(unknown, 1);
        assertNull(((ImageView) unknown.itemView.findViewById(R.id.iv_iso)).getDrawable());
        unknown.itemView.performClick();
        assertEquals(Arrays.asList(1), clicked);

        // A rotation of 270 is expected to show as -90 degrees. Binding twice and advancing the
        // looper 500 ms after each bind checks that a repeat bind leaves the icon at -90 instead
        // of turning it further.
        adapter.rotation = 270;
        RecyclerView.ViewHolder auto = adapter.createViewHolder(list, 0);
        ImageView icon = auto.itemView.findViewById(R.id.iv_iso);
        for (int bind = 0; bind < 2; bind++) {
            adapter.bindViewHolder(auto, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(-90f, icon.getRotation(), 0.01f);
        }
    }

    /**
     * Draws a beauty level on a window-sized canvas, noting whether it drew a line (the crossed
     * circle), text, and the ring's colour if the ring is centred on the level.
     */
    private List<Object> draw(BeautyLevelView view) {
        final List<Object> drawn = new ArrayList<>();
        View window = activity.getWindow().getDecorView();
        // The canvas subclass records lines as "line" and text as the string drawn. Only the first
        // circle is recorded: as its paint colour when it is centred on the view's horizontal
        // middle, otherwise as a marker string.
        view.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                drawn.add("line");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (drawn.isEmpty()) {
                    // view.getWidth() / 2 is integer division, so an odd width compares cx against
                    // the rounded-down half.
                    drawn.add(cx == view.getWidth() / 2 ? paint.getColor() : "off the level");
                }
            }
        });
        return drawn;
    }

    @Test
    public void beautyLevelsDrawAndSelectOnTap() {
        ViewGroup row = activity.findViewById(R.id.beauty_levels);
        // Six levels: level 0 draws a crossed circle (a line) and the others draw their number,
        // here "3". Tapping a level gives its ring the highlight colour and returns the previously
        // selected level to the normal colour.
        assertEquals(6, row.getChildCount());
        assertEquals(Arrays.asList(ColorTheme.normalColor, "line"), draw((BeautyLevelView) row.getChildAt(0)));
        assertEquals(Arrays.asList(ColorTheme.normalColor, "3"), draw((BeautyLevelView) row.getChildAt(3)));

        row.getChildAt(3).performClick();
        assertEquals(Arrays.asList(ColorTheme.highlightColor, "3"), draw((BeautyLevelView) row.getChildAt(3)));
        row.getChildAt(0).performClick();
        assertEquals(Arrays.asList(ColorTheme.highlightColor, "line"), draw((BeautyLevelView) row.getChildAt(0)));
        assertEquals(ColorTheme.normalColor, draw((BeautyLevelView) row.getChildAt(3)).get(0));
    }

    @Test
    public void menuEntriesOpenThePicker() {
        // Eight menu entries; position 7 is Gallery, with a non-default typeface and a 56 dp icon.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.menu_list)).getAdapter().getItemCount());
        RecyclerView.ViewHolder gallery = holder(R.id.menu_list, 7);
        TextView title = gallery.itemView.findViewById(R.id.text);
        assertEquals("Gallery", title.getText().toString());
        assertFalse(Typeface.DEFAULT.equals(title.getTypeface()));
        ImageView icon = gallery.itemView.findViewById(R.id.icon);
        assertEquals(R.drawable.menu_gallery, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The expected width in pixels is 56 dp times the display density, compared within half a
        // pixel to allow for rounding.
        assertEquals(56 * activity.getResources().getDisplayMetrics().density, icon.getLayoutParams().width, 0.5f);

        gallery.itemView.performClick();
        // The click is logged under the analytics log tag with the event name and position 7. It
        // then starts an ACTION_PICK intent.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("onEvent main_click_menu_para 7")));
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void tallScreenUsesLargeMenuItems() {
        ImageView icon = holder(R.id.menu_list, 0).itemView.findViewById(R.id.icon);
        assertEquals(88 * activity.getResources().getDisplayMetrics().density, icon.getLayoutParams().width, 0.5f);
    }
}
