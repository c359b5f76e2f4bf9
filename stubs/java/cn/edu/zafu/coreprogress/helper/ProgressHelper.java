/**
 * Stand-in for the CoreProgress library (ProgressHelper), which no registry here serves: wraps an
 * OkHttp request body so that the listener hears how many bytes have been written.
 */
package cn.edu.zafu.coreprogress.helper;

import cn.edu.zafu.coreprogress.listener.ProgressRequestListener;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressHelper {

    /**
     * 没有监听时原样返回
     */
    public static RequestBody addProgressRequestListener(final RequestBody requestBody, final ProgressRequestListener listener) {
        if (listener == null) {
            return requestBody;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onRequestProgress(written, total, written == total);
                    }
                });
                requestBody.writeTo(progressSink);
                progressSink.flush();
            }
        };
    }
}
