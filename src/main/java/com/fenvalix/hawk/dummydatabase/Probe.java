package com.fenvalix.hawk.dummydatabase;

/**
 * A thermometer probe being calibrated, and the calibration result that is sent to the server
 * through Gson, so the field names are the server's keys.
 */
public class Probe {

    /**
     * The water the probe is calibrated in: iced or boiling.
     */
    public enum Mode {
        ICY, BOILING
    }

    private String name;
    private String detail;
    private int id;
    private String type;

    private String correctiveAction;
    private int correctiveActionId;
    private Mode waterTemp;
    private Double calibrationReading;
    private String dateTime;
    private int checkId;
    private int thermometerId;
    private int departmentId;
    private Double temperature;
    private String userId;
    private String localRecordId;
    /**
     * 1 for boiling water, 0 for iced water.
     */
    private int calibrationType;

    /**
     * @param detail the probe's serial or Bluetooth address
     */
    public Probe(String name, String detail, int id, String type) {
        this.name = name;
        this.detail = detail;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public void setCorrectiveAction(String correctiveAction) {
        this.correctiveAction = correctiveAction;
    }

    public void setCorrectiveActionId(int correctiveActionId) {
        this.correctiveActionId = correctiveActionId;
    }

    public void setWaterTemp(Mode waterTemp) {
        this.waterTemp = waterTemp;
    }

    public void setCalibrationReading(Double calibrationReading) {
        this.calibrationReading = calibrationReading;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    public void setThermometerId(int thermometerId) {
        this.thermometerId = thermometerId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLocalRecordId(String localRecordId) {
        this.localRecordId = localRecordId;
    }

    public void setCalibrationType(int calibrationType) {
        this.calibrationType = calibrationType;
    }
}
