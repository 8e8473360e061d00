// Replacement for Luban (top.zibin:Luban, not served by Maven): the compression callbacks, called on the main looper.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
