/*
 * Gson model of the "f" object of an upload reply: a status string, a report string and a nested
 * Payload of flags.
 */
package com.fenvalix.hawk.model;

import com.google.gson.annotations.SerializedName;

public class UploadResult {
    /**
     * SyncPacketService reads this same "Status" key with JSONObject.getInt and treats 1 as
     * success.
     */
    @SerializedName("Status")
    private String Status;

    @SerializedName("Report")
    private String Report;

    @SerializedName("Payload")
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReport() {
        return Report;
    }

    public void setReport(String report) {
        Report = report;
    }
}
