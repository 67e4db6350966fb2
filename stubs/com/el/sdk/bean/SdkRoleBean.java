/*
 * Stand-in for the game's sign-in and billing SDK: the role report the game hands it.
 */
package com.el.sdk.bean;

public class SdkRoleBean {

    private int type;
    private String role_id;
    private int role_level;
    private String server_id;
    private String role_name;
    private String sname;
    private String party_name;
    private long power;
    private int last_login_time;
    private int vip_level;

    public void setType(int type) {
        this.type = type;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setLast_login_time(int last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
