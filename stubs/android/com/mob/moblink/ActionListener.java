// Stand-in for the MobTech MobLink SDK's ActionListener (com.mob.moblink): the answer to getMobID.
package com.mob.moblink;

public interface ActionListener<T> {
    void onResult(T result);

    void onError(Throwable t);
}
