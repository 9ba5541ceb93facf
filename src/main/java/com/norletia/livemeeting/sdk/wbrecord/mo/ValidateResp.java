/*
 * Result of the SDK token check: success flag and failure message.
 */
package com.norletia.livemeeting.sdk.wbrecord.mo;

/** Reply of api/auth/validateSdkToken. */
public class ValidateResp {
    public boolean success;
    public String errorMsg;
}
