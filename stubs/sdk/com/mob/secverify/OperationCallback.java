// Stand-in for MobTech SecVerify (not served): answer of preVerify.
package com.mob.secverify;

import com.mob.secverify.exception.VerifyException;

public interface OperationCallback<T> {

    void onComplete(T data);

    void onFailure(VerifyException e);
}
