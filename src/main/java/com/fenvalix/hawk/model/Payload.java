/*
 * Gson-mapped holder for the two boolean flags "uploadSuccess" and "success" in an upload reply;
 * each stays false when its key is absent from the JSON.
 */
package com.fenvalix.hawk.model;

import com.google.gson.annotations.SerializedName;

public class Payload {
    @SerializedName("uploadSuccess")
    private boolean uploadSuccess;

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }
}
