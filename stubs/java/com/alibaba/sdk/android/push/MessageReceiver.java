// Stand-in for Aliyun push's MessageReceiver (the push SDK isn't served here). A message is pushed
// on this machine as a broadcast of ACTION_RECEIVE to the app's receiver: extra "type" is
// "notification" (with "title", "summary" and the other string extras as the extra map) or
// "message" (with "messageId", "title", "content"); this turns it into the matching callback.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("message".equals(intent.getStringExtra("type"))) {
            onMessage(context, new CPushMessage(intent.getStringExtra("messageId"),
                    intent.getStringExtra("title"), intent.getStringExtra("content")));
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!key.equals("type") && !key.equals("title") && !key.equals("summary")) {
                    extraMap.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
        onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), extraMap);
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl);
}
