// Stand-in for Aliyun push's CommonCallback (the push SDK isn't served here): what register answers.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
