package com.calsazo.livemeeting.sdk.domain;

/**
 * Result of sending whiteboard data.
 */
interface IWBSendResult<T> {
    void onSendResult(T data, boolean success);
}
