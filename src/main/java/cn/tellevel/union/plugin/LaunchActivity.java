/*
 * Gates the game behind a stored privacy-consent flag. onCreate loads qy_game.ini into pro, then
 * reads isAgree from the AdprivacyPolicy store: if it is empty, the agreement page is shown;
 * otherwise gotoGame runs at once. Accepting the agreement stores the flag, starts an OAID request
 * whose result is ignored here, and calls gotoGame. gotoGame launches the activity class named by
 * gameMainActivity and then closes this one.
 */
package cn.tellevel.union.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.tellevel.qysdk.QuYouDeviceAdapter;
import cn.tellevel.qysdk.listener.DeviceListener;
import cn.tellevel.qysdk.utils.LwCommonUtils;

import com.kyzh.sdk2.init.KyzhManager;
import com.kyzh.sdk2.listener.InitListener;

import java.util.Properties;

public class LaunchActivity extends Activity {

    private Properties pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pro must be loaded before gotoGame reads it; if it is null, no game activity is started,
        // but this activity still finishes.
        pro = LwCommonUtils.readPropertites(this, "qy_game.ini");
        String isAgree = LwCommonUtils.getString("AdprivacyPolicy", "isAgree", "");
        // Any non-empty stored value counts as consent; only the success callback below writes it,
        // as "yes".
        if (TextUtils.isEmpty(isAgree)) {
            showAgreementPage();
        } else {
            gotoGame();
        }

    }

    /**
     * 隐私政策签订页
     */
    private void showAgreementPage() {

        // error() stores nothing and never calls gotoGame, so this activity stays open and the
        // agreement page appears again on the next launch.
        KyzhManager.getInstance().onKyzhShowPact(new InitListener() {
            @Override
            public void error() {
            }

            @Override
            public void success() {
                // 用户同意了协议，开始合规上报OAID等...
                //合规接口
                LwCommonUtils.putString("AdprivacyPolicy", "isAgree", "yes");
                QuYouDeviceAdapter adapter = new QuYouDeviceAdapter();
                adapter.getOAID(LaunchActivity.this, new DeviceListener() {
                    @Override
                    public void onFailed(Exception exception, String error) {
                    }

                    @Override
                    public void onSuccess(String oaid) {
                    }
                });
                //合规接口
                gotoGame();
            }
        });
    }

    private void gotoGame() {
        try {
            if (pro != null) {
                // A missing gameMainActivity key or unknown class name throws here, and the catch
                // below swallows it.
                Class<?> forName = Class.forName(pro.getProperty("gameMainActivity"));
                Intent intent = new Intent(this, forName);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs on every path, so this launcher leaves the back stack whether or not the
        // game started.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
