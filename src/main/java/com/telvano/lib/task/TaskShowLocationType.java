/*
 * String keys for where a task is shown; SDK_BANNER and SDK_NATIVE equal the TaskEnterType values,
 * but SDK_INTERSTITIAL is "sdk_inter".
 */
package com.telvano.lib.task;

public class TaskShowLocationType {

    public static final String LIST = "list";

    public static final String SDK_BANNER = "sdk_banner";//the available task banner can be shown
    public static final String SDK_NATIVE = "sdk_native";
    public static final String SDK_INTERSTITIAL = "sdk_inter";

    public static final String POP_WINDOW = "popwindow";
    public static final String NONE = "none";
    public static final String ALL = "all";
}
