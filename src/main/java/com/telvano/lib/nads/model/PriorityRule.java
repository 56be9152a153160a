/*
 * Pairs a condition string with an integer priority value.
 */
package com.telvano.lib.nads.model;

import java.io.Serializable;

public class PriorityRule
        implements Serializable
{

    public String condition;
    public int value;
}
