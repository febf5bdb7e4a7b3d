/*
 * Drives UPPayment end to end and prints what comes back instead of asserting it. It puts a WeChat
 * app id into the package meta-data and binds the module to a set-up host Activity. It sends one
 * payApp request for each type from 0 to 4 and pumps the main looper until the answers arrive.
 * Then it returns a canceled UnionPay result through the host and prints the presence checks and
 * an openWechatService call.
 */
package com.renmenex.unipayment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The uni-app host's part, run under Robolectric: it creates the module on its Activity, calls the
 * JS methods with sample options, prints each answer and forwards activity results to the module.
 */
@RunWith(RobolectricTestRunner.class)
public class UPPaymentExample {
    /**
     * Its onActivityResult forwards to module, so module must be set before any result arrives or
     * that call throws NullPointerException.
     */
    public static class HostActivity extends Activity {
        UPPayment module;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void run() throws InterruptedException {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString("WXx_APPID", "wx0123456789");
        // Written after setup() but before the module is created, so the module can find the
        // WXx_APPID value.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName())
                .applicationInfo.metaData = metaData;
        host.module = new UPPayment();
        host.module.mUniSDKInstance = new UniSDKInstance(host);
        // A one-element array lets the lambda raise the count, since a local captured by a lambda
        // must be effectively final.
        int[] answers = {0};
        UniJSCallback print = data -> System.out.println("answer " + ++answers[0] + ": " + data);

        // Each element i is sent with type i: 0 WeChat prepay, 1 Alipay orderStr, 2 appScheme, 3
        // UnionPay tn, 4 mini-program user.
        String[] requests = {"{\"prepayid\":\"wx201410272009395522657a690389285100\"}",
                "{\"orderStr\":\"app_id=2021000000000000&biz_content=%7B%7D&sign=x\"}",
                "{\"appScheme\":\"alipays://platformapi/startapp\"}", "{\"tn\":\"757354621001234567890\"}",
                "{\"miniuser\":\"gh_0123\"}"};
        for (int type = 0; type < requests.length; type++) {
            JSONObject options = new JSONObject();
            options.put("type", type);
            options.put("appPayRequest", requests[type]);
            System.out.println("payApp " + options);
            host.module.payApp(options, print);
        }
        // The unified pay channels answer at once; Alipay answers from its own thread through the main looper.
        for (int i = 0; answers[0] < 4 && i < 600; i++) {
            // Waits at most 600 × 100 ms = 60 s for four answers. Type 3 answers only after the
            // activity result below, so four is the most that can come before it.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The Intent that type 3 started; receiveResult sends the cancel back through
        // HostActivity.onActivityResult to the module.
        Intent unionPay = shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(unionPay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));

        // Used by appIsExist below, then replaced by the openWechatService options.
        JSONObject options = new JSONObject();
        options.put("packageName", "com.unionpay");
        System.out.println("alipayAppIsExist: " + host.module.alipayAppIsExist(null, print));
        System.out.println("weChatAppIsExist: " + host.module.weChatAppIsExist(null, print));
        System.out.println("unionpayAppIsExist: " + host.module.unionpayAppIsExist(null, print));
        System.out.println("appIsExist com.unionpay: " + host.module.appIsExist(options, print));
        options = new JSONObject();
        options.put("corpId", "ww0123");
        options.put("url", "https://work.weixin.qq.com/kfid/kfc0123");
        host.module.openWechatService(options, print);
        System.out.println("openWechatService sent " + options);
    }
}
