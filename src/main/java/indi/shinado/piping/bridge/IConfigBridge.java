package indi.shinado.piping.bridge;

public interface IConfigBridge {

    /** How far an unlock dialog got: loading an ad up to applying or purchasing. */
    enum Status {
        NONE, LOADING, LOADED, FAILED, CAMPAIGN_DISPLAYED, WATCHED, REWARDED, APPLIED, PURCHASED, AD_NOT_DISPLAYED
    }
}
