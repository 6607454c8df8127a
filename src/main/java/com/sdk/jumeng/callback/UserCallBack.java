/*
 * Returns a JMUser on success or an integer error code on failure.
 */
package com.sdk.jumeng.callback;

import com.sdk.jumeng.entity.JMUser;

public interface UserCallBack {
    void onSuccess(JMUser jmUser);

    void onFail(int errorCode);
}
