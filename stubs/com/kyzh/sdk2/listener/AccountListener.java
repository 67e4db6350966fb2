/*
 * Stand-in for the Kyzh channel SDK: the listener it answers on.
 */
package com.kyzh.sdk2.listener;

public interface AccountListener {

    void success(String sessionId, String uid);

    void error(String errorMsg);
}
