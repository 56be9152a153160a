package com.telvano.lib.adboost;

/**
 * Height of the self-promotion banner.
 */
public enum AdSize {
    SMALL(50),
    LARGE(90);

    /** Height in dp. */
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
