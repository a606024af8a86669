/*
 * Plain serializable holder pairing one string value with two flags, one marking the value as
 * recorded and one as paired; it is the payload type passed to
 * BLEServiceCallbacks.ServiceCallbacks.onDataReceived.
 */
package obvato.wrapper.model;

import java.io.Serializable;

public class Data implements Serializable {
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Null until setValue is called; both boolean flags start false.
     */
    private String value;

    public boolean isRecorded() {
        return isRecorded;
    }

    public void setRecorded(boolean recorded) {
        isRecorded = recorded;
    }

    private boolean isRecorded;
    private boolean isPaired;

    public boolean isPaired() {
        return isPaired;
    }

    public void setPaired(boolean paired) {
        isPaired = paired;
    }
}
