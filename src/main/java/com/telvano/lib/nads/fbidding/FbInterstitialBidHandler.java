/*
 * Runs on the UI thread with one interstitial bid response and updates the owner's bid state. A
 * successful bid is timestamped and added to the owner's bidResponses. It is then compared with
 * the others to find the highest price, and the list is trimmed back to two by dropping the
 * lowest. If the top bid object changed, it becomes the owner's bidResponse, the win and loss
 * flags are cleared, the CachedAd score takes its price and a retry is scheduled. Each success
 * then asks AdManager to compare interstitial bids; a failure only logs and clears loading.
 */
package com.telvano.lib.nads.fbidding;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.model.CachedAd;
import com.facebook.bidding.FBAdBidResponse;

/**
 * 插屏广告竞价原始数据UI线程操作
 *
 */
class FbInterstitialBidHandler implements Runnable {

    final FbInterstitialBidCallback  parent;
    final FBAdBidResponse response;
    FbInterstitialBidHandler(FbInterstitialBidCallback parent, FBAdBidResponse fbAdBidResponse) {
        this.parent = parent;
        this.response = fbAdBidResponse;
    }

    @Override
    public void run() {
        // 竞价成功
        if (response.isSuccess()) {
            // 获取返回时间
            parent.owner.loadTime = System.currentTimeMillis() / 1000;
            AppLog.debug("fbiddingInterstitial bidding成功拉取回执时间... " + parent.owner.loadTime);
            // Keys the bid by the hash of its toString text and stores the fetch time in
            // milliseconds, while loadTime above is in seconds; FbNativeAd.loadAd reads the same
            // key form to drop native bids older than 1800 seconds.
            parent.owner.bidTimes.put(String.valueOf(response.toString().hashCode()), System.currentTimeMillis());

            if (AppLog.isEnabled()) {
                AppLog.track("FbiddingInterstitial", "fbiddingInterstitial新回执拉取成功!",  parent.owner.ad.name, "interstitial", parent.owner.ad.page, "fbiddingInterstitial fbAdBidResponse: " + response.isSuccess() + " 新的回执价格为: " + response.getPrice());
            }

            // 拿到新的bidding返回来的价格集合进行处理
            parent.owner.bidResponses.add(response);

            /*  ============================   以下是bidding内部竞价处理  ================================================ */
            // 首先拿到当前最新的回执价格
            FBAdBidResponse winResponse = response;
            AppLog.track("FbiddingInterstitial", "获取当前最新的回执价格...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "最新内竞价格为: " + winResponse.getPrice() + " 已添加到集合中...");
            AppLog.track("FbiddingInterstitial", "开始bidding内部竞价...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "fbiddingInterstitial  bidding");
            // 判断集合里的数量是否等于2
            if (parent.owner.bidResponses.size() == 2) {
                // At exactly two entries nothing is removed yet; this branch only logs each stored
                // price.
                AppLog.track("FbiddingInterstitial", "内竞...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "该集合大小为2，此处不移除集合最低价，当集合大小为3时会开始移除，但是要内竞不然集合里会造成有个低价发送不了loss...");
                for (FBAdBidResponse response : parent.owner.bidResponses) {
                    AppLog.track("FbiddingInterstitial", "内竞...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "集合的Price为: " + response.getPrice());
                }
            }

            // 判断最新的回执价格是否为集合里的最高价
            boolean isMaxBid = true;
            // winResponse climbs to the highest price in the list, the new bid included, and
            // isMaxBid turns false once any entry beats the new bid; the strict comparison keeps
            // the bid already held on ties, so a new bid equal to the top price still counts as
            // highest. Example: stored 2.0 and 1.5 plus a new 1.8 gives winResponse 2.0 and
            // isMaxBid false.
            for (FBAdBidResponse response : parent.owner.bidResponses) {
                if (winResponse.getPrice() < response.getPrice()) {
                    AppLog.track("FbiddingInterstitial", "获取当前最新的回执价格...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "获取的新回执价格低于集合里最高价格，内竞失败！  新回执价格: " + winResponse.getPrice() + " 集合最高价格 : " + response.getPrice());
                    winResponse = response;
                    isMaxBid = false;
                }
            }

            // 集合里最多处理两个bidding返回价格
            if (parent.owner.bidResponses.size() == 3) {
                // Only a list of exactly three is trimmed, so one removal here brings it back to
                // two. The strict comparison keeps the earliest of equal lowest prices as the
                // minimum. In the example above 1.5 is removed, leaving 2.0 and 1.8.
                FBAdBidResponse minResponse = null;
                for (FBAdBidResponse response : parent.owner.bidResponses) {
                    AppLog.track("FbiddingInterstitial", "bidding集合里的价格为...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "Price: " + response.getPrice() + " ");
                    if (minResponse == null) {
                        minResponse = response;
                    }

                    // 判断出来最低价
                    minResponse = minResponse.getPrice() > response.getPrice() ? response : minResponse;
                }

                AppLog.track("FbiddingInterstitial", "bidding内竞价...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "移除最低价: " + minResponse.getPrice());
                // 进行最低价移除。
                parent.owner.bidResponses.remove(minResponse);
            }

            // 发送loss操作
            if (!isMaxBid) {
                // The loss goes to the newly received bid, the one that did not reach the top
                // price.
                response.notifyLoss();
                AppLog.track("FbiddingInterstitial", "bidding内竞价...", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "内竞失败，发送loss....");
            }

            /*  ============================   以上是bidding内部竞价处理  ================================================ */

            // 如果不同就进行处理
            if (winResponse != parent.owner.bidResponse) {
                // A reference comparison: only a different top bid object replaces bidResponse and
                // clears winNotified and lossNotified for it; an unchanged top bid leaves both
                // flags as they were.
                parent.owner.bidResponse = winResponse;
                parent.owner.winNotified = false;
                parent.owner.lossNotified = false;

                // The ad's type is the key passed to scheduleRetry.
                String position = parent.owner.ad.type;

                // For a CachedAd the score is set to the price of the new top bid.
                if (parent.owner.ad != null && parent.owner.ad instanceof CachedAd) {
                    ((CachedAd) parent.owner.ad).score = parent.owner.bidResponse.getPrice();
                }

                AdManager.getInstance().scheduleRetry(position);
            }

            // 进行比价
            // interstitial  代表插屏
            AdManager.getInstance().compareBidding("interstitial");
        } else {
            if (AppLog.isEnabled()) {
                AppLog.track("FbiddingInterstitial", "bidInterstitial", parent.owner.ad.name, "interstitial", parent.owner.ad.page, "fbidding isSuccess ErrorMessage:" + response.getErrorMessage() + " HttpStatusCode:" + response.getHttpStatusCode());
            }
            // A failed bid leaves the stored bids and bidResponse unchanged and only clears
            // loading.
            parent.owner.loading = false;
        }
    }
}
