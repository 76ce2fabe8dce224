// Stand-in for the Alibaba Baichuan trade SDK's AlibcLoginCallback (com.alibaba.baichuan.trade.biz.login):
// the answer to AlibcLogin.showLogin.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String s, String s1);

    void onFailure(int code, String msg);
}
