package com.telvano.lib.nads.model;

import java.util.Comparator;

public class PriorityComparator
        implements Comparator
{

    public PriorityComparator()
    {
    }

    // Orders ads by descending priority and score
    public int compare(Object obj, Object obj1)
    {
        CachedAd cachedad = (CachedAd)obj;
        CachedAd cachedad1 = (CachedAd)obj1;
        // Priority outweighs score by 10000, so scores below that only break ties; equal ads
        // compare as 0 and keep their order.
        return Double.compare(cachedad1.current_priority * 10000 + cachedad1.score, cachedad.current_priority * 10000 + cachedad.score);
    }
}
