package com.sdk.jumeng.topon.callback;

/**
 * One ad's life, back to the game; each call names the ad by its ad_id.
 */
public interface JMADCallBack {
    /**
     * Every method takes the game's ad_id, not a network placement id.
     */
    void onFailed(int adId);

    /** The ad's daily limit is used up. */
    void onPlaybackLimit(int adId);

    void onSuccess(int adId);

    void onClose(int adId);

    void onClick(int adId);

    /** A rewarded ad earned its reward. */
    void onComplete(int adId);
}
