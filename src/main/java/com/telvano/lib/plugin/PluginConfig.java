package com.telvano.lib.plugin;

/**
 * The SDK's settings. The server addresses have no default: the host (or a run) points them at
 * its servers.
 */
public class PluginConfig {
    /** Task data (last_app_task / last_app_cfg). */
    public static String taskDataUrl;
    /** Remote ad config, encoded with {@link #dataKey}. */
    public static String adConfigUrl;
    /** Statistics events are posted here. */
    public static String statUrl;
    /** Host (and port) of the offer-wall template server, reached over https. */
    public static String templateHost;
    /** The self-promotion list of the adboost views. */
    public static String promoteUrl;
    public static String dataKey;

    public static boolean personalized = true;
    public static boolean consentGranted;
    public static String defaultAdPubId = "";
    public static String versionId = "";
    public static long time;

    /** The user's persona, comma lists. */
    public static String TAGS = "";
    public static String CATEGORY = "";
    public static String AGE = "";
    public static String PERSONA_MSG = "";
}
