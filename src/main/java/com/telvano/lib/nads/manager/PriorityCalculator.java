/*
 * Rules are tried in list order, so an earlier matching rule wins over a later one even when the
 * later one has a higher value.
 */
package com.telvano.lib.nads.manager;

import com.telvano.lib.nads.model.PriorityRule;
import com.telvano.lib.util.ConditionEvaluator;

import java.util.ArrayList;

/** An ad's current priority: the value of its first rule whose condition holds, else 1. */
public class PriorityCalculator {
    private static final PriorityCalculator instance = new PriorityCalculator();

    public static PriorityCalculator getInstance() {
        return instance;
    }

    public int getPriority(String type, ArrayList<PriorityRule> rules) {
        if (rules != null) {
            for (PriorityRule rule : rules) {
                if (rule != null && ConditionEvaluator.matches(rule.condition, type)) {
                    // E.g. rules [A→3, B→5] with both conditions holding give 3.
                    return rule.value;
                }
            }
        }
        // A null or empty list, null entries, or no matching condition all fall back to 1.
        return 1;
    }
}
