/*
 * Web dialog for payment; construction loads nothing. setData builds the page address from the pay
 * URL, a question mark and the query string that HttpParameter.payParameter makes from the order
 * and role.
 */
package cn.tellevel.qysdk.dialogs;

import android.app.Activity;

import cn.tellevel.qysdk.QuYouSdkConfig;
import cn.tellevel.qysdk.bean.GameRoleBean;
import cn.tellevel.qysdk.bean.OrderBean;
import cn.tellevel.qysdk.http.HttpParameter;

/**
 * The pay page, for an order of a role.
 */
public class PayDialog extends WebDialog {

    public PayDialog(Activity activity) {
        super(activity);
    }

    public void setData(OrderBean orderBean, GameRoleBean gameRoleBean) {
        load(QuYouSdkConfig.getInstance().getPayUrl() + "?" + HttpParameter.payParameter(orderBean, gameRoleBean));
    }
}
