/**
 * Stand-in for the Luban image compression library (OnCompressListener), which no registry here
 * serves. Every call comes on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
