/*
 * A uni-app module that the JS side calls to start payments and to check which apps are installed.
 * payApp saves the JS callback in a static field, checks appPayRequest and chooses a channel
 * method by type. Each channel later reports through the static callback(code, msg): the Alipay
 * channel via a worker thread and mHandler, the UnifyPay channels via listeners, and the UnionPay
 * channel via onActivityResult. Because the callback is static, a second payApp call before the
 * first one finishes sends the first payment's result to the newer callback.
 */
package com.renmenex.unipayment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Map;

public class UPPayment extends UniModule {
    /**
     * Shared by every instance and set only by payApp. While it is null, callback() logs the
     * message and reports nothing.
     */
    private static UniJSCallback callback = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this module. Alipay
     * results are therefore delivered on that thread, not on the payment worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1002 is the what value that payAliPay's worker thread sets. Any other message is
            // ignored.
            if (msg.what == 1002) {
                Map map = (Map) msg.obj;
                String result = (String) map.get("result");
                // Only resultStatus "9000" gives code 1. Any other status, including a missing one
                // (TextUtils.equals accepts null), gives 0, and the result string is sent as msg
                // in both cases.
                if (TextUtils.equals((String) map.get("resultStatus"), "9000")) {
                    UPPayment.callback(1, result);
                } else {
                    UPPayment.callback(0, result);
                }
            }
        }
    };

    @UniJSMethod(uiThread = false)
    public void openWechatService(JSONObject options, UniJSCallback jsCallback) {
        // jsCallback is never invoked, so the JS side gets no result from this call.
        openWechatService(options.getString("corpId"), options.getString("url"));
    }

    @UniJSMethod(uiThread = false)
    public void payApp(JSONObject options, UniJSCallback jsCallback) {
        Log.i("payApp", JSON.toJSONString(options));
        // The callback is saved before validation so the parameter errors below also reach this
        // call's callback.
        callback = jsCallback;
        if (options != null) {
            try {
                // getIntValue returns 0 when type is absent, so a request without a type goes to
                // the payWX branch.
                int type = options.getIntValue("type");
                String appPayRequest = options.getString("appPayRequest");
                if (appPayRequest == null) {
                    callback(0, "参数不正确appPayRequest为null");
                    return;
                }
                if (appPayRequest.length() == 0) {
                    callback(0, "参数不正确appPayRequest为空");
                } else if (appPayRequest.contains("{") && appPayRequest.contains("}")) {
                    switch (type) {
                        case 0:
                            payWX(appPayRequest);
                            break;
                        case 1:
                            payAliPay(appPayRequest);
                            break;
                        case 2:
                            payAliPayMiniPro(appPayRequest);
                            break;
                        case 3:
                            payCloudQuickPay(appPayRequest);
                            break;
                        case 4:
                            payWXMini(appPayRequest);
                            break;
                        default:
                            callback(0, "参数不正确type无法识别");
                            break;
                    }
                } else {
                    callback(0, "参数格式不正确appPayRequest不是对象");
                }
            } catch (Exception e) {
                // Exceptions thrown synchronously by a channel method end up here and are reported
                // as code 0 with the exception message.
                e.printStackTrace();
                callback(0, e.getMessage());
            }
        } else {
            callback(0, "参数不正确options为null");
        }
    }

    @UniJSMethod(uiThread = false)
    public boolean alipayAppIsExist(JSONObject options, UniJSCallback jsCallback) {
        PackageManager packageManager = this.mUniSDKInstance.getContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for no extra package data; the NameNotFoundException path leaves
            // packInfo null, so the result is false.
            packInfo = packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo != null;
    }

    @UniJSMethod(uiThread = false)
    public boolean weChatAppIsExist(JSONObject options, UniJSCallback jsCallback) {
        PackageManager packageManager = this.mUniSDKInstance.getContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo != null;
    }

    @UniJSMethod(uiThread = false)
    public boolean unionpayAppIsExist(JSONObject options, UniJSCallback jsCallback) {
        PackageManager packageManager = this.mUniSDKInstance.getContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo("com.unionpay", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo != null;
    }

    @UniJSMethod(uiThread = false)
    public boolean appIsExist(JSONObject options, UniJSCallback jsCallback) {
        // The package name comes straight from the JS options and is looked up the same way as the
        // fixed names above.
        String appPackageName = options.getString("packageName");
        PackageManager packageManager = this.mUniSDKInstance.getContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo != null;
    }

    private void openWechatService(String corpId, String url) {
        ApplicationInfo info = null;
        try {
            PackageManager packageManager = this.mUniSDKInstance.getContext().getPackageManager();
            String name = this.mUniSDKInstance.getContext().getPackageName();
            // GET_META_DATA is required here, otherwise metaData is not filled in and the
            // WXx_APPID lookup below has nothing to read.
            info = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String wxappid = info.metaData.getString("WXx_APPID");
        IWXAPI api = WXAPIFactory.createWXAPI(this.mUniSDKInstance.getContext(), wxappid);
        // If the installed WeChat is older than the customer-service API level, nothing is sent
        // and no error is reported.
        if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = url;
            api.sendReq(req);
        }
    }

    /**
     * Wraps the result as a JSON object; for example, callback(1, "ok") invokes the stored
     * callback with {"code":1,"msg":"ok"}.
     */
    public static void callback(int code, String msg) {
        Log.i("UPPayment", String.valueOf(msg));
        if (callback != null) {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("msg", msg);
            callback.invoke(obj);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ddebug", "---onActivityResult---");
        // A null intent, or one with no pay_result, produces no callback at all, so the JS side
        // gets no answer for that payment.
        if (data == null) {
            return;
        }
        String payResult = data.getStringExtra("pay_result");
        // The match ignores case, so "SUCCESS" also counts. Neither requestCode nor resultCode is
        // checked, and any other pay_result value produces no callback.
        if ("success".equalsIgnoreCase(payResult)) {
            callback(1, "云闪付支付成功");
        } else if ("fail".equalsIgnoreCase(payResult)) {
            callback(0, "云闪付支付失败！");
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            callback(-1, "用户取消了云闪付支付");
        }
    }

    private void payWX(String appPayRequest) {
        UnifyPayRequest msg = new UnifyPayRequest();
        // payWXMini differs only in using "05" here. The raw request string is passed as payData
        // without being parsed.
        msg.payChannel = "01";
        msg.payData = appPayRequest;
        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this.mUniSDKInstance.getContext());
        ApplicationInfo info = null;
        try {
            PackageManager packageManager = this.mUniSDKInstance.getContext().getPackageManager();
            String name = this.mUniSDKInstance.getContext().getPackageName();
            info = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String wxappid = info.metaData.getString("WXx_APPID");
        // The plugin is initialized with the WeChat app id from the manifest meta-data before the
        // request is sent; payAliPayMiniPro skips this step.
        payPlugin.initialize(wxappid);
        payPlugin.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                // Only resultCode "0000" maps to code 1; every other code maps to 0, with
                // resultInfo as the message.
                if ("0000".equals(resultCode)) {
                    UPPayment.callback(1, resultInfo);
                } else {
                    UPPayment.callback(0, resultInfo);
                }
            }
        });
        payPlugin.sendPayRequest(msg);
    }

    private void payWXMini(String appPayRequest) {
        UnifyPayRequest msg = new UnifyPayRequest();
        // Uses the same initialize-then-send sequence and result mapping as payWX, with channel
        // "05" in place of "01".
        msg.payChannel = "05";
        msg.payData = appPayRequest;
        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this.mUniSDKInstance.getContext());
        ApplicationInfo info = null;
        try {
            PackageManager packageManager = this.mUniSDKInstance.getContext().getPackageManager();
            String name = this.mUniSDKInstance.getContext().getPackageName();
            info = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String wxappid = info.metaData.getString("WXx_APPID");
        payPlugin.initialize(wxappid);
        payPlugin.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                if ("0000".equals(resultCode)) {
                    UPPayment.callback(1, resultInfo);
                } else {
                    UPPayment.callback(0, resultInfo);
                }
            }
        });
        payPlugin.sendPayRequest(msg);
    }

    private void payAliPay(String appPayRequest) {
        // Malformed JSON throws here, and payApp's catch reports it as code 0.
        JSONObject appPayRequestObj = JSON.parseObject(appPayRequest);
        if (appPayRequestObj == null) {
            callback(0, "参数错误:appPayRequest不存在");
            return;
        }
        final String orderInfo = appPayRequestObj.getString("orderStr");
        if (orderInfo == null || orderInfo.isEmpty()) {
            callback(0, "参数错误:orderStr不存在");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its second
        // argument, true, asks the SDK to show its loading UI.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The module context must be an Activity. Otherwise the cast fails on the worker
                // thread, outside payApp's catch.
                PayTask alipay = new PayTask((Activity) UPPayment.this.mUniSDKInstance.getContext());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map is handed to mHandler so that callback runs on the handler's
                // thread.
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = result;
                UPPayment.this.mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payAliPayMiniPro(String appPayRequest) {
        JSONObject appPayRequestObj = JSON.parseObject(appPayRequest);
        String appid = null;
        // appScheme is the only field that is checked, and the full request string is still sent
        // as payData on channel "03".
        String appScheme = appPayRequestObj.getString("appScheme");
        if (appScheme == null || appScheme.isEmpty()) {
            callback(0, "参数错误:appScheme缺失");
            return;
        }
        if (appScheme != null && !appScheme.isEmpty()) {
            appid = appScheme;
        }
        if (appid == null) {
            callback(0, "参数错误:appid或minipath缺失");
            return;
        }
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "03";
        msg.payData = appPayRequest;
        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(this.mUniSDKInstance.getContext());
        // The listener uses the same "0000" to 1, otherwise 0 mapping as the WeChat channels, but
        // the plugin is not initialized with an app id first.
        payPlugin.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                if ("0000".equals(resultCode)) {
                    UPPayment.callback(1, resultInfo);
                } else {
                    UPPayment.callback(0, resultInfo);
                }
            }
        });
        payPlugin.sendPayRequest(msg);
    }

    private void payCloudQuickPay(String appPayRequest) {
        // If parsing fails, code 0 is reported and startPay is not called.
        String tn;
        try {
            // If the JSON is an array rather than an object, the cast throws ClassCastException
            // instead of JSONException. That exception then reaches payApp's catch, which still
            // reports code 0.
            tn = ((JSONObject) JSON.parse(appPayRequest)).getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
            callback(0, e.getMessage());
            return;
        }
        try {
            // Only starting the payment can fail here. The payment outcome arrives later through
            // onActivityResult as the pay_result extra.
            UPPayAssistEx.startPay(this.mUniSDKInstance.getContext(), null, null, tn, "00");
        } catch (Exception e2) {
            e2.printStackTrace();
            callback(0, e2.getMessage());
        }
    }
}
