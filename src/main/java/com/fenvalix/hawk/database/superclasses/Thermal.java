/*
 * Declares the contract for a temperature-checked record: identity and name, current reading,
 * allowed bounds, normal range, corrective action, timeout, timestamps and per-mode minimum
 * temperatures. Extending Serializable lets implementing classes be serialized.
 */
package com.fenvalix.hawk.database.superclasses;

import com.fenvalix.hawk.database.model.Check_Cooking;

import java.io.Serializable;

public interface Thermal extends Serializable {
	
	public abstract Double getMinTemperature();

	public abstract Double getMaxTemperature();

	public abstract String getUuid();

	public abstract void setUuid(String uuid);

	public abstract void setDepartmentId(int id);

	public abstract String getName();

	/**
	 * Boxed so a missing reading can be null, which MeasureableItem.ComparatorTemperature sorts
	 * first.
	 */
	public Double getTemperature();

	public void setTemperature(Double temp);
	
	public void setCorrectiveAction(String correctiveAction);

	public void setCorrectiveActionId(int id);
	
	public abstract long getTimeoutMinutes();

	public abstract void setTimeoutMinutes(long min);

	public abstract void setNotificationId(int notificationId);

	public abstract int getNotificationId();

	public abstract int getCheckId();

	public abstract void setCheckId(int checkId);

	public abstract long getMeasureUpdateTime();

	public abstract void setMeasureUpdateTime(long mUTime);

	public abstract void setMinimumNormalTemperature(double mn);
	
	public abstract double getMinimumNormalTemperature();

	public abstract void setMaximumNormalTemperature(double mx);

	public abstract double getMaximumNormalTemperature();

	public abstract Check_Cooking.Location getLocation();

	public abstract Long getLastChecked();

	public abstract void setLastChecked(Long lastCheckedTime);

	public abstract Double getCookingMinTemp();

	public abstract void setCookingMinTemp(Double cMinTemp);

	public abstract Double getReheatMinTemp();

	public abstract void setReheatMinTemp(Double val);

	public abstract String getCorrectiveAction();

	/**
	 * Lacks the abstract modifier that its neighbours have, but interface methods are implicitly
	 * abstract, so the contract is the same.
	 */
	Integer getSubCategoryId();

}
