/*
 * Stand-in for the game's sign-in and billing SDK: the payment the game hands it.
 */
package com.el.sdk.bean;

public class SDKpayBean {

    private String server_id;
    private String money;
    private String role_id;
    private String role_name;
    private String product_dest;
    private String product_id;
    private String product_num;
    private String cp_order_no;
    private String role_level;
    private String vip_level;
    private String cp_ext;
    private String sname;
    private String product_name;

    public String getMoney() {
        return money;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setProduct_dest(String product_dest) {
        this.product_dest = product_dest;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public void setCp_order_no(String cp_order_no) {
        this.cp_order_no = cp_order_no;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setCp_ext(String cp_ext) {
        this.cp_ext = cp_ext;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
