/*
 * Reports a finished download's File, or a failure with no details.
 */
package com.nordato.teacher.adapter;

import java.io.File;

public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    void onDownloadFailed();
}
