/*
 * Processes one bid response for VideoAdSource on the UI thread. A success is timestamped, added
 * to bidResponses and compared against the stored bids to find the highest price. Once the list
 * reaches three it is pruned back to two, and a new bid that does not lead is told of its loss.
 * When the leader changes, the source's bid, flags and ad score are updated and a retry is
 * scheduled. Every success ends with a video bidding comparison, and a failure only clears
 * loading.
 */
package com.telvano.lib.nads.fbidding;

import com.telvano.lib.util.AppLog;
import com.telvano.lib.nads.AdManager;
import com.telvano.lib.nads.model.CachedAd;
import com.facebook.bidding.FBAdBidResponse;

import java.util.Iterator;

class VideoBidResultTask implements Runnable {
   /**
    * The adapter's owner field gives the VideoAdSource whose state this task changes.
    */
   final BidResponseCallbackAdapter owner;
   final FBAdBidResponse response;

   VideoBidResultTask(BidResponseCallbackAdapter callback, FBAdBidResponse response) {
      this.owner = callback;
      this.response = response;
   }

   @Override
   public void run() {
      if (this.response.isSuccess()) {
         FBAdBidResponse candidate = null;
         // Stored in seconds. shouldWinByTimeout needs 30 seconds to pass from this moment.
         owner.owner.loadTime =System.currentTimeMillis()/1000;
         AppLog.debug("fbiddingVideo bidding成功拉取回执时间... "+ owner.owner.loadTime);
         // Records the time received in milliseconds, under the same hashCode key that loadAd uses
         // to expire bids after 1800 seconds.
         owner.owner.bidTimes.put(String.valueOf(response.toString().hashCode()),System.currentTimeMillis());
         if(AppLog.isEnabled()){
            AppLog.track("FbiddingVideo","fbiddingVideo回执拉取成功!", owner.owner.ad.name,
                    "video", owner.owner.ad.page,
                    "fbiddingVideo fbAdBidResponse: "+response.isSuccess());
         }
         //contain 所有bidding返回的数据
         owner.owner.bidResponses.add(response);
         FBAdBidResponse winner = this.response;
         AppLog.track("FbiddingVideo","开始bidding内部竞价...", owner.owner.ad.name,
                 "video", owner.owner.ad.page,
                 "fbiddingVideo  bidding");
         AppLog.track("FbiddingVideo","获取当前最新的回执价格...", owner.owner.ad.name,
                 "video", null,
                 "最新内竞价格为: " + winner.getPrice() + " 已添加到集合中...");
         // At two entries nothing is pruned, and only a log is written.
         if(owner.owner.bidResponses.size() == 2){
            AppLog.track("FbiddingVideo","内竞...", owner.owner.ad.name,
                    "video", owner.owner.ad.page,
                    "该集合大小为2，此处不移除集合最低价，当集合大小为3时会开始移除，但是要内竞不然集合里会造成有个低价发送不了loss");
         }
         // Running maximum that starts from the new response, and ties keep the earlier pick. For
         // example, stored 2.0 and 3.5 plus a new 1.5 give a winner of 3.5 and isMaxBid false.
         candidate = this.response;
         boolean isMaxBid = true;
         for(FBAdBidResponse bidItem :owner.owner.bidResponses){
            if(candidate.getPrice() < bidItem.getPrice()){
               AppLog.track("FbiddingVideo","获取当前最新的回执价格...", owner.owner.ad.name,
                       "video", owner.owner.ad.page,
                       "获取的新回执价格低于集合里最高价格，内竞失败！ ");
               candidate = bidItem;
               isMaxBid = false;
            }else{
               candidate = winner;
            }
            winner = candidate;
         }
         // Pruning happens only when this add makes three. The first lowest price in list order is
         // removed, and that may be the new response itself: stored 2.0 and 3.5 plus a new 1.5
         // drop the 1.5.
         if ( owner.owner.bidResponses.size() == 3){
            FBAdBidResponse lowestPriceBid = null;
            Iterator bidPrice = owner.owner.bidResponses.iterator();
            while (bidPrice.hasNext()) {
               FBAdBidResponse bidPriceItem = (FBAdBidResponse) bidPrice.next();
               AppLog.track("FbiddingVideo","bidding集合里的价格为...", owner.owner.ad.name,
                       "video", owner.owner.ad.page,
                       "Price: " +bidPriceItem.getPrice()+" ");
               if(lowestPriceBid==null)lowestPriceBid = bidPriceItem;
               if(lowestPriceBid.getPrice() > bidPriceItem.getPrice()){
                  lowestPriceBid = bidPriceItem;
               }
            }
            AppLog.track("FbiddingVideo","bidding内竞价...", owner.owner.ad.name,
                    "video", owner.owner.ad.page,
                    "移除最低价: " +lowestPriceBid.getPrice());
            owner.owner.bidResponses.remove(lowestPriceBid);
         }


         // Only the new response is told of its loss. The stored bids it failed to beat are not
         // notified here.
         if(!isMaxBid){
            response.notifyLoss();
            AppLog.track("FbiddingVideo","获取当前最新的回执价格...", owner.owner.ad.name,
                    "video", null,
                    " 内竞失败，发送loss.... ");
         }
         // Compares by identity, so a new leader replaces bidResponse, re-arms both notification
         // flags and puts its price into the CachedAd score.
         if(winner != owner.owner.bidResponse){
            owner.owner.bidResponse = winner;
            owner.owner.winNotified = false;// 竞价变化时,允许重新汇报竞价成功
            owner.owner.lossNotified = false;// 竞价变化时,允许重新汇报竞价失败
            String type = owner.owner.ad.type;
            if (owner.owner.ad != null && owner.owner.ad instanceof CachedAd) {
               // BIDDING 竞价时,会把最高 ecpm bidding 到 ad.score 上
               ((CachedAd) owner.owner.ad).score = owner.owner.bidResponse.getPrice();
            }
            // Schedules a retry for the ad's type whenever the leader changes.
            AdManager.getInstance().scheduleRetry(type);
         }
         // Runs for every successful result, even when the leader did not change.
         AdManager.getInstance().compareBidding("video");
      } else {
         if(AppLog.isEnabled()){
            AppLog.track("FbiddingVideo","bidVideo", owner.owner.ad.name,
                    "video", owner.owner.ad.page,
                    "fbidding isSuccess ErrorMessage:"+this.response.getErrorMessage()+" HttpStatusCode:"+this.response.getHttpStatusCode());
         }

         // On failure no bid is stored, and clearing loading lets the next setAd request a new
         // bid.
         owner.owner.loading = false;
      }
   }
}
