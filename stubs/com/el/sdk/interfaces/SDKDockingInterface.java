/*
 * Stand-in for the game's sign-in and billing SDK: the callbacks it answers the game on.
 */
package com.el.sdk.interfaces;

import com.el.sdk.bean.CpuserDao;

public interface SDKDockingInterface {

    void sdk_initOnSuccess(int code);

    void sdk_loginOnSuccess(CpuserDao udao);

    void sdk_releOnsuccess(int code);

    void sdk_loginoutOnsuccess(int code);

    void sdk_payOnsuccess(int code, String orderid, String monery);
}
