/*
 * Holds the signed-in user's server id and tokens. It is the type QuYouSdkConfig stores as its
 * user and LoginListener.onSuccess receives.
 */
package cn.tellevel.qysdk.bean;

/**
 * The signed-in user: the server's user id and token.
 */
public class UserBean {

    private String token;
    private String userToken;
    private String uID;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }
}
