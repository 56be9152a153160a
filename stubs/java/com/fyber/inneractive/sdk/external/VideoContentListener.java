// Stand-in for the Fyber Inneractive SDK: video playback listener, not the real SDK.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int totalDurationMs, int positionMs);

    void onCompleted();

    void onPlayerError();
}
