package com.fenvalix.hawk.model;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level response wrapper. The body sits under the JSON key "f".
 */
public class ServerResponse {
    @SerializedName("f")
    private F detail;

    public F getF() {
        return detail;
    }

    public void setF(F detail) {
        this.detail = detail;
    }
}
