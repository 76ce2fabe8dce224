// Stand-in for the Tencent Open SDK's UiError (com.tencent.tauth): the error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
