/*
 * An impression limit with its count so far, defaulting to 1000 allowed and 0 used. compare
 * matches expression, max_impressions and priority but ignores had_impressions.
 */
package com.telvano.lib.nads.model;

import com.telvano.lib.plugin.ExpressionRule;

import java.io.Serializable;

public class ImpressionCap extends ExpressionRule
        implements Serializable
{

    public int had_impressions;
    public int max_impressions;

    public ImpressionCap()
    {
        max_impressions = 1000;
        had_impressions = 0;
    }

    public boolean compare(ImpressionCap impressioncap)
    {
        if(this == impressioncap)
            return true;
        return expression.equals(impressioncap.expression) && max_impressions == impressioncap.max_impressions && priority.intValue() == impressioncap.priority.intValue();
    }
}
