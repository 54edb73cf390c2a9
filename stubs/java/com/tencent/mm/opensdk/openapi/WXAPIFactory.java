// Stand-in for WeChat's open SDK (a payment service, not rebuilt here), playing the WeChat app too:
// a pay request comes back, as WeChat would send it, to the app's <package>.wxapi.WXPayEntryActivity,
// unpaid (errCode -2, the user cancelled) unless a test's own call set the next one paid (0).
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static volatile boolean nextPaid;

    /** Test hook: the next pay request answers paid. */
    public static void setNextResultPaid(boolean paid) {
        nextPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // Always true here, while WeChat's SDK checks whether WeChat is installed.
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 570425345; // the first version that pays
            }

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only pay requests get an answer, while WeChat's SDK sends other requests too.
                if (!(req instanceof PayReq)) return false;
                PayReq pay = (PayReq) req;
                boolean paid = nextPaid;
                nextPaid = false;
                Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity"))
                        .putExtra("_wxapi_baseresp_errcode", paid ? 0 : -2)
                        .putExtra("_wxapi_payresp_prepayid", pay.prepayId)
                        .putExtra("_wxapi_payresp_extdata", pay.extData)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
                resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
