/*
 * Returns either the updated JMUpdateUserEcpm or an error code with a message.
 */
package com.sdk.jumeng.callback;

import com.sdk.jumeng.entity.JMUpdateUserEcpm;

public interface UpdateUserEcpmCallback {
    void onSuccess(JMUpdateUserEcpm jmUpdateUserEcpm);

    void onFail(int errorCode, String errorMsg);
}
