// Stand-in for com.huawei.hms.hmsscankit.OnErrorCallback (Huawei HMS scan kit, not served): what
// RemoteView calls when its camera fails.
package com.huawei.hms.hmsscankit;

public interface OnErrorCallback {
    void onError(int errorCode);
}
