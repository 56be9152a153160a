package com.telvano.lib.nads.model;

import java.util.Comparator;

public class PriorityComparator
        implements Comparator
{

    public PriorityComparator()
    {
    }

    // Orders ads by descending priority and score
    public int compare(Object object1, Object object2)
    {
        CachedAd dataA = (CachedAd)object1;
        CachedAd dataB = (CachedAd)object2;
        // Priority outweighs score by 10000, so scores below that only break ties; equal ads
        // compare as 0 and keep their order.
        return Double.compare(dataB.current_priority * 10000 + dataB.score, dataA.current_priority * 10000 + dataA.score);
    }
}
