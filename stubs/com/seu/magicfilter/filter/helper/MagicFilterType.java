package com.seu.magicfilter.filter.helper;

/**
 * Stand-in for the filter library's filter ids (the filters themselves are not rebuilt): NONE,
 * the built-in filters, then two filters of each purchasable pack.
 */
public enum MagicFilterType {
    NONE,
    FAIRYTALE, SUNRISE, SUNSET, WHITECAT, BLACKCAT, SKINWHITEN, HEALTHY,
    SWEETS, ROMANCE, SAKURA, WARM, ANTIQUE, NOSTALGIA,
    PORTRAIT_B1, PORTRAIT_B2,
    PORTRAIT_M1, PORTRAIT_M2,
    SEASIDE_A1, SEASIDE_A2,
    FOODIE_A1, FOODIE_A2,
    STILLLIFE_C1, STILLLIFE_C2,
    ARCHITECTURE_M1, ARCHITECTURE_M2,
    OUTSIDE_V1, OUTSIDE_V2,
    SEASON1, SEASON2
}
