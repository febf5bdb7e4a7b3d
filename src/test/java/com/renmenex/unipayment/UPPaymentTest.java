package com.renmenex.unipayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UPPaymentTest {
    private final List<Object> answers = new ArrayList<>();
    private Activity activity;
    private UPPayment module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        metaData.putString("WXx_APPID", "wx0123");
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
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            apiCreated |= item.msg.contains("appId = wx0123");
        }
        assertTrue(apiCreated);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(answers.isEmpty());
    }
}
