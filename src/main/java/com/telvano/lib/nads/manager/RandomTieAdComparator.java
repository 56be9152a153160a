package com.telvano.lib.nads.manager;

import com.telvano.lib.nads.model.CachedAd;

import java.util.Comparator;
import java.util.Random;

/**
 * Orders ads like PriorityComparator but shuffles ties.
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

    // Descending by priority and score; equal scores are ordered randomly
    public int compareAds(CachedAd dataA, CachedAd dataB) {
        double a = dataA.current_priority * 10000 + dataA.score;
        double b = dataB.current_priority * 10000 + dataB.score;
        // Ties return -1 or 1 at random, so sorting equal ads is nondeterministic and may break
        // the comparator contract.
        if (!(a < b) && (a != b || new Random().nextInt(2) != 1)) {
            return -1;
        }
        return 1;
    }
}
