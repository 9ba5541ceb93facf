/*
 * Wraps an OkHttp response body so that every read from its source reports the running byte count
 * and the total length to an optional listener.
 */
package com.norletia.open.api.resp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/** A response body that reports its reading progress; done is reported once, at the end. */
public class FileResponseBody extends ResponseBody {

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource source;

    public FileResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built on first use and then cached, so every caller shares one buffered
        // stream and the count is not restarted by a second call.
        if (source == null) {
            source = Okio.buffer(counting(body.source()));
        }
        return source;
    }

    private Source counting(Source in) {
        return new ForwardingSource(in) {
            long total;
            boolean finished;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                // Once the stream has ended, further reads pass through without reports, so
                // done=true reaches the listener only once.
                if (finished) {
                    return n;
                }
                if (n == -1) {
                    finished = true;
                } else {
                    total += n;
                }
                if (listener != null) {
                    // For example, reads of 4096 and 904 bytes followed by end of stream report
                    // (4096, false), (5000, false) and then (5000, true). The length is -1 when it
                    // is unknown.
                    listener.update(total, body.contentLength(), finished);
                }
                return n;
            }
        };
    }
}
