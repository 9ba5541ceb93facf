/*
 * A LitePal model that maps a file ID to a local path; extending DataSupport lets LitePal store
 * each instance as a table row with these two fields as columns.
 */
package com.nordato.teacher.bean;

import org.litepal.crud.DataSupport;

public class YunFileDownloadBean extends DataSupport {
    private String fileID;
    private String localPath;

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


}
