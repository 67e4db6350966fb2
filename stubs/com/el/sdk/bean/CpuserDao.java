/*
 * Stand-in for the game's sign-in and billing SDK: the signed-in user it hands the game.
 */
package com.el.sdk.bean;

public class CpuserDao {

    private final String uid;
    private final String token;
    private final String uname;

    public CpuserDao(String uid, String token, String uname) {
        this.uid = uid;
        this.token = token;
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUname() {
        return uname;
    }
}
