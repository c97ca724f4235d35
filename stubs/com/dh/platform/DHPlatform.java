/*
 * Stand-in for the DH union-SDK host, which no registry serves: the platform singleton that gives a
 * channel access to the host's own services.
 */
package com.dh.platform;

public class DHPlatform {

    private static final DHPlatform INSTANCE = new DHPlatform();

    private final DHSDKCfg sdkCfg = new DHSDKCfg();

    private DHPlatform() {
    }

    public static DHPlatform getInstance() {
        return INSTANCE;
    }

    /** The host's login verification and order service. */
    public DHSDKCfg getSDKCfg() {
        return sdkCfg;
    }
}
