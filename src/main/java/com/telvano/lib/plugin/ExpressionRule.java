package com.telvano.lib.plugin;

import java.io.Serializable;

/** A rule of the remote config: a condition and its priority. */
public class ExpressionRule implements Serializable {
    public String expression;
    public Integer priority = 0;
}
