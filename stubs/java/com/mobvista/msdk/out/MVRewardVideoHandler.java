// Stand-in for the Mobvista ad SDK: one rewarded video unit. load reports loaded for a unit id and
// an error without one; show reports shown, completion, then close with the reward.
package com.mobvista.msdk.out;

import android.content.Context;
import android.text.TextUtils;

public class MVRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MVRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        MobVistaSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(unitId);
                if (loaded) {
                    listener.onVideoLoadSuccess(unitId);
                } else {
                    listener.onVideoLoadFail("no unit id");
                }
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        MobVistaSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onShowFail("not loaded");
                    return;
                }
                loaded = false;
                listener.onAdShow();
                listener.onVideoComplete(unitId);
                listener.onAdClose(true);
            }
        });
    }
}
