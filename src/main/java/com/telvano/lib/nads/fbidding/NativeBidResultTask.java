package com.telvano.lib.nads.fbidding;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.model.CachedAd;
import com.facebook.bidding.FBAdBidResponse;

import java.util.Iterator;

/**
 * Handles one native bid response on the thread that runs it. It keeps at most two responses
 * between calls, ranks them by price and points the owner at the highest one.
 */
class NativeBidResultTask implements Runnable {
   final FbNativeBidCallback owner;
   final FBAdBidResponse response;

   NativeBidResultTask(FbNativeBidCallback callback, FBAdBidResponse response) {
      this.owner = callback;
      this.response = response;
   }

   @Override
   public void run() {
      if (this.response.isSuccess()) {
         FBAdBidResponse candidate = null;
         // Stored in seconds, not milliseconds. The video source's shouldWinByTimeout compares this
         // against a 30 second minimum, and this mirrors that field.
         owner.owner.loadTime =System.currentTimeMillis()/1000;
         AppLog.debug("fbiddingNative bidding成功拉取回执时间... "+ owner.owner.loadTime);
         // Stored in milliseconds, under the key loadAd derives: the hashCode of toString(). The
         // video loadAd uses it to drop responses older than 1800 seconds.
         owner.owner.bidTimes.put(String.valueOf(response.toString().hashCode()),System.currentTimeMillis());
         if(AppLog.isEnabled()){
            AppLog.track("FbiddingNative","fbiddingNative回执拉取成功!", owner.owner.ad.name,
                    "native", owner.owner.ad.page,
                    "fbiddingNative fbAdBidResponse: "+response.isSuccess());
         }
         //contain 所有bidding返回的数据
         owner.owner.bidResponses.add(response);
         FBAdBidResponse winner = this.response;
         AppLog.track("FbiddingNative","获取当前最新的回执价格...", owner.owner.ad.name,
                 "native", null,
                 "最新价格为: " + winner.getPrice() + " 已添加到集合中...");
         AppLog.track("FbiddingNative","开始bidding内部竞价...", owner.owner.ad.name,
                 "native", owner.owner.ad.page,
                 "fbiddingNative  bidding");
         if(owner.owner.bidResponses.size() == 2){
            AppLog.track("FbiddingNative","内竞...", owner.owner.ad.name,
                    "native", owner.owner.ad.page,
                    "该集合大小为2，此处不移除集合最低价，当集合大小为3时会开始移除，但是要内竞不然集合里会造成有个低价发送不了loss");
         }
         // Running maximum that starts from the new response. On equal prices the earlier pick
         // stays. For example, stored prices 2.0 and 3.5 plus a new 1.5 give a winner of 3.5 and
         // isMaxBid false.
         candidate = this.response;
          boolean isMaxBid = true;
         for(FBAdBidResponse bidItem :owner.owner.bidResponses){
            if(candidate.getPrice() < bidItem.getPrice()){
               AppLog.track("FbiddingNative","获取当前最新的回执价格...", owner.owner.ad.name,
                       "native", owner.owner.ad.page,
                       "获取的新回执价格低于集合里最高价格，内竞失败！ ");
               candidate = bidItem;
              isMaxBid = false;
            }else{
               candidate = winner;
            }
           winner = candidate;
         }
         // Adding the third response trims back to two by dropping the cheapest. With equal lowest
         // prices, the first one found is removed.
         if ( owner.owner.bidResponses.size() == 3){
            FBAdBidResponse lowestPriceBid = null;
            Iterator bidPrice = owner.owner.bidResponses.iterator();
            while (bidPrice.hasNext()) {
               FBAdBidResponse bidPriceItem = (FBAdBidResponse) bidPrice.next();
               AppLog.track("FbiddingNative","bidding集合里的价格为...", owner.owner.ad.name,
                       "native", owner.owner.ad.page,
                       "Price: " +bidPriceItem.getPrice()+" ");
               if(lowestPriceBid==null)lowestPriceBid = bidPriceItem;
               if(lowestPriceBid.getPrice() > bidPriceItem.getPrice()){
                  lowestPriceBid = bidPriceItem;
               }
            }
            AppLog.track("FbiddingNative","bidding内竞价...", owner.owner.ad.name,
                    "native", owner.owner.ad.page,
                    "移除最低价: " +lowestPriceBid.getPrice());
            owner.owner.bidResponses.remove(lowestPriceBid);
         }

         // Only the new response gets a loss here. It lost when any stored bid was strictly
         // higher.
         if(!isMaxBid){
            response.notifyLoss();
            AppLog.track("FbiddingNative","获取当前最新的回执价格...", owner.owner.ad.name,
                    "native", null,
                    " 内竞失败，发送loss.... ");
         }
         // This is an identity check, so it only fires when a different response object leads. The
         // flag resets let onBidWon and onBidLost fire once more for the new leader.
         if(winner != owner.owner.bidResponse){
            owner.owner.bidResponse = winner;
            owner.owner.winNotified = false;// 竞价变化时,允许重新汇报竞价成功
            owner.owner.lossNotified = false;// 竞价变化时,允许重新汇报竞价失败
            String type = owner.owner.ad.type;
            if (owner.owner.ad != null && owner.owner.ad instanceof CachedAd) {
               // BIDDING 竞价时,会把最高 ecpm bidding 到 ad.score 上
               ((CachedAd) owner.owner.ad).score = owner.owner.bidResponse.getPrice();
            }
            // Read before the instanceof check. The score update above feeds compareBidding below.
            AdManager.getInstance().scheduleRetry(type);
         }
         AdManager.getInstance().compareBidding("native");
      } else {
         if(AppLog.isEnabled()){
            AppLog.track("FbiddingNative","bidNative", owner.owner.ad.name,
                    "native", owner.owner.ad.page,
                    "fbidding isSuccess ErrorMessage:"+this.response.getErrorMessage()+" HttpStatusCode:"+this.response.getHttpStatusCode());
         }

    // Cleared here on failure. After a successful bid, loading stays set until the bid is lost
    // (FbNativeAd.onBidLost) or the won ad's listener reports loaded or error.
    owner.owner.loading = false;
      }
   }
}
