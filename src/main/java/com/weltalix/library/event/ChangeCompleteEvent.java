/*
 * Mutable holder for one success flag, false until setSuccess changes it.
 */
package com.weltalix.library.event;

public class ChangeCompleteEvent {

    boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
