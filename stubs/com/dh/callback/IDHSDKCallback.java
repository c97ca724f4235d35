/*
 * Stand-in for the DH union-SDK host, which no registry serves: the callback through which a channel
 * reports its results to the game.
 */
package com.dh.callback;

public interface IDHSDKCallback {

    /**
     * @param action 0 init, 1 login, 2 pay, 3 exit
     * @param status 0 success, 1 failure
     * @param msg    the channel's message or result (JSON text for a login)
     */
    void onDHSDKResult(int action, int status, String msg);
}
