/*
 * Top-level Gson shape of an upload reply, where the object under key "f" maps to UploadResult.
 */
package com.fenvalix.hawk.model;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    @SerializedName("f")
    private UploadResult detail;

    public UploadResult getUploadResult() {
        return detail;
    }

    public void setUploadResult(UploadResult detail) {
        this.detail = detail;
    }
}
