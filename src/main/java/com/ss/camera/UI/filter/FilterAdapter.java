/*
 * Builds and shows the camera's filter strip. The strip has a store tile first, then the built-in
 * filter types given to the constructor, then the filters of every pack whose purchase flag in
 * default shared preferences equals 1. initFilters fills filters and, when any pack adds entries,
 * the parallel filterNames and filterPaths lists, so one index means the same tile in all three
 * lists; it also records where each pack starts. onBindViewHolder reads those lists by adapter
 * position to choose thumbnails, labels, the selected highlight and the prime badge. Taps go to
 * FilterListener as a store click, a built-in filter click or a pack filter selection.
 */
package com.ss.camera.UI.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.camera.ColorTheme;
import com.ss.camera.EventLogger;
import com.ss.camera.FilterHelper;
import com.ss.camera.state.DisplayInfo;
import com.edit.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.progress.loading.rotate.RotateLoading;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.umeng.analytics.MobclickAgent;
import com.with.nofear.myheart.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class FilterAdapter extends RecyclerView.Adapter {
    public LinearLayout bottomContainer;
    /**
     * Tiles in display order. Index 0 is MagicFilterType.NONE and is drawn as the store tile, then
     * come the constructor's filterTypes, then purchased pack filters; initFilters rebuilds it in
     * place.
     */
    public ArrayList<MagicFilterType> filters;
    public FilterListener listener;
    /**
     * Pack filter names indexed like filters, with empty strings for index 0 and for each built-in
     * type; it stays null when no pack adds entries.
     */
    public ArrayList<String> filterNames;
    public LinearLayout storeContainer;
    Context context;
    public RotateLoading loadingView;
    public Dialog dialog;
    private SharedPreferences preferences;
    /**
     * Thumbnail file paths indexed like filters and filled alongside filterNames; onBindViewHolder
     * decodes the entry at a LUT filter's position.
     */
    private ArrayList<String> filterPaths;
    /**
     * Index in filters where a pack's first filter sits, taken as filters.size() just before that
     * pack is appended; a pack that was not appended keeps its earlier value, which is 0 on the
     * first build.
     */
    private int portraitBOffset;
    private int portraitMOffset;
    private int seasideOffset;
    private int foodieOffset;
    private int stillLifeOffset;
    private int architectureOffset;
    private int outsideOffset;
    private int seasonOffset;
    /**
     * Built-in filter types; their count decides where pack filters begin and which click callback
     * a tile gets.
     */
    private MagicFilterType[] filterTypes;

    public FilterAdapter(Context context, MagicFilterType[] filterTypes) {
        this.context = context;
        this.filterTypes = filterTypes;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Runs here so filters is non-null before the RecyclerView asks for items.
        this.initFilters();
    }

    /**
     * Clears and reuses the existing filters list rather than replacing it, so anything holding
     * that reference sees the new contents.
     */
    public final void initFilters() {
        if (this.filters == null) {
            this.filters = new ArrayList<>();
        } else {
            this.filters.clear();
        }

        // Built-in types go in first, in array order; NONE is inserted ahead of them next, which
        // shifts them to start at index 1.
        Collections.addAll(this.filters, this.filterTypes);
        // Both arguments are the same literal, so this branch always runs.
        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            this.filters.add(0, MagicFilterType.NONE);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            // A pack counts as purchased only when its int preference is exactly 1; a missing key
            // reads as 0.
            int portraitPurchasedB = prefs.getInt("portrait_b", 0);
            int portraitPurchasedM = prefs.getInt("portrait_m", 0);
            int seasidePurchasedA = prefs.getInt("seaside_a", 0);
            int foodiePurchasedA = prefs.getInt("foodie_a", 0);
            int stillLifePurchasedC = prefs.getInt("stilllife_c", 0);
            int architecturePurchasedM = prefs.getInt("architecture_m", 0);
            int outsidePurchasedV = prefs.getInt("outside_v", 0);
            int seasonPurchased = prefs.getInt("season", 0);
            ArrayList<MagicFilterType> portraitB = null;
            ArrayList<MagicFilterType> portraitM = null;
            ArrayList<MagicFilterType> seaside = null;
            ArrayList<MagicFilterType> foodie = null;
            ArrayList<MagicFilterType> stillLife = null;
            ArrayList<MagicFilterType> architecture = null;
            ArrayList<MagicFilterType> outside = null;
            ArrayList<MagicFilterType> season = null;

            if (portraitPurchasedB == 1) {
                portraitB = FilterHelper.getPackFilters("portrait_b");
            }

            if (portraitPurchasedM == 1) {
                portraitM = FilterHelper.getPackFilters("portrait_m");
            }

            if (seasidePurchasedA == 1) {
                seaside = FilterHelper.getPackFilters("seaside_a");
            }

            if (foodiePurchasedA == 1) {
                foodie = FilterHelper.getPackFilters("foodie_a");
            }

            if (stillLifePurchasedC == 1) {
                stillLife = FilterHelper.getPackFilters("stilllife_c");
            }

            if (architecturePurchasedM == 1) {
                architecture = FilterHelper.getPackFilters("architecture_m");
            }

            if (outsidePurchasedV == 1) {
                outside = FilterHelper.getPackFilters("outside_v");
            }

            if (seasonPurchased == 1) {
                season = FilterHelper.getPackFilters("season");
            }

            // Packs are appended in a fixed order (portrait_b, portrait_m, seaside_a, foodie_a,
            // stilllife_c, architecture_m, outside_v, season), and the name and path lists below
            // repeat that order so positions line up. Example: with 30 built-in types, portrait_b
            // holding 5 filters and portrait_m also bought, portraitBOffset is 31 and
            // portraitMOffset is 36.
            if (portraitB != null) {
                this.portraitBOffset = this.filters.size();
                this.filters.addAll(portraitB);
            }

            if (portraitM != null) {
                this.portraitMOffset = this.filters.size();
                this.filters.addAll(portraitM);
            }

            if (seaside != null) {
                this.seasideOffset = this.filters.size();
                this.filters.addAll(seaside);
            }

            if (foodie != null) {
                this.foodieOffset = this.filters.size();
                this.filters.addAll(foodie);
            }

            if (stillLife != null) {
                this.stillLifeOffset = this.filters.size();
                this.filters.addAll(stillLife);
            }

            if (architecture != null) {
                this.architectureOffset = this.filters.size();
                this.filters.addAll(architecture);
            }

            if (outside != null) {
                this.outsideOffset = this.filters.size();
                this.filters.addAll(outside);
            }

            if (season != null) {
                this.seasonOffset = this.filters.size();
                this.filters.addAll(season);
            }

            // Runs only when some pack added at least one filter; otherwise filterNames and
            // filterPaths keep their old values, null on the first build.
            if (this.filters.size() != this.filterTypes.length + 1) {
                this.filterNames = new ArrayList<>();
                this.filterPaths = new ArrayList<>();
                // Placeholder for the store tile at index 0.
                this.filterNames.add("");
                this.filterPaths.add("");
                int typeCount = this.filterTypes.length;

                int index;
                // One empty placeholder per built-in type, so pack names start at the same index
                // as the pack filters do in filters.
                for (index = 0; index < typeCount; ++index) {
                    this.filterNames.add("");
                    this.filterPaths.add("");
                }

                // Pack names and thumbnail paths are looked up by FilterShop under the app's
                // internal files directory, keyed by the same pack names as the preferences.
                File filesDir = this.context.getFilesDir();
                String[] portraitBFilterNames = null;
                String[] portraitMFilterNames = null;
                String[] seasideFilterNames = null;
                String[] foodieFilterNames = null;
                String[] stillLifeFilterNames = null;
                String[] architectureFilterNames = null;
                String[] outsideFilterNames = null;
                String[] seasonFilterNames = null;
                String[] portraitBFilterPaths = null;
                String[] portraitMFilterPaths = null;
                String[] seasideFilterPaths = null;
                String[] foodieFilterPaths = null;
                String[] stillLifeFilterPaths = null;
                String[] architectureFilterPaths = null;
                String[] outsideFilterPaths = null;
                String[] seasonFilterPaths = null;

                if (portraitPurchasedB == 1) {
                    portraitBFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "portrait_b");
                    portraitBFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "portrait_b");
                }

                if (portraitPurchasedM == 1) {
                    portraitMFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "portrait_m");
                    portraitMFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "portrait_m");
                }

                if (seasidePurchasedA == 1) {
                    seasideFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "seaside_a");
                    seasideFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "seaside_a");
                }

                if (foodiePurchasedA == 1) {
                    foodieFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "foodie_a");
                    foodieFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "foodie_a");
                }

                if (stillLifePurchasedC == 1) {
                    stillLifeFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "stilllife_c");
                    stillLifeFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "stilllife_c");
                }

                if (architecturePurchasedM == 1) {
                    architectureFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "architecture_m");
                    architectureFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "architecture_m");
                }

                if (outsidePurchasedV == 1) {
                    outsideFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "outside_v");
                    outsideFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "outside_v");
                }

                if (seasonPurchased == 1) {
                    seasonFilterNames = FilterShop.getFilterNames(filesDir.getAbsolutePath(), "season");
                    seasonFilterPaths = FilterShop.getThumbnailPaths(filesDir.getAbsolutePath(), "season");
                }

                // A pack's names and its paths are added in the same step, only when the names
                // array is non-null, and in the same pack order used for filters above.
                if (portraitBFilterNames != null) {
                    Collections.addAll(this.filterNames, portraitBFilterNames);
                    Collections.addAll(this.filterPaths, portraitBFilterPaths);
                }

                if (portraitMFilterNames != null) {
                    Collections.addAll(this.filterNames, portraitMFilterNames);
                    Collections.addAll(this.filterPaths, portraitMFilterPaths);
                }

                if (seasideFilterNames != null) {
                    Collections.addAll(this.filterNames, seasideFilterNames);
                    Collections.addAll(this.filterPaths, seasideFilterPaths);
                }

                if (foodieFilterNames != null) {
                    Collections.addAll(this.filterNames, foodieFilterNames);
                    Collections.addAll(this.filterPaths, foodieFilterPaths);
                }

                if (stillLifeFilterNames != null) {
                    Collections.addAll(this.filterNames, stillLifeFilterNames);
                    Collections.addAll(this.filterPaths, stillLifeFilterPaths);
                }

                if (architectureFilterNames != null) {
                    Collections.addAll(this.filterNames, architectureFilterNames);
                    Collections.addAll(this.filterPaths, architectureFilterPaths);
                }

                if (outsideFilterNames != null) {
                    Collections.addAll(this.filterNames, outsideFilterNames);
                    Collections.addAll(this.filterPaths, outsideFilterPaths);
                }

                if (seasonFilterNames != null) {
                    Collections.addAll(this.filterNames, seasonFilterNames);
                    Collections.addAll(this.filterPaths, seasonFilterPaths);
                }

                // Every name needs a path at the same index. If a pack returns a different number
                // of names and thumbnails, the build stops with a RuntimeException.
                if (this.filterNames.size() != this.filterPaths.size()) {
                    throw new RuntimeException("Lut filter count exception!");
                }
            }
        }

    }

    // Start index of a purchased filter pack within the filter list, 0 if unknown.
    public final int getFilterOffset(String filterKey) {
        // Each key is matched with equals on a literal, so a null key matches nothing and returns
        // 0.
        return "portrait_b".equals(filterKey) ? this.portraitBOffset : ("portrait_m".equals(filterKey) ? this.portraitMOffset : ("seaside_a".equals(filterKey) ? this.seasideOffset : ("foodie_a".equals(filterKey) ? this.foodieOffset : ("stilllife_c".equals(filterKey) ? this.stillLifeOffset : ("architecture_m".equals(filterKey) ? this.architectureOffset : ("outside_v".equals(filterKey) ? this.outsideOffset : ("season".equals(filterKey) ? this.seasonOffset : 0)))))));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item itself.
        View root = LayoutInflater.from(this.context).inflate(R.layout.item_filter, parent, false);
        // The condition is always true (identical literals). Each tile's bordered frame is set to
        // DisplayInfo.screenWidth / 2, using integer division.
        if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
            FrameLayout border = root.findViewById(R.id.fl_filter_border);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) border.getLayoutParams();
            params.width = DisplayInfo.screenWidth / 2;
            border.setLayoutParams(params);
        }

        return new FilterViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Name of the selected filter, "Original" when unset. It is compared below with each
        // tile's localized name string to highlight the current filter.
        String filterName = this.preferences.getString("preference_filter", "Original");
        if (holder instanceof FilterViewHolder) {
            final MagicFilterType filterType = this.filters.get(position);
            if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                // Position 0 is the store tile. It gets its own label, image and store click
                // handler, then returns before any filter logic runs.
                if (position == 0) {
                    ((FilterViewHolder) holder).label.setBackgroundColor(0);
                    ((FilterViewHolder) holder).label.setText(R.string.Store);
                    ((FilterViewHolder) holder).label.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
                    ((FilterViewHolder) holder).thumbnail.setImageResource(R.drawable.filter_store);
                    if (this.listener != null) {
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(FilterAdapter.this.context, "main_click_livestore");
                                FilterAdapter.this.listener.onStoreClick();
                            }
                        });
                    }
                    ((FilterViewHolder) holder).primeBadge.setVisibility(View.GONE);
                    return;
                }

                ((FilterViewHolder) holder).label.setBackgroundColor(Color.parseColor("#80000000"));
                // The prime badge shows on positions 12 to 40 inclusive unless is_prime_month is
                // set. It is hidden explicitly otherwise because recycled holders keep their
                // previous visibility. Example: position 12 without the flag shows it, position 41
                // does not.
                if (!PreferenceManager.getDefaultSharedPreferences(FilterAdapter.this.context).getBoolean("is_prime_month", false) && position > 11 && position <= 40) {
                    ((FilterViewHolder) holder).primeBadge.setVisibility(View.VISIBLE);
                } else {
                    ((FilterViewHolder) holder).primeBadge.setVisibility(View.GONE);
                }
            }

            // Selection is decided by string equality between the stored preference and the
            // localized filter name, so the result depends on the current locale's strings.
            if (filterName.equals(this.context.getResources().getString(FilterHelper.getFilterNameRes(filterType)))) {
                if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                    ((FilterViewHolder) holder).border.setBackgroundColor(ColorTheme.selectedColor);
                } else {
                    ((FilterViewHolder) holder).label.setTextColor(this.context.getResources().getColor(R.color.camera_left_text_color));
                }
            } else if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                ((FilterViewHolder) holder).border.setBackgroundColor(ColorTheme.normalColor);
            } else {
                ((FilterViewHolder) holder).label.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
            }

            if (!TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                ((FilterViewHolder) holder).thumbnail.setImageResource(FilterHelper.getFilterIconRes(filterType));
            } else {
                // LUT filters take their thumbnail from the file decoded at filterPaths[position];
                // other types use a bundled drawable.
                if (FilterHelper.isLutFilter(filterType)) {
                    ((FilterViewHolder) holder).thumbnail.setImageBitmap(BitmapFactory.decodeFile(this.filterPaths.get(position)));
                } else {
                    ((FilterViewHolder) holder).thumbnail.setImageResource(FilterHelper.getFilterIconRes(filterType));
                }

                ((FilterViewHolder) holder).label.setText(this.context.getResources().getString(FilterHelper.getFilterNameRes(filterType)));
            }

            if (this.listener != null) {
                // Positions past filterTypes.length are pack filters, since index 0 is the store
                // and 1 to filterTypes.length are built-in. Example: with 30 built-in types,
                // position 31 is the first pack filter and calls onFilterSelected with its name
                // from filterNames.
                if (position > this.filterTypes.length) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEvent(FilterAdapter.this.context, "main_click_filter_para", ((FilterViewHolder) holder).label.getText().toString());
                            FilterAdapter.this.listener.onFilterSelected(filterType, FilterAdapter.this.filterNames.get(position), position);
                        }
                    });
                } else {
                    // Built-in filter tile: after logging, it records in
                    // take_filter_photo_to_prime whether this pick is a locked filter, then
                    // notifies onFilterClick.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                                EventLogger.logEvent(FilterAdapter.this.context, "main_click_filter_para", ((FilterViewHolder) holder).label.getText().toString());
                            }

                            // Positions above 11 count as locked unless a boolean preference named
                            // after the filter type is true; a locked pick sets the flag true, and
                            // any other non-zero position clears it. Example: position 15 with no
                            // stored flag sets it true, and position 5 sets it false.
                            if (position > 11 && !PreferenceManager.getDefaultSharedPreferences(FilterAdapter.this.context).getBoolean(filterType.name(), false)) {
                                PreferenceManager.getDefaultSharedPreferences(FilterAdapter.this.context).edit().putBoolean("take_filter_photo_to_prime", true).apply();
                            } else if (position != 0) {
                                PreferenceManager.getDefaultSharedPreferences(FilterAdapter.this.context).edit().putBoolean("take_filter_photo_to_prime", false).apply();
                            }

                            // apply() updates the in-memory preferences before returning, so the
                            // listener already sees the new flag.
                            FilterAdapter.this.listener.onFilterClick(filterType, position);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards the null case, although the constructor builds filters.
        return this.filters != null ? this.filters.size() : 0;
    }

    /**
     * The listener is checked when a tile is bound. A listener assigned later only gets clicks
     * from tiles bound after that.
     */
    public interface FilterListener {
        void onFilterClick(MagicFilterType filterType, int position);

        void onFilterSelected(MagicFilterType filterType, String filterName, int position);

        void onStoreClick();
    }

    /**
     * label and primeBadge are looked up only inside the always-taken branch below, and the bind
     * code dereferences both.
     */
    private final class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView label;
        FrameLayout border;
        ImageView primeBadge;

        FilterViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.iv_filter);
            this.border = itemView.findViewById(R.id.fl_filter_border);
            if (TextUtils.equals("com.with.nofear.myheart", "com.with.nofear.myheart")) {
                this.label = itemView.findViewById(R.id.camera2_tv_filter);
                this.primeBadge = itemView.findViewById(R.id.prime_video);
            }

        }
    }
}
