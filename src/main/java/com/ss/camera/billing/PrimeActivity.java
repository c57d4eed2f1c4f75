/*
 * Runs the subscription offer screen. onCreate picks a tall or regular layout and images from the
 * screen's height-to-width ratio. It then fills a two-page image pager whose indicator dots and
 * banner follow the selected page, and wires the monthly/yearly choice that decides which
 * subscription the purchase button asks BillingManager for. Purchase results come back through
 * onPurchasesUpdated and are stored in the default shared preferences. The screen closes on the
 * back key or on a "receiver_finish" broadcast, using the same exit animation in both cases. The
 * receiver and BillingManager are created in onCreate and released in onDestroy.
 */
package com.ss.camera.billing;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.with.nofear.myheart.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PrimeActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.BillingListener {

    /**
     * The purchase button: it starts the purchase flow in onClick and is shaken sideways by the
     * animator from onResume.
     */
    private FrameLayout primeLayout;
    private ViewPager viewPager;
    ImageView point1;
    ImageView point2;
    ImageView bannerIcon;
    TextView bannerText;
    private ObjectAnimator animator;

    /**
     * Page views in pager order, index 0 the filter page and index 1 the no-ads page. PageAdapter
     * reads this list directly, so it must be filled before the adapter is set.
     */
    private ArrayList<ImageView> pageViews = new ArrayList<>();

    private RelativeLayout monthlyLayout;
    private RelativeLayout yearLayout;
    private ImageView monthlyCheck;
    private ImageView yearCheck;
    /**
     * onClick always sets these two flags as a pair, one true and one false, so yearly stays the
     * chosen plan until monthly is tapped.
     */
    private boolean monthlySelected = false;
    private boolean yearSelected = true;
    private float aspectRatio;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth, screenHeight;
        float ratio;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Height over width, for example 1080x2160 gives 2.0 and takes the tall branch, while
        // 1080x1920 gives about 1.78 and takes the regular one.
        ratio = (1.0f * screenHeight) / (1.0f * screenWidth);

        aspectRatio = ratio;
        // screens taller than 1.9:1 get the tall layout and images
        if(ratio > 1.9){
            setContentView(R.layout.activity_prime_max);
        }
        else{
            setContentView(R.layout.activity_prime);
        }

        // Lets another component close this screen by broadcasting "receiver_finish"; onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_finish");
        registerReceiver(finishReceiver, filter);
        getWindow().setBackgroundDrawable(null);

        // The activity is passed as both context and listener, so purchase results arrive in
        // onPurchasesUpdated.
        billing = new BillingManager(this, this);
        primeLayout = findViewById(R.id.prime);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        bannerIcon = findViewById(R.id.banner_icon);
        bannerText = findViewById(R.id.banner_text);

        viewPager = findViewById(R.id.viewPager);

        ImageView img1 = new ImageView(this);
        img1.setScaleType( ImageView.ScaleType.FIT_XY);
        // Uses the same 1.9 threshold as the layout choice, so the page images match the chosen
        // layout.
        if(ratio > 1.9){
            img1.setImageResource(R.drawable.ic_prime_filter_max);
        }
        else{
            img1.setImageResource(R.drawable.ic_prime_filter);
        }
        ImageView img2 = new ImageView(this);
        img2.setScaleType( ImageView.ScaleType.FIT_XY);
        if(ratio > 1.9){
            img2.setImageResource(R.drawable.ic_prime_ad_max);
        }
        else{
            img2.setImageResource(R.drawable.ic_prime_ad);
        }

        pageViews.add(img1);
        pageViews.add(img2);

        // The dots and banner for page 0 are set by hand here, because ViewPager does not report
        // the starting page through onPageSelected.
        viewPager.setCurrentItem(0);
        point1.setImageResource(R.drawable.ic_prime_point_select);
        point2.setImageResource(R.drawable.ic_prime_point_unselect);
        bannerIcon.setImageResource(R.drawable.ic_prime_filter_store);
        bannerText.setText("Professional filter store");
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position)
            {
                // Only positions 0 and 1 exist, so any other value leaves the dots and banner as
                // they are.
                if(position == 0) {
                    point1.setImageResource(R.drawable.ic_prime_point_select);
                    point2.setImageResource(R.drawable.ic_prime_point_unselect);
                    bannerIcon.setImageResource(R.drawable.ic_prime_filter_store);
                    bannerText.setText("Professional filter store");
                }else if (position == 1) {
                    point1.setImageResource(R.drawable.ic_prime_point_unselect);
                    point2.setImageResource(R.drawable.ic_prime_point_select);
                    bannerIcon.setImageResource(R.drawable.ic_prime_no_ad);
                    bannerText.setText("No ads");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // Set only after pageViews has both images, since getCount and instantiateItem read that
        // list.
        PageAdapter pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);

        monthlyLayout = findViewById(R.id.prime_monthly);
        yearLayout = findViewById(R.id.prime_year);
        monthlyCheck = findViewById(R.id.check_monthly);
        yearCheck = findViewById(R.id.check_year);

        TextView freeTextView = findViewById(R.id.free_text);
        freeTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-MediumItalic.otf"));
        TextView desc1TextView = findViewById(R.id.desc_1);
        desc1TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
        TextView desc2TextView = findViewById(R.id.desc_2);
        desc2TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
        TextView desc3TextView = findViewById(R.id.desc_3);
        desc3TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));
        TextView text2TextView = findViewById(R.id.text2);
        text2TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));
        TextView text4TextView = findViewById(R.id.text4);
        text4TextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));
        TextView primeTextView = findViewById(R.id.prime_text);
        primeTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf"));
        TextView detailTextView = findViewById(R.id.detail_text);
        detailTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.otf"));

        // The three views share onClick, which dispatches on the view id.
        primeLayout.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
    }

    private BillingManager billing;
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PrimeActivity");
        // Moves the button between +15 and -15 px over 150 ms, reversing direction without end
        // until onDestroy cancels it.
        animator = ObjectAnimator.ofFloat(primeLayout, "translationX", 15, -15);
        animator.setDuration(150);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PrimeActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if(animator != null) {
            animator.cancel();
        }
        // Nulled after destroy so that no later call reaches a destroyed BillingManager.
        if(billing != null) {
            billing.destroy();
            billing = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prime:
                // The chosen plan decides which subscription id is requested, always with the
                // "subs" type. The general "prime_click" event below is logged whichever branch
                // runs.
                if(monthlySelected){
                    billing.initiatePurchaseFlow("camera_x_pro_subscription_monthly", "subs");
                    MobclickAgent.onEvent(this, "prime_click_month");
                }
                else if(yearSelected){
                    billing.initiatePurchaseFlow("camera_x_pro_subscription_yearly", "subs");
                    MobclickAgent.onEvent(this, "prime_click_year");
                }
                MobclickAgent.onEvent(this, "prime_click");
                break;
            case R.id.prime_monthly:
                // Tapping a plan row swaps the check images and the flags that the purchase button
                // reads.
                monthlyCheck.setImageResource(R.drawable.ic_check);
                yearCheck.setImageResource(R.drawable.ic_uncheck);
                monthlySelected = true;
                yearSelected = false;
                MobclickAgent.onEvent(this, "prime_click_monthly");
                break;
            case R.id.prime_year:
                monthlyCheck.setImageResource(R.drawable.ic_uncheck);
                yearCheck.setImageResource(R.drawable.ic_check);
                monthlySelected = false;
                yearSelected = true;
                MobclickAgent.onEvent(this, "prime_click_year");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the custom exit animation replaces the default
        // back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.prime_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the same way as the back key, with the same exit animation.
            if(intent != null && intent.getAction().equals("receiver_finish")){
                finish();
                overridePendingTransition(0, R.anim.prime_exit);
            }
        }
    };

    /**
     * Serves the prebuilt image views instead of creating pages. Each page's key object is its
     * view, which is why isViewFromObject compares by identity.
     */
    private final class PageAdapter extends PagerAdapter {
        PageAdapter() { }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager so it has no parent when instantiateItem adds it
            // again later.
            container.removeView(pageViews.get(position));
        }
    }

    @Override
    public final void onPurchasesUpdated(List<Purchase> purchases) {
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if (TextUtils.equals(purchase.getSku(), "camera_x_pro_subscription_monthly") || TextUtils.equals(purchase.getSku(), "camera_x_pro_subscription_yearly")){
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("take_filter_photo_to_prime", false).apply();

                    MobclickAgent.onEvent(this, "remove_ad_success");
                    if(TextUtils.equals(purchase.getSku(), "camera_x_pro_subscription_monthly")){
                        MobclickAgent.onEvent(this, "prime_click_month_success");
                    }
                    else if(TextUtils.equals(purchase.getSku(), "camera_x_pro_subscription_yearly")){
                        MobclickAgent.onEvent(this, "prime_click_year_success");
                    }
                }
            }
        }
    }
}
