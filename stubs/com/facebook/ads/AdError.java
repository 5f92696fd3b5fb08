// Stand-in for the ad service's SDK (not the real one): no network, no ads; only what this app calls.
package com.facebook.ads;

public class AdError {
    /**
     * Always empty here; the real error carries the SDK's message.
     */
    public String getErrorMessage() {
        return "";
    }
}
