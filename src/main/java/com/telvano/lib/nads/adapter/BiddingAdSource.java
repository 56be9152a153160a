package com.telvano.lib.nads.adapter;

/**
 * Adapter that loads through header bidding.
 */
public interface BiddingAdSource {
    /**
     * True when a usable bid is held, false when not, null when no answer yet.
     */
    Boolean hasValidBid();

    void onBidWon();

    void onBidLost();

    /**
     * True when this bidder wins because the others did not answer in time.
     */
    boolean shouldWinByTimeout();
}
