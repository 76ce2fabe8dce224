// Stand-in for the Alibaba Baichuan trade SDK's AlibcLoginCallback (com.alibaba.baichuan.trade.biz.login):
// the answer to AlibcLogin.showLogin.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String userId, String userNick);

    void onFailure(int code, String msg);
}
