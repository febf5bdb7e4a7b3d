// Stand-in for ChinaUMS unified pay, a payment service that can't be had here. No payment is made:
// every request is answered unpaid (status "1000"), naming its channel, WeChat app id and data,
// unless a test's own call to answerNext sets the next answer.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {
    private static String nextCode;
    private static String nextInfo;
    private String wxAppId;
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin();
    }

    public static void answerNext(String resultCode, String resultInfo) {
        nextCode = resultCode;
        nextInfo = resultInfo;
    }

    public void initialize(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        String code = nextCode == null ? "1000" : nextCode;
        String info = nextCode == null ? "unpaid: channel " + request.payChannel + ", appid " + wxAppId
                + ", data " + request.payData : nextInfo;
        nextCode = null;
        listener.onResult(code, info);
    }
}
