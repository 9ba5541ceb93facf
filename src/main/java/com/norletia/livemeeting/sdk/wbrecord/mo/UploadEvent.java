/*
 * Carries an upload result: a weike id, a URL and an int status, all set by the constructor.
 */
package com.norletia.livemeeting.sdk.wbrecord.mo;

public class UploadEvent {
    public UploadEvent(long weikeId, String url, int status) {
        this.weikeId = weikeId;
        this.url = url;
        this.status = status;
    }

    public long weikeId;
    public String url;
    public int status;
}
