// Stand-in for WeChat's open SDK (a payment service, not rebuilt here): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
