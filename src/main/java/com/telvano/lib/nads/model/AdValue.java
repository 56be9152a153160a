/*
 * A configured string value combined with an inherited ExpressionRule; serializable.
 */
package com.telvano.lib.nads.model;

import com.telvano.lib.plugin.ExpressionRule;

import java.io.Serializable;

public class AdValue extends ExpressionRule implements Serializable {
    public String value;
}
