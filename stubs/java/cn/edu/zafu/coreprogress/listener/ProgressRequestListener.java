/**
 * Stand-in for the CoreProgress library (ProgressRequestListener), which no registry here serves:
 * told how many bytes of a request body are written.
 */
package cn.edu.zafu.coreprogress.listener;

public interface ProgressRequestListener {

    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
