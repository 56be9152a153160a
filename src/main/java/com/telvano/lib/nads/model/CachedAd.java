/*
 * Extends AdBase with the fields the cache manager ranks on: priority rules, impression caps,
 * current priority, score and a condition expression. Defaults are priority 1, score 0 and an
 * empty condition; current_impressions starts null.
 */
package com.telvano.lib.nads.model;

import com.telvano.lib.ads.model.AdBase;

import java.util.ArrayList;

public class CachedAd extends AdBase
{
    public ArrayList<PriorityRule> priorityList = new ArrayList<>();
    public ArrayList<ImpressionCap> maxImpressionsList = new ArrayList<>(1);
    public int current_priority;
    public double score;
    public ImpressionCap current_impressions;
    public String condition;

    public CachedAd(String name, String type)
    {
        super(name, type);
        current_priority = 1;
        score = 0.0D;
        condition = "";
    }

    /**
     * Same object, or equal name, adId and type; a null argument, or any exception such as a null
     * field, gives false.
     */
    public boolean isSameOne(AdBase adbase)
    {
        if(adbase == null)
            return false;
        if(this != adbase)
            try
            {
                if(!name.equals(adbase.name) || !adId.equals(adbase.adId))
                    return false;
                if(!type.equals(adbase.type))
                    return false;
            }
            catch(Exception exception)
            {
                return false;
            }
        return true;
    }
}
