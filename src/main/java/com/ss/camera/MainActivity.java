/*
 * Hosts the app's single screen. onCreate records the screen width, inflates the three pages,
 * wires each page's lists and buttons, then installs a fixed pager adapter that shows the camera
 * page first. Filter and ISO choices are written to the default shared preferences, and the
 * adapters are redrawn afterwards. The accelerometer feeds preview only between onResume and
 * onPause. Settings open as a fragment tagged PREFERENCE_FRAGMENT, and onSettingsClosed refreshes
 * the ratio icon and the level afterwards.
 */
package com.ss.camera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.ss.camera.UI.BeautyLevelView;
import com.ss.camera.UI.MyViewPager;
import com.ss.camera.UI.PageIndicator;
import com.ss.camera.UI.StickerManager;
import com.ss.camera.UI.filter.FilterAdapter;
import com.ss.camera.UI.filter.IsoAdapter;
import com.ss.camera.UI.filter.MenuAdapter;
import com.ss.camera.billing.PrimeActivity;
import com.ss.camera.settings.MainSettingsFragment;
import com.ss.camera.state.CameraState;
import com.ss.camera.state.DisplayInfo;
import com.with.nofear.myheart.R;

import java.util.Arrays;

/**
 * Three pages: 0 the menu, 1 the camera (opens first), 2 the stickers.
 */
public class MainActivity extends AppCompatActivity implements FilterAdapter.FilterListener,
        IsoAdapter.IsoListener, MenuAdapter.MenuListener {

    /** Stands where the camera preview takes its touches. */
    public View touchView;
    /** Recording lives in CameraState: recordHandler.recording reads CameraState.recording. */
    public final CameraState recordHandler = new CameraState();
    /**
     * Kept equal to filterList's visibility by the filter button, which flips both together.
     */
    public boolean filterPanelShown = false;
    public StickerManager stickerManager;
    /**
     * Created in setupCameraPage; it is also the accelerometer listener registered in onResume.
     */
    public Preview preview;

    private SharedPreferences preferences;
    private SensorManager sensorManager;
    private FilterAdapter filterAdapter;
    private IsoAdapter isoAdapter;
    /**
     * The same array the IsoAdapter lists, so an adapter position indexes straight into it.
     */
    private String[] isoValues;
    private RecyclerView filterList;
    private ImageView ratioIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Set before any page is built, so code run during setup reads the real width rather than
        // 0.
        DisplayInfo.screenWidth = metrics.widthPixels;
        setContentView(R.layout.activity_main);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent so that the pager can add each page itself; the array keeps the
        // views, and their state, alive while the pager has them removed.
        final View[] pages = {inflater.inflate(R.layout.page_menu, null),
                inflater.inflate(R.layout.page_camera, null),
                inflater.inflate(R.layout.page_sticker, null)};
        // Height over width as a float, e.g. 1920 / 1080 ≈ 1.78; without the cast, integer
        // division would give 1.
        setupMenuPage(pages[0], (float) metrics.heightPixels / metrics.widthPixels);
        setupCameraPage(pages[1]);
        stickerManager = new StickerManager(pages[2]);

        MyViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view object comes back each time, so it must first leave any earlier
                // container, which destroyItem ensures.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        PageIndicator indicator = findViewById(R.id.page_indicator);
        indicator.addMarkers(pages.length);
        viewPager.addOnPageChangeListener(indicator);
        // Set after the adapter and the indicator listener are in place, so the pager opens on
        // page 1.
        viewPager.setCurrentItem(1);
    }

    private void setupMenuPage(View page, float scale) {
        MenuAdapter menuAdapter = new MenuAdapter(this, scale);
        menuAdapter.listener = this;
        RecyclerView menuList = page.findViewById(R.id.menu_list);
        // A two-column grid; the scale goes to MenuAdapter unchanged.
        menuList.setLayoutManager(new GridLayoutManager(this, 2));
        menuList.setAdapter(menuAdapter);
    }

    private void setupCameraPage(View page) {
        touchView = page.findViewById(R.id.touch_view);
        preview = new Preview(page.findViewById(R.id.level_text), preferences);

        isoValues = getResources().getStringArray(R.array.iso_values);
        isoAdapter = new IsoAdapter(this, Arrays.asList(isoValues));
        isoAdapter.listener = this;
        RecyclerView isoList = page.findViewById(R.id.iso_list);
        isoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        isoList.setAdapter(isoAdapter);

        // Starts with the built-in filters only; onResume runs initFilters on every resume, the
        // first one included.
        filterAdapter = new FilterAdapter(this, FilterHelper.builtInFilters);
        filterAdapter.listener = this;
        filterList = page.findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);

        final LinearLayout beautyRow = page.findViewById(R.id.beauty_levels);
        View.OnClickListener beautyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child of beauty_levels must be a BeautyLevelView, or the cast throws;
                // exactly one, the clicked view, ends up selected.
                for (int i = 0; i < beautyRow.getChildCount(); i++) {
                    ((BeautyLevelView) beautyRow.getChildAt(i)).setIsSelect(beautyRow.getChildAt(i) == v);
                }
            }
        };
        int size = getResources().getDimensionPixelSize(R.dimen.beauty_level_size);
        // Six levels, 0 to 5 inclusive, each a square of beauty_level_size pixels.
        for (int level = 0; level <= 5; level++) {
            BeautyLevelView levelView = new BeautyLevelView(this);
            levelView.setBeautyLevel(level);
            levelView.setOnClickListener(beautyClick);
            beautyRow.addView(levelView, new LinearLayout.LayoutParams(size, size));
        }

        ratioIcon = page.findViewById(R.id.ratio_icon);
        // Runs only after ratioIcon is found, since updateRatioIcon writes into it.
        updateRatioIcon();
        page.findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        page.findViewById(R.id.filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPanelShown = !filterPanelShown;
                filterList.setVisibility(filterPanelShown ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void openSettings() {
        // Nothing in this class clears this flag once settings have opened.
        DisplayInfo.fromSettings = true;
        boolean supportsFaceDetection = false;
        boolean canDisableShutterSound = false;
        // Reads camera 0 only: the shutter-sound ability comes from CameraInfo, and face detection
        // comes from briefly opening the camera for its parameters and then releasing it. With no
        // camera, both stay false.
        if (Camera.getNumberOfCameras() > 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            canDisableShutterSound = info.canDisableShutterSound;
            Camera camera = Camera.open(0);
            supportsFaceDetection = camera.getParameters().getMaxNumDetectedFaces() > 0;
            camera.release();
        }
        Bundle arguments = new Bundle();
        arguments.putBoolean("supports_face_detection", supportsFaceDetection);
        arguments.putBoolean("can_disable_shutter_sound", canDisableShutterSound);
        MainSettingsFragment fragment = new MainSettingsFragment();
        fragment.setArguments(arguments);
        // Tagged PREFERENCE_FRAGMENT so that SimpleSettingsFragment can find it, with a back stack
        // entry so it can be popped. commitAllowingStateLoss does not throw if the activity state
        // was already saved.
        getFragmentManager().beginTransaction()
                .add(R.id.prefs_container, fragment, "PREFERENCE_FRAGMENT")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Reapplies what settings may have changed: the ratio preference and the level calibration
     * read in updateLevelDisplay.
     */
    public void onSettingsClosed() {
        updateRatioIcon();
        preview.updateLevelDisplay();
    }

    /** While settings are shown, the Back key does what the title bar's back button does. */
    @Override
    public void onBackPressed() {
        // The click runs whichever listener the open settings screen last set on the back button.
        if (findViewById(R.id.title_bar).getVisibility() == View.VISIBLE) {
            findViewById(R.id.back).performClick();
        } else {
            super.onBackPressed();
        }
    }

    private void updateRatioIcon() {
        // When unset, the key reads as preference_ratio_4x3, which ratioDrawable maps to
        // ratio_3x4, as DeviceUtilsTest checks.
        ratioIcon.setImageResource(CameraState.ratioDrawable(preferences.getString("preference_ratio", "preference_ratio_4x3")));
    }

    public boolean isVideoMode() {
        // Mode 1 is the value CameraState.start() sets, as DeviceUtilsTest shows.
        return CameraState.mode == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // packs and prime bought meanwhile show at once
        filterAdapter.initFilters();
        filterAdapter.notifyDataSetChanged();
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A device without an accelerometer gets no readings, so the level text is never filled.
        if (accelerometer != null) {
            sensorManager.registerListener(preview, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no readings arrive while the activity is
        // paused.
        sensorManager.unregisterListener(preview);
    }

    @Override
    public void onFilterClick(MagicFilterType filterType, int position) {
        // Stores the filter's name string in the current language, not the enum value; position is
        // not used.
        selectFilter(getString(FilterHelper.getFilterNameRes(filterType)));
    }

    @Override
    public void onFilterSelected(MagicFilterType filterType, String filterName, int position) {
        // the strip shows and compares the filter type's name, not the pack's own name
        onFilterClick(filterType, position);
    }

    private void selectFilter(String filterName) {
        // apply writes in the background; notifyDataSetChanged then redraws the strip.
        preferences.edit().putString("preference_filter", filterName).apply();
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStoreClick() {
        startActivity(new Intent(this, PrimeActivity.class));
    }

    @Override
    public void onIsoSelected(int position) {
        // For example, position 2 stores isoValues[2], and the list is then redrawn.
        preferences.edit().putString("preference_iso", isoValues[position]).apply();
        isoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuClick(int position) {
        // The position is logged as its decimal string, and the picker opens through
        // startActivity, so no picked image comes back here.
        EventLogger.logEvent(this, "main_click_menu_para", String.valueOf(position));
        startActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
