// Stand-in for WeChat's open SDK (a payment service, not rebuilt here): WeChat's answer.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /** 0 = done, -1 = error, -2 = the user cancelled. */
    public int errCode;
}
