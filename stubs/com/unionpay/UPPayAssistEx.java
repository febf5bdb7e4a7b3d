// Stand-in for UnionPay's SDK entry: it hands the payment to the UnionPay app, whose answer comes
// back to the host Activity's onActivityResult as the extra "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent().setPackage("com.unionpay").putExtra("tn", tn).putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, 10);
    }
}
