// Stand-in for the Facebook Audience Network bidding kit (com.facebook.bidding): bid response,
// not the real SDK. notifyWin and notifyLoss record that they were called.
package com.facebook.bidding;

public class FBAdBidResponse {

    private final boolean success;
    private final double price;
    private final int httpStatusCode;
    private final String errorMessage;
    private final String placementId;
    private final String payload;

    /** Set by notifyWin / notifyLoss. */
    public boolean notifiedWin;
    public boolean notifiedLoss;

    FBAdBidResponse(boolean success, double price, int httpStatusCode, String errorMessage,
                    String placementId, String payload) {
        this.success = success;
        this.price = price;
        this.httpStatusCode = httpStatusCode;
        this.errorMessage = errorMessage;
        this.placementId = placementId;
        this.payload = payload;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return price;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }

    public void notifyWin() {
        notifiedWin = true;
    }

    public void notifyLoss() {
        notifiedLoss = true;
    }
}
