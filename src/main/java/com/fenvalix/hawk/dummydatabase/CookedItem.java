/*
 * Represents a cooked food item for temperature checks, carrying a name, a temperature,
 * last-checked, placed and remove times, and check, sub-site and department ids. As a Parcelable
 * it passes between Android components: writeToParcel packs the fields that are set into one
 * Bundle, and CREATOR rebuilds the item through the Parcel constructor, which reads the same keys.
 * As a Thermal it reports fixed limits of -20.0 to 20.0. The interface members that have no
 * backing field return null or 0, and their setters discard the value.
 */
package com.fenvalix.hawk.dummydatabase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.Thermal;

public class CookedItem implements Parcelable, Thermal {

    private static final long serialVersionUID = -1970896240660703374L;

    /**
     * Returns only the name, so the result is null when no name was given.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * The Android framework uses this to unparcel. Each element is built by the Parcel
     * constructor, so one item consumes exactly the single Bundle that writeToParcel wrote.
     */
    public static Creator<CookedItem> CREATOR = new Creator<CookedItem>() {

        @Override
        public CookedItem[] newArray(int size) {
            return new CookedItem[size];
        }

        @Override
        public CookedItem createFromParcel(Parcel source) {
            return new CookedItem(source);
        }
    };

    private String name;
    private Double temperature;
    private Long lastChecked;
    private Long placedTime;
    private Long removeTime;
    /**
     * These ids are boxed so an unset one can be skipped when parceling. Each stays null until a
     * setter runs, because the name-only constructor sets none of them.
     */
    private Integer checkId, subSiteId, departmentId;

    public CookedItem(String name){
        this.name = name;
    }

    /**
     * Bundle getters return 0 or 0.0 for missing keys. The temperature and the times are read only
     * when present, so fields left null at write time come back as null; the ids come back as 0.
     */
    public CookedItem(Parcel source){
        // Exactly one Bundle must be read here, matching the single writeBundle in writeToParcel,
        // or any data that follows in the parcel would be read out of place.
        Bundle bundle = source.readBundle();
        this.name = bundle.getString("name");
        this.temperature = bundle.containsKey("temperature") ? bundle.getDouble("temperature") : null;
        this.lastChecked = bundle.containsKey("lastChecked") ? bundle.getLong("lastChecked") : null;
        this.placedTime = bundle.containsKey("placedTime") ? bundle.getLong("placedTime") : null;
        this.removeTime = bundle.containsKey("removeTime") ? bundle.getLong("removeTime") : null;
        this.checkId = bundle.getInt("checkId");
        this.departmentId = bundle.getInt("departmentId");
        this.subSiteId = bundle.getInt("subSiteId");
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * This unboxes the Integer field, so checkId must have been set by a setter or by the Parcel
     * constructor first; unboxing a null field throws NullPointerException.
     */
    @Override
    public int getCheckId() {
        return checkId;
    }

    /**
     * This is the boxed overload. Passing null makes writeToParcel skip the key, and
     * setCheckId(int) below writes to the same field.
     */
    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    /**
     * departmentId is unboxed the same way as in getCheckId, so the same precondition applies.
     */
    public int getDepartmentId() {
        return departmentId;
    }

    @Override
    public void setDepartmentId(int deparmentId) {
        this.departmentId = deparmentId;
    }

    /**
     * subSiteId is unboxed as well, so it needs a prior setter call or the Parcel constructor.
     */
    public int getSubSiteId() {
        return subSiteId;
    }

    public void setSubSiteId(int subSiteId) {
        this.subSiteId = subSiteId;
    }

    /**
     * Writes the contents of the object into the Parcel as a Bundle.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is always written, while other fields are written only when non-null. The
        // Parcel constructor reads the absent temperature and times back as null, the ids as 0.
        Bundle bundle = new Bundle();
        bundle.putString("name",this.name);

        if (this.checkId != null) {
            bundle.putInt("checkId", this.checkId);
        }
        if (this.temperature != null) {
            bundle.putDouble("temperature", this.temperature);
        }
        if (this.lastChecked != null) {
            bundle.putLong("lastChecked", this.lastChecked);
        }
        if (this.placedTime != null) {
            bundle.putLong("placedTime", this.placedTime);
        }
        if (this.removeTime != null) {
            bundle.putLong("removeTime", this.removeTime);
        }
        if (this.subSiteId != null) {
            bundle.putInt("subSiteId", this.subSiteId);
        }
        if (this.departmentId != null) {
            bundle.putInt("departmentId", this.departmentId);
        }
        dest.writeBundle(bundle);

    }
    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    @Override
    public void setTemperature(Double temp) {
        this.temperature = temp;
    }

    @Override
    public Double getTemperature() {
        return this.temperature;
    }

    /**
     * These bounds ignore the stored temperature, so every CookedItem reports a maximum of 20.0
     * and a minimum of -20.0.
     */
    @Override
    public Double getMaxTemperature() {
        return 20.00;
    }

    @Override
    public Double getMinTemperature() {
        return -20.00;
    }

    @Override
    public void setLastChecked(Long last){
        this.lastChecked = last;
    }

    @Override
    public Long getLastChecked(){
        return this.lastChecked;
    }

    public Long getPlacedTime() {
        return this.placedTime;
    }

    public Long getRemoveTime(){
        return removeTime;
    }

    /**
     * From here the Thermal members without a backing field keep no state: their setters discard
     * the argument and their getters return null or 0 whatever was set before.
     */
    @Override
    public void setCookingMinTemp(final Double temp) {

    }

    @Override
    public Double getCookingMinTemp() {
        return null;
    }
    @Override
    public Double getReheatMinTemp() {
        return null;
    }

    @Override
    public double getMinimumNormalTemperature() {
        return 0;
    }

    @Override
    public void setMinimumNormalTemperature(double minimumNormalTemperature) {

    }

    @Override
    public double getMaximumNormalTemperature() {
        return 0;
    }

    @Override
    public void setMaximumNormalTemperature(double maximumNormalTemperature) {

    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public void setUuid(String uuid) {

    }

    @Override
    public long getTimeoutMinutes() {
        return 0;
    }

    @Override
    public void setTimeoutMinutes(long timeoutMinutes) {

    }

    @Override
    public long getMeasureUpdateTime() {
        return 0;
    }

    @Override
    public void setMeasureUpdateTime(long measureCheckTime) {

    }

    @Override
    public Integer getSubCategoryId() {
        return null;
    }

    @Override
    public String getCorrectiveAction() {
        return null;
    }

    @Override
    public void setCorrectiveAction(String correctiveAction) {

    }

    @Override
    public int getNotificationId() {
        return 0;
    }

    @Override
    public void setNotificationId(int notificationId) {

    }

    /**
     * Setting null leaves the key out on the next parcel write, so the time reads back as null
     * rather than 0.
     */
    public void setRemoveTime(Long removeTime){
        this.removeTime = removeTime;
    }

    public void setPlacedTime(Long placed){
        this.placedTime = placed;
    }

    /**
     * This overload is chosen when a call passes a primitive int, and it writes to the same boxed
     * field as setCheckId(Integer).
     */
    @Override
    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    @Override
    public Check_Cooking.Location getLocation() {
        return null;
    }

    @Override
    public void setReheatMinTemp(Double minTemp) {

    }

    @Override
    public void setCorrectiveActionId(int correctiveActionId) {

    }

}
