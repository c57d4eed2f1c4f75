/*
 * Maps filter types to their name and icon resources, and pack names to their filter lists.
 * Built-in types index their arrays by ordinal. Pack types, which follow NOSTALGIA in the enum,
 * index packFilterNames by their distance from PORTRAIT_B1. isLutFilter decides which of the two
 * lookups applies, so the enum order and the array orders must stay in step.
 */
package com.ss.camera;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.with.nofear.myheart.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Names and icons of the filters. The built-in filters line up with their name and icon arrays;
 * each pack's filters line up with their names in packFilterNames.
 */
public final class FilterHelper {

    /**
     * The order here must match builtInNames and builtInIcons entry for entry, and each type's
     * ordinal must equal its index, since the lookups use the ordinal directly.
     */
    public static final MagicFilterType[] builtInFilters = {
            MagicFilterType.NONE, MagicFilterType.FAIRYTALE, MagicFilterType.SUNRISE,
            MagicFilterType.SUNSET, MagicFilterType.WHITECAT, MagicFilterType.BLACKCAT,
            MagicFilterType.SKINWHITEN, MagicFilterType.HEALTHY, MagicFilterType.SWEETS,
            MagicFilterType.ROMANCE, MagicFilterType.SAKURA, MagicFilterType.WARM,
            MagicFilterType.ANTIQUE, MagicFilterType.NOSTALGIA};

    private static final int[] builtInNames = {
            R.string.filter_none, R.string.filter_fairytale, R.string.filter_sunrise,
            R.string.filter_sunset, R.string.filter_whitecat, R.string.filter_blackcat,
            R.string.filter_skinwhiten, R.string.filter_healthy, R.string.filter_sweets,
            R.string.filter_romance, R.string.filter_sakura, R.string.filter_warm,
            R.string.filter_antique, R.string.filter_nostalgia};

    private static final int[] builtInIcons = {
            R.drawable.filter_none, R.drawable.filter_fairytale, R.drawable.filter_sunrise,
            R.drawable.filter_sunset, R.drawable.filter_whitecat, R.drawable.filter_blackcat,
            R.drawable.filter_skinwhiten, R.drawable.filter_healthy, R.drawable.filter_sweets,
            R.drawable.filter_romance, R.drawable.filter_sakura, R.drawable.filter_warm,
            R.drawable.filter_antique, R.drawable.filter_nostalgia};

    /**
     * Pack keys, matched by equals; packs[i] owns packFilters[i], so both arrays must keep the
     * same order and length.
     */
    private static final String[] packs = {"portrait_b", "portrait_m", "seaside_a", "foodie_a",
            "stilllife_c", "architecture_m", "outside_v", "season"};

    private static final MagicFilterType[][] packFilters = {
            {MagicFilterType.PORTRAIT_B1, MagicFilterType.PORTRAIT_B2},
            {MagicFilterType.PORTRAIT_M1, MagicFilterType.PORTRAIT_M2},
            {MagicFilterType.SEASIDE_A1, MagicFilterType.SEASIDE_A2},
            {MagicFilterType.FOODIE_A1, MagicFilterType.FOODIE_A2},
            {MagicFilterType.STILLLIFE_C1, MagicFilterType.STILLLIFE_C2},
            {MagicFilterType.ARCHITECTURE_M1, MagicFilterType.ARCHITECTURE_M2},
            {MagicFilterType.OUTSIDE_V1, MagicFilterType.OUTSIDE_V2},
            {MagicFilterType.SEASON1, MagicFilterType.SEASON2}};

    /**
     * Two entries per pack, in pack order: filter j of pack i sits at 2*i + j, which equals its
     * ordinal distance from PORTRAIT_B1 only while the enum lists the pack types in this same
     * order.
     */
    private static final int[] packFilterNames = {
            R.string.filter_portrait_b1, R.string.filter_portrait_b2,
            R.string.filter_portrait_m1, R.string.filter_portrait_m2,
            R.string.filter_seaside_a1, R.string.filter_seaside_a2,
            R.string.filter_foodie_a1, R.string.filter_foodie_a2,
            R.string.filter_stilllife_c1, R.string.filter_stilllife_c2,
            R.string.filter_architecture_m1, R.string.filter_architecture_m2,
            R.string.filter_outside_v1, R.string.filter_outside_v2,
            R.string.filter_season1, R.string.filter_season2};

    /** The pack's filters, in a new list; an unknown pack gives an empty one. */
    public static ArrayList<MagicFilterType> getPackFilters(String pack) {
        // A null pack also gives -1, since no element equals null; the list returned is a mutable
        // copy, separate from packFilters.
        int index = Arrays.asList(packs).indexOf(pack);
        return index < 0 ? new ArrayList<MagicFilterType>()
                : new ArrayList<>(Arrays.asList(packFilters[index]));
    }

    public static boolean isLutFilter(MagicFilterType type) {
        // Every type declared after NOSTALGIA counts as a pack filter, including any type later
        // added at the end of the enum.
        return type.ordinal() > MagicFilterType.NOSTALGIA.ordinal();
    }

    public static int getFilterNameRes(MagicFilterType type) {
        // Example: PORTRAIT_M1, two places after PORTRAIT_B1, gives packFilterNames[2],
        // filter_portrait_m1; SUNSET, ordinal 3 when the enum follows builtInFilters, gives
        // filter_sunset.
        return isLutFilter(type) ? packFilterNames[type.ordinal() - MagicFilterType.PORTRAIT_B1.ordinal()]
                : builtInNames[type.ordinal()];
    }

    /** Pack filters have no icon of their own: their thumbnails come from the pack's folder. */
    public static int getFilterIconRes(MagicFilterType type) {
        return isLutFilter(type) ? R.drawable.filter_none : builtInIcons[type.ordinal()];
    }
}
