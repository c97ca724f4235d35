/*
 * Stand-in for the DH union-SDK host, which no registry serves: the exception wrapper a channel uses to
 * report an error it has caught.
 */
package com.dh.framework.exception;

import com.dh.logsdk.log.Log;

public class DHException extends Exception {

    public DHException(Throwable cause) {
        super(cause);
    }

    /** Writes the wrapped error and its stack trace to the host's log. */
    public void log() {
        Throwable cause = getCause() != null ? getCause() : this;
        Log.e("DHException: " + cause, cause);
    }
}
