/*
 * Robolectric tests of PrimeActivity: opening it from the first filter store tile, its two pages
 * and banner, the tall-screen layout, and plan choice with its analytics events. They also cover
 * how a purchase result is saved to the default shared preferences, closing the screen, and
 * BillingManager after destroy. Purchases come from the stub BillingClient's static queue and
 * events from MobclickAgent's log lines. Both are static, so setUp empties them before each test.
 */
package com.ss.camera.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ss.camera.MainActivity;
import com.ss.camera.UI.filter.FilterAdapter;
import com.with.nofear.myheart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrimeActivityTest {
    static final String MONTH = "camera_x_pro_subscription_monthly", YEAR = "camera_x_pro_subscription_yearly";
    /**
     * Set by prime() or by a test directly; the helpers below read it, so one of these must run
     * first.
     */
    PrimeActivity a;

    @Before
    public void setUp() {
        new BillingClient(p -> {}).launchBillingFlow(null, "", "subs"); // empties the static queue
        // Clears the log so that logged() sees only this test's events.
        ShadowLog.reset();
    }

    PrimeActivity prime() {
        return a = Robolectric.buildActivity(PrimeActivity.class).setup().get();
    }

    int img(int id) {
        // getCreatedFromResId gives the drawable's resource id, so an image can be compared with
        // an R.drawable constant.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    int page0() {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Running the main looper's pending tasks lets the pager build its pages before its
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        return shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    void assertBanner(int point1, int point2, int icon, String text) {
        assertEquals(point1, img(R.id.point1));
        assertEquals(point2, img(R.id.point2));
        assertEquals(icon, img(R.id.banner_icon));
        assertEquals(text, ((TextView) a.findViewById(R.id.banner_text)).getText().toString());
    }

    static boolean logged(String event) {
        // Matches the whole message, so only the one-argument onEvent counts. The stub's
        // two-argument form appends a value and would not match.
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent " + event));
    }

    @Test
    public void opensFromStoreTileAndPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.filter_button).performClick();
        RecyclerView list = main.findViewById(R.id.filter_list);
        FilterAdapter adapter = (FilterAdapter) list.getAdapter();
        // The first item's holder is created and bound by hand, and its click must start
        // PrimeActivity.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrimeActivity.class.getName(), intent.getComponent().getClassName());

        // Built with the intent the tile started, rather than the bare one that prime() uses.
        a = Robolectric.buildActivity(PrimeActivity.class, intent).setup().get();
        assertEquals(R.drawable.ic_prime_filter, page0());
        assertBanner(R.drawable.ic_prime_point_select, R.drawable.ic_prime_point_unselect, R.drawable.ic_prime_filter_store, "Professional filter store");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertBanner(R.drawable.ic_prime_point_unselect, R.drawable.ic_prime_point_select, R.drawable.ic_prime_no_ad, "No ads");
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void tallScreenUsesTallLayout() {
        prime();
        // The w320dp-h640dp qualifier picks the tall layout: page 0 uses the _max image and the
        // pager is 320 dp high, checked in rounded pixels.
        assertEquals(R.drawable.ic_prime_filter_max, page0());
        float dp = a.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(320 * dp), a.findViewById(R.id.viewPager).getLayoutParams().height);
    }

    @Test
    public void choosesPlanAndSubscribesUnpaid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(prime());
        click(R.id.prime_monthly);
        assertEquals(R.drawable.ic_check, img(R.id.check_monthly));
        assertEquals(R.drawable.ic_uncheck, img(R.id.check_year));
        click(R.id.prime);
        assertTrue(logged("prime_click_month"));
        assertFalse(logged("prime_click_year"));
        // The stub client answers with no purchases unless one is queued, so choosing a plan and
        // clicking prime never sets is_prime_month.
        assertFalse(prefs.getBoolean("is_prime_month", false));

        click(R.id.prime_year);
        assertEquals(R.drawable.ic_uncheck, img(R.id.check_monthly));
        assertEquals(R.drawable.ic_check, img(R.id.check_year));
        ShadowLog.reset(); // choosing the year plan logs prime_click_year itself
        click(R.id.prime);
        assertTrue(logged("prime_click_year"));
        assertFalse(logged("prime_click_month"));
        assertFalse(prefs.getBoolean("is_prime_month", false));
    }

    @Test
    public void purchaseOfEitherSubscriptionSetsPrime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(prime());
        for (String id : new String[] {MONTH, YEAR, "coins"}) {
            // Each round starts from cleared preferences with take_filter_photo_to_prime set. It
            // queues one purchase, which the next flow reports whatever plan is chosen.
            prefs.edit().clear().putBoolean("take_filter_photo_to_prime", true).commit();
            BillingClient.queuePurchase(id);
            click(R.id.prime);
            boolean sub = !id.equals("coins");
            // A subscription, monthly or yearly, must set is_prime_month and clear
            // take_filter_photo_to_prime; the coins product must change neither. id names the
            // failing round.
            assertEquals(id, sub, prefs.getBoolean("is_prime_month", false));
            assertEquals(id, !sub, prefs.getBoolean("take_filter_photo_to_prime", false));
        }
    }

    @Test
    public void backKeyAndFinishBroadcastClose() {
        assertTrue(prime().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.isFinishing());
        prime().sendBroadcast(new Intent("receiver_finish"));
        // The broadcast is delivered on the main looper, so the activity finishes only after the
        // looper is idled.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void destroyEndsBillingConnection() {
        List<List<Purchase>> calls = new ArrayList<>();
        BillingManager manager = new BillingManager(prime(), calls::add);
        manager.initiatePurchaseFlow(MONTH, "subs");
        // With nothing queued, the listener is called once with an empty list.
        assertEquals(List.of(List.of()), calls);
        manager.destroy();
        BillingClient.queuePurchase(MONTH);
        manager.initiatePurchaseFlow(MONTH, "subs");
        // After destroy the flow must report nothing and leave the purchase queued. A fresh
        // manager then receives it, which shows it was still there.
        assertEquals(1, calls.size());
        new BillingManager(a, calls::add).initiatePurchaseFlow(MONTH, "subs"); // drains the queue
        assertEquals(MONTH, calls.get(1).get(0).getSku());
    }
}
