package com.norletia.livemeeting.sdk.wbrecord.mo;

/**
 * Reply of api/file/getQiNiuToken: where to put a file in storage, the upload token, and the URL
 * the file is served at afterwards.
 */
public class UploadQiniuResp {
    public boolean success;
    public String errorMsg;
    public Data data;

    public static class Data {
        /** Object key in storage. */
        public String filepath;
        /** Final URL of the uploaded file. */
        public String url;
        /** Storage upload token. */
        public String token;
    }
}
