// Stand-in for the Tencent Open SDK's IUiListener (com.tencent.tauth): the QQ share answer the app's
// screens implement; QQ sharing is not rebuilt here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
