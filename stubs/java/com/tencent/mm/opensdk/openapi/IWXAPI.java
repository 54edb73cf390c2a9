// Stand-in for WeChat's open SDK (a payment service, not rebuilt here): the calls the app makes.
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean registerApp(String appId);
}
