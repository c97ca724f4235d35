/*
 * Stand-in for the DH union-SDK host, which no registry serves: the answer of the host's login
 * verification.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformLoginResult;

public interface LoginResultCallback {

    void onResult(DHPlatformLoginResult result);

    void onFailed(int errorNo, String strMsg);
}
