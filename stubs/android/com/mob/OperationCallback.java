// Stand-in for the MobTech core SDK's OperationCallback (com.mob): the answer to an SDK operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T result);

    void onFailure(Throwable t);
}
