/*
 * Bridges the QuYouSdk channel interface to KyzhLib. initSuccess reads APPID and LOGKEY from the
 * SDK config JSON, initializes KyzhLib and reports the outcome to the game's init listener. Login
 * is two-step: KyzhLib supplies sessionId and uid, and login2Server posts them to the check-user
 * URL, builds a UserBean from the reply and hands it to the login or switch-account listener. pay
 * creates an order on the server first, and the reply code chooses between KyzhLib payment and
 * PayDialog. isPlatformSwitch picks which listener login2Server reports to, and orderBean keeps
 * the last order passed to pay.
 */
package cn.tellevel.union.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.tellevel.qysdk.QuYouDeviceAdapter;
import cn.tellevel.qysdk.QuYouSdk;
import cn.tellevel.qysdk.QuYouSdkConfig;
import cn.tellevel.qysdk.adapter.IQYChannelAdapter;
import cn.tellevel.qysdk.bean.GameRoleBean;
import cn.tellevel.qysdk.bean.OrderBean;
import cn.tellevel.qysdk.bean.UserBean;
import cn.tellevel.qysdk.dialogs.InitDialog;
import cn.tellevel.qysdk.dialogs.PayDialog;
import cn.tellevel.qysdk.dialogs.UpdateDialog;
import cn.tellevel.qysdk.http.HttpParameter;
import cn.tellevel.qysdk.http.HttpRespListener;
import cn.tellevel.qysdk.http.HttpUtils;
import cn.tellevel.qysdk.utils.FLogUtils;
import cn.tellevel.qysdk.utils.JsonParser;
import cn.tellevel.qysdk.utils.LwCommonUtils;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.Map;

import org.json.JSONObject;

public class UnionChannelAdapter implements IQYChannelAdapter {


    /**
     * 是否是平台的切换账号
     */
    private boolean isPlatformSwitch = false;
    /**
     * Dialogs come first: InitDialog opens when getIsNotice is 1, and UpdateDialog opens when an
     * update URL is set. Both use the passed activity, while KyzhLib is initialized with
     * QuYouSdk's stored activity.
     */
    @Override
    public void initSuccess(Activity activity) {
        if (QuYouSdkConfig.getInstance().getIsNotice() == 1) {
            InitDialog initDialog = new InitDialog(activity);
            initDialog.show();
        }
        if (!TextUtils.isEmpty(QuYouSdkConfig.getInstance().getUpdateUrl())) {
            UpdateDialog updateDialog = new UpdateDialog(activity);
            updateDialog.show();
        }
        // If a key below is missing, getString throws, and the catch only prints it, so on that
        // path the init listener never gets onSuccess or onFailed.
        JSONObject jsonObject = JsonParser.stringToJsonObject(QuYouSdkConfig.getInstance().getSdk());
        try {
            String APPID = jsonObject.getString("APPID");
            String pluginName = jsonObject.getString("pluginName");
            String LOGKEY = jsonObject.getString("LOGKEY");

            // The game learns the init result only through these callbacks: success forwards
            // onSuccess, shows a toast and logs pluginName; error forwards onFailed.
            KyzhLib.init(QuYouSdk.getInstance().getActivity(), APPID, LOGKEY, "",
                    true, true, new InitListener() {
                        @Override
                        public void success() {
                            QuYouSdk.getInstance().getInitListener().onSuccess();
                            Toast.makeText(QuYouSdk.getInstance().getActivity(), "初始化成功", Toast.LENGTH_SHORT).show();
                            FLogUtils.getInstance().e("YQSDK", pluginName + "初始化成功");
                        }
                        @Override
                        public void error() {
                            QuYouSdk.getInstance().getInitListener().onFailed("第三方SDK初始化失败!");
                            FLogUtils.getInstance().e("YQSDK", "初始化失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no OAID is stored yet, refreshOaidAfterConsent is asked for one before KyzhLib login
     * starts; this method does not wait for its result.
     */
    @Override
    public void login(Activity activity) {
        // 判断是否需要获取OAID
        if (TextUtils.isEmpty(QuYouSdkConfig.getInstance().getOaid())) {
            QuYouDeviceAdapter deviceAdapter = new QuYouDeviceAdapter();
            QuYouSdkConfig.getInstance().refreshOaidAfterConsent(deviceAdapter,activity);
        }

        FLogUtils.getInstance().e("UnionChannelAdapter: login");
        // KyzhLib errors go straight to the game's onFailed. A KyzhLib success only yields
        // sessionId and uid, which login2Server must verify before the game hears of a login.
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void error(String errorMsg) {
                Log.e("success: ", errorMsg);
                QuYouSdk.getInstance().getLoginListener().onFailed(errorMsg);
            }
            @Override
            public void success(String sessionId, String uid) {
                Log.e("success: ", uid);
                login2Server(sessionId, uid);
            }
        });
    }

    /**
     * Both outcomes only show a toast; no game listener is told, and the UserBean stored in
     * QuYouSdkConfig is not touched here.
     */
    @Override
    public void loginOut(Activity activity) {
        FLogUtils.getInstance().e("UnionChannelAdapter: loginOut");
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void error(String errorMsg) {
                Toast.makeText(QuYouSdk.getInstance().getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void success() {
                Log.e("TAG", "success: ");
                Toast.makeText(QuYouSdk.getInstance().getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers a KyzhLib account-change listener; both callbacks only log or toast, and
     * isPlatformSwitch is left unchanged.
     */
    @Override
    public void setSwitchUser(Activity activity) {
        FLogUtils.getInstance().e("UnionChannelAdapter: setSwitchUser");
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                Log.e("TAG", "success: ");
                Toast.makeText(QuYouSdk.getInstance().getActivity(), "账号切换成功", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void error(String errorMsg) {
                Log.e("TAG", "success: ");
            }
        });
    }

    /**
     * Role fields go to pushRoleInfo with a fixed "0" as the fourth argument; both callbacks are
     * empty, so upload results never reach the game.
     */
    @Override
    public void updateGameRole(Activity activity, GameRoleBean role) {
        /**
         * 创建角色
         * @param RoleName 角色名称
         * @param RID 角色ID
         * @param GameLevel 游戏等级
         * @param AreaID 所在服务器ID
         * @param AreaName 所在服务器名称
         */
        KyzhLib.pushRoleInfo(role.getGameRoleName(),role.getGameRoleID(),role.getLevel(),
                "0",role.getServerID(),role.getServerName(),new GuestLoginListener(){

                    @Override
                    public void success() {

                    }

                    @Override
                    public void error(String errorMsg) {

                    }
                });
    }

    // 保存订单信息
    private OrderBean orderBean;

    /**
     * Server-side order creation comes first: order fields and a timestamp are posted to the
     * create-pay URL, and the reply's code picks the payment route.
     */
    @Override
    public void pay(Activity activity, OrderBean orderBean, GameRoleBean gameRoleBean) {
        // The orderBean field is written only here, so it holds the most recent order passed to
        // pay.
        this.orderBean = orderBean;
        Map<String, Object> params = HttpParameter.baseParameter();
        //接口参数
        params.put("amount", orderBean.getAmount());
        params.put("gameOrderId", orderBean.getGameOrderId());
        params.put("gameRoleID", gameRoleBean.getGameRoleID());
        params.put("goodsID", orderBean.getGoodsID());
        params.put("goodsName", orderBean.getGoodsName());
        // goodsCount is appended to an empty string so it is sent as a string; tm is whole
        // seconds, so 1712345678901 ms is sent as "1712345678".
        params.put("goodsCount", orderBean.getGoodsCount() + "");
        params.put("goodsDesc", orderBean.getGoodsDesc());
        params.put("extrasParams", orderBean.getExtrasParams());
        params.put("isWeiGame", orderBean.getIsWeiGame());
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        String url = QuYouSdkConfig.getInstance().getCreatePayUrl();
        HttpUtils.getInstance().post(url, params, new HttpRespListener() {
            @Override
            public boolean onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // Code 200 routes payment through KyzhLib, using the orderid and amount from
                    // the server's data object rather than the game's own values.
                    if (code == 200) {
                        String data = json.optString("data");
                        JSONObject contentjson = new JSONObject(data);
                        String orderid = contentjson.optString("orderid");
                        String amount = contentjson.optString("amount");
                        // success is empty, so a completed KyzhLib payment triggers no callback
                        // from this adapter; only error shows a toast.
                        PayListener payListener = new PayListener() {
                            @Override
                            public void success(String success) {
                            }
                            @Override
                            public void error(String errorMsg) {
                                Toast.makeText(QuYouSdk.getInstance().getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        };
                        // The server order id, the role's server ID, the server amount and the
                        // role ID are passed, together with the fixed string "extinfo".
                        KyzhLib.startPay(QuYouSdk.getInstance().getActivity(),
                                orderid,
                                gameRoleBean.getServerID(),
                                amount,
                                gameRoleBean.getGameRoleID(),
                                "extinfo",
                                payListener);
                    } else if (code == 300) {
                        // Code 300 stores payUrl in the shared QuYouSdkConfig before PayDialog is
                        // built and given the same order and role.
                        String data = json.optString("data");
                        JSONObject contentjson = new JSONObject(data);
                        String payUrl = contentjson.optString("payUrl");
                        QuYouSdkConfig.getInstance().setPayUrl(payUrl);
                        PayDialog payDialog = new PayDialog(activity);
                        payDialog.setData(orderBean, gameRoleBean);
                        payDialog.show();
                    } else {
                        // Any other code shows the server's msg, or "请求失败" when msg is absent. The
                        // toast is posted through runOnUiThread on the passed activity and is
                        // skipped when activity is null.
                        String msg = json.optString("msg", "请求失败");
                        FLogUtils.getInstance().e("请求失败,state=" + code + "\n错误提示:" + msg);
                        if (activity != null) {
                            activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show());
                        }
                    }

                } catch (Exception e) {
                    // A reply that is not JSON or has no integer code lands here and shows a
                    // parse-failure toast.
                    e.printStackTrace();
                    Toast.makeText(QuYouSdk.getInstance().getContext(), "解析数据失败", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            @Override
            public void onFail(String reason) {
                // Transport failures are logged and their reason is shown directly as a toast.
                FLogUtils.getInstance().e("联运支付配置出错!" + reason);
                Toast.makeText(QuYouSdk.getInstance().getContext(), reason, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void exit(Activity activity) {
    }

    /**
     * Verifies KyzhLib's sessionId and uid with the server. On code 200, the reply's data must
     * hold sid, stoken and isreg; the UserBean gets sid as its user ID and stoken as both tokens,
     * and it is stored in QuYouSdkConfig before any listener is called.
     */
    private void login2Server(String sessionId, String uid) {
        Map<String, Object> params = HttpParameter.baseParameter();
        params.put("uid", uid);
        params.put("sessionid", sessionId);
        String url = QuYouSdkConfig.getInstance().getCheckUserUrl();
        HttpUtils.getInstance().post(url, params, new HttpRespListener() {
            @Override
            public boolean onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // msg is read with getString before code is checked, so a reply without msg
                    // throws even on code 200 and ends in the parse-failure branch.
                    String msg = json.getString("msg");
                    if (code == 200) {
                        String data = json.getString("data");
                        JSONObject contentjson = new JSONObject(data);
                        String sid = contentjson.getString("sid");
                        String stoken = contentjson.getString("stoken");
                        boolean isreg = contentjson.getBoolean("isreg");
                        // When isreg is true, the reply must also carry u and p, which are saved
                        // as account and password in the "data" store; missing either one throws.
                        if (isreg) {
                            String username = contentjson.getString("u");
                            String password = contentjson.getString("p");
                            LwCommonUtils.putString("data", "account", username);
                            LwCommonUtils.putString("data", "password", password);
                        }
                        UserBean userBean = new UserBean();
                        userBean.setuID(sid);
                        userBean.setToken(stoken);
                        userBean.setUserToken(stoken);
                        QuYouSdkConfig.getInstance().setUserBean(userBean);
                        // Every outcome branch clears isPlatformSwitch before reporting, so a set
                        // flag steers exactly one verification to the switch-account listener;
                        // otherwise the login listener is used.
                        if (isPlatformSwitch){
                            isPlatformSwitch = false;
                            QuYouSdk.getInstance().getSwitchAccountListener().onSuccess(userBean);
                        }else {
                            QuYouSdk.getInstance().getLoginListener().onSuccess(userBean);
                        }
                    } else {
                        if (isPlatformSwitch){
                            isPlatformSwitch = false;
                            QuYouSdk.getInstance().getSwitchAccountListener().onFailed( "请求失败,state=" + code + "提示:" + msg);
                        }else {
                            QuYouSdk.getInstance().getLoginListener().onFailed("请求失败,state=" + code + "提示:" + msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures report one fixed message, using the same flag-based choice of
                    // listener.
                    if (isPlatformSwitch){
                        isPlatformSwitch = false;
                        QuYouSdk.getInstance().getSwitchAccountListener().onFailed("YQSDK解析数据失败");
                    }else {
                        QuYouSdk.getInstance().getLoginListener().onFailed("YQSDK解析数据失败");
                    }
                }
                return false;
            }

            @Override
            public void onFail(String reason) {
                // HTTP failures add a prefix that matches the chosen listener, switch-account or
                // login, in front of the transport reason.
                if (isPlatformSwitch){
                    isPlatformSwitch = false;
                    QuYouSdk.getInstance().getSwitchAccountListener().onFailed("切换账号失败：" + reason);
                }else {
                    QuYouSdk.getInstance().getLoginListener().onFailed("登录失败：" + reason);
                }
            }


        });
    }
}
