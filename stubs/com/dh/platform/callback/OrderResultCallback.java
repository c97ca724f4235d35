/*
 * Stand-in for the DH union-SDK host, which no registry serves: the answer of the host's order
 * service.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformOrderResult;

public interface OrderResultCallback {

    void onResult(DHPlatformOrderResult orderResult);

    void onFailed(int errorNo, String strMsg);
}
