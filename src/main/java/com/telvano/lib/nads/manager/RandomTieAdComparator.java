package com.telvano.lib.nads.manager;

import com.telvano.lib.nads.model.CachedAd;

import java.util.Comparator;

/**
 * Orders ads like PriorityComparator; AdConfigService.markCaching shuffles the list before it
 * sorts, so ties come out in random order.
 */
class RandomTieAdComparator implements Comparator {
    RandomTieAdComparator(AdConfigService cfgService) {
        this.service = cfgService;
    }

    final AdConfigService service;

    @Override
    public int compare(Object object1, Object object2) {
        CachedAd dataA = (CachedAd) object1;
        CachedAd dataB = (CachedAd) object2;
        return this.compareAds(dataA, dataB);
    }

    // Descending by priority and score; equal scores keep their order in the list
    public int compareAds(CachedAd dataA, CachedAd dataB) {
        double a = dataA.current_priority * 10000 + dataA.score;
        double b = dataB.current_priority * 10000 + dataB.score;
        if (a > b) {
            return -1;
        }
        return a < b ? 1 : 0;
    }
}
