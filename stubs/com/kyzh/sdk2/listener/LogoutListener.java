/*
 * Stand-in for the Kyzh channel SDK: the listener it answers on.
 */
package com.kyzh.sdk2.listener;

public interface LogoutListener {

    void success();

    void error(String errorMsg);
}
