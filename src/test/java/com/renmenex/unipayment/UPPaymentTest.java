/*
 * Tests UPPayment under Robolectric. Each test gets a fresh Activity whose package meta-data holds
 * WXx_APPID wx0123, and a module bound to it through a UniSDKInstance. Every callback answer is
 * added to answers, and assertAnswer checks the code and msg of the latest one. The tests cover
 * payApp's argument checks, types 0, 2 and 4 through unified pay, Alipay's answer from another
 * thread, UnionPay's activity results, openWechatService and the presence checks. assertUnifiedPay
 * depends on UnifyPayPlugin.answerNext being used up by the very next request.
 */
package com.renmenex.unipayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayPlugin;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPPaymentTest {
    /**
     * Answers are kept in arrival order, so tests count answers by size and read the latest with
     * last().
     */
    private final List<Object> answers = new ArrayList<>();
    private Activity activity;
    private UPPayment module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString("WXx_APPID", "wx0123");
        // Set before the module exists; the unified pay expectations below contain appid wx0123,
        // which comes from here.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        module = new UPPayment();
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    @Test
    public void openWechatServiceWithWeChatAbsentSendsNothing() {
        JSONObject options = new JSONObject();
        options.put("corpId", "ww01");
        options.put("url", "https://work.weixin.qq.com/kfid/kfc01");
        module.openWechatService(options, answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        boolean apiCreated = false;
        // A log line under this tag with appId = wx0123 is taken as proof that the WeChat api was
        // created with the meta-data id.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            apiCreated |= item.msg.contains("appId = wx0123");
        }
        assertTrue(apiCreated);
        // WeChat is not installed, so no Activity is started and no answer is given.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void payAppArgumentChecksAnswerCodeZero() {
        // Each bad input below answers once with code 0; the final count of six shows that none
        // answered twice or stayed silent.
        module.payApp(null, answers::add);
        assertAnswer(0, "参数不正确options为null");
        module.payApp(new JSONObject(), answers::add);
        assertAnswer(0, "参数不正确appPayRequest为null");
        pay(0, "");
        assertAnswer(0, "参数不正确appPayRequest为空");
        // "tn=1" is not empty, so it passes the empty check and fails the object check.
        pay(0, "tn=1");
        assertAnswer(0, "参数格式不正确appPayRequest不是对象");
        // Valid JSON, but 5 is past the last type, 4.
        pay(5, "{}");
        assertAnswer(0, "参数不正确type无法识别");
        // Malformed JSON inside the value; only the code is checked.
        pay(1, "{\"orderStr\":}");
        assertEquals(0, last().getIntValue("code"));
        assertEquals(6, answers.size());
    }

    @Test
    public void wechatAppPayGoesThroughUnifiedPayInitializedWithTheAppId() {
        assertUnifiedPay(0, "{\"prepayid\":\"p1\"}", "unpaid: channel 01, appid wx0123, data {\"prepayid\":\"p1\"}");
    }

    @Test
    public void wechatMiniProgramPayGoesThroughUnifiedPayInitializedWithTheAppId() {
        assertUnifiedPay(4, "{\"miniuser\":\"m1\"}", "unpaid: channel 05, appid wx0123, data {\"miniuser\":\"m1\"}");
    }

    @Test
    public void alipayMiniProgramPayNeedsAppSchemeAndSkipsInitialize() {
        // Without appScheme, type 2 is rejected before unified pay is reached. The later unpaid
        // answer shows appid null, so no initialize call set an id.
        pay(2, "{\"appid\":\"a1\"}");
        assertAnswer(0, "参数错误:appScheme缺失");
        assertUnifiedPay(2, "{\"appScheme\":\"s1\"}", "unpaid: channel 03, appid null, data {\"appScheme\":\"s1\"}");
    }

    @Test
    public void alipayAppPayAnswersThroughTheMainThread() throws InterruptedException {
        pay(1, "{}");
        assertAnswer(0, "参数错误:orderStr不存在");
        pay(1, "{\"orderStr\":\"app_id=2021&biz_content=%7B%7D&sign=x\"}");
        // Up to 600 × 100 ms = 60 s. The Alipay answer is posted to the main looper from another
        // thread, so the loop sleeps and then idles the looper to run it.
        for (int i = 0; answers.size() < 2 && i < 600; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, answers.size());
        assertEquals(0, last().getIntValue("code"));
    }

    @Test
    public void cloudQuickPayStartsUnionPayAndAnswersItsResult() {
        pay(3, "{\"tn\":\"T1\"}");
        // No answer yet; it comes only through onActivityResult with this request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.unionpay", started.intent.getPackage());
        assertEquals("T1", started.intent.getStringExtra("tn"));
        assertEquals("00", started.intent.getStringExtra("mode"));
        assertTrue(answers.isEmpty());
        module.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertAnswer(1, "云闪付支付成功");
        module.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("pay_result", "FAIL"));
        assertAnswer(0, "云闪付支付失败！");
        module.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        assertAnswer(-1, "用户取消了云闪付支付");
        // These four give no answer: null data, an unknown pay_result, and request code 1, which
        // is not the started code, with or without extras. The count of three confirms this.
        module.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        module.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra("pay_result", "unknown"));
        module.onActivityResult(1, Activity.RESULT_OK, new Intent());
        module.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        assertEquals(3, answers.size());
    }

    @Test
    public void appPresenceChecksFollowInstalledPackages() throws NoSuchMethodException {
        // The host returns a JS method's value to JavaScript only when it runs off the UI thread.
        for (String name : new String[] {"alipayAppIsExist", "weChatAppIsExist", "unionpayAppIsExist", "appIsExist"}) {
            assertFalse(UPPayment.class.getMethod(name, JSONObject.class, UniJSCallback.class)
                    .getAnnotation(UniJSMethod.class).uiThread());
        }
        JSONObject options = new JSONObject();
        options.put("packageName", "com.example.bank");
        // Nothing is installed yet, so every check is false. The callbacks are null, so each
        // result must come back as the return value.
        assertFalse(module.alipayAppIsExist(null, null) || module.weChatAppIsExist(null, null)
                || module.unionpayAppIsExist(null, null) || module.appIsExist(options, null));
        for (String name : new String[] {"com.eg.android.AlipayGphone", "com.tencent.mm", "com.unionpay", "com.example.bank"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Each name becomes known to the PackageManager, and after that all four checks return
            // true.
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        assertTrue(module.alipayAppIsExist(null, null) && module.weChatAppIsExist(null, null)
                && module.unionpayAppIsExist(null, null) && module.appIsExist(options, null));
    }

    /**
     * The first request gets the default unpaid answer, code 0. answerNext then makes the next
     * request answer "0000" with "paid", which the module reports as code 1.
     */
    private void assertUnifiedPay(int type, String appPayRequest, String unpaidMsg) {
        pay(type, appPayRequest);
        assertAnswer(0, unpaidMsg);
        UnifyPayPlugin.answerNext("0000", "paid");
        pay(type, appPayRequest);
        assertAnswer(1, "paid");
    }

    private void pay(int type, String appPayRequest) {
        JSONObject options = new JSONObject();
        options.put("type", type);
        options.put("appPayRequest", appPayRequest);
        module.payApp(options, answers::add);
    }

    /**
     * Throws if no answer has arrived yet, and ClassCastException if the last answer is not a
     * JSONObject.
     */
    private JSONObject last() {
        return (JSONObject) answers.get(answers.size() - 1);
    }

    private void assertAnswer(int code, String msg) {
        assertEquals(code, last().getIntValue("code"));
        assertEquals(msg, last().getString("msg"));
    }
}
