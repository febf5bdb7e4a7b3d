// Stand-in for ChinaUMS unified pay's request: the channel code and the order data.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
