// Stand-in for ChinaUMS unified pay's listener: it receives the status and the message of a payment.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
