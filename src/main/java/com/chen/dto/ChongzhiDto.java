/*
 * Pairs an activation result with a Google subscription status code through plain accessors.
 */
package com.chen.dto;

public class ChongzhiDto {
    private ActivateInfo activateInfo;
    //google支付有效
    private int googlesSubStatus;


    public ActivateInfo getActivateInfo() {
        return activateInfo;
    }

    public void setActivateInfo(ActivateInfo activateInfo) {
        this.activateInfo = activateInfo;
    }

    /**
     * This is zero until setGooglesSubStatus is called, because int fields default to 0.
     */
    public int getGooglesSubStatus() {
        return googlesSubStatus;
    }

    public void setGooglesSubStatus(int googlesSubStatus) {
        this.googlesSubStatus = googlesSubStatus;
    }
}
