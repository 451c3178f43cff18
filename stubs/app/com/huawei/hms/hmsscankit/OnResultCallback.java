// Stand-in for com.huawei.hms.hmsscankit.OnResultCallback (Huawei HMS scan kit, not served): what
// RemoteView calls with the codes it decoded.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] results);
}
