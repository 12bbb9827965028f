/*
 * Receives the outcome of a face resource request through one of success, error or cancel. Each
 * error code constant is paired with a message that VSFaceResourceService passes as errInfo.
 */
package com.synerel.sdk.makeup.android.vsface;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * All callbacks occur on main-thread.
 *
 * @see VSFaceResourceService
 */
@MainThread
public interface VSFaceResourceCallback {

    int ERR_UNKNOWN = -100000;
    String MSG_UNKNOWN = "";

    int ERR_INVALID_NETWORK = -100001;
    String MSG_INVALID_NETWORK = "当前网络不可用";

    int ERR_NONE_SO = -1001000;
    String MSG_NONE_SO = "缺少库文件";

    int ERR_NONE_MODEL = -1001002;
    String MSG_NONE_MODEL = "缺少模型文件";

    int ERR_SO_LOAD_FAILED = -1001001;
    String MSG_SO_LOAD_FAILED = "库加载失败";

    void onSuccess(@NonNull VSFaceResource makeupInfo);

    void onError(int errNo, String errInfo);

    void onCancel();

}
