package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for checkconfigurationschedules. It uses id = true, not generatedId, so the id is never
 * generated. The caller must set it before create, and ORMLite matches updates and deletes by it.
 */
@DatabaseTable(tableName = "checkconfigurationschedules")
public class CheckConfigurationSchedules {
	@DatabaseField(id = true)
	private Integer id;
	
	@DatabaseField(canBeNull = true)
	private Boolean allowExtraChecks;
	@DatabaseField(canBeNull = true)
	private String startDate;
	@DatabaseField(canBeNull = true)
	private String endDate;
	@DatabaseField(canBeNull = true)
	private Boolean isEnabled;
	@DatabaseField(canBeNull = true)
	private Boolean queOverdue;
	/**
	 * periodLength and checksPerPeriod are primitive int and cannot hold null in Java. An unset
	 * value is 0 despite canBeNull.
	 */
	@DatabaseField(canBeNull = true)
	private int periodLength;
	@DatabaseField(canBeNull = true)	
	private int checksPerPeriod;
	@DatabaseField(canBeNull = true)	
	private Boolean enforceLimit;
	@DatabaseField(canBeNull = true)	
	private String client;
	@DatabaseField(canBeNull = true)	
	private String createdBy;
	@DatabaseField(canBeNull = true)	
	private String updatedBy;
	@DatabaseField(canBeNull = true)	
	private String daysIncluded;
	@DatabaseField(canBeNull = true)	
	private String exceptions;
	@DatabaseField(canBeNull = true)	
	private String checks;

	/**
	 * Constructor
	 */
	public CheckConfigurationSchedules() {
	
	}

	/**
	 * @return the id
	 */
	public int getId() {
		// The Integer is unboxed here, so this throws NullPointerException while no id has been
		// set.
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		// The int is boxed on assignment, so the id cannot be reset to null through this setter.
		this.id = id;
	}

	/**
	 * @return the allowExtraChecks
	 */
	public Boolean getAllowExtraChecks() {
		return allowExtraChecks;
	}

	/**
	 * @param allowExtraChecks the allowExtraChecks to set
	 */
	public void setAllowExtraChecks(Boolean allowExtraChecks) {
		this.allowExtraChecks = allowExtraChecks;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the isEnabled
	 */
	public Boolean getIsEnabled() {
		return isEnabled;
	}

	/**
	 * @param isEnabled the isEnabled to set
	 */
	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * @return the queOverdue
	 */
	public Boolean getQueOverdue() {
		return queOverdue;
	}

	/**
	 * @param queOverdue the queOverdue to set
	 */
	public void setQueOverdue(Boolean queOverdue) {
		this.queOverdue = queOverdue;
	}

	/**
	 * @return the periodLength
	 */
	public int getPeriodLength() {
		return periodLength;
	}

	/**
	 * @param periodLength the periodLength to set
	 */
	public void setPeriodLength(int periodLength) {
		this.periodLength = periodLength;
	}

	/**
	 * @return the checksPerPeriod
	 */
	public int getChecksPerPeriod() {
		return checksPerPeriod;
	}

	/**
	 * @param checksPerPeriod the checksPerPeriod to set
	 */
	public void setChecksPerPeriod(int checksPerPeriod) {
		this.checksPerPeriod = checksPerPeriod;
	}

	/**
	 * @return the enforceLimit
	 */
	public Boolean getEnforceLimit() {
		return enforceLimit;
	}

	/**
	 * @param enforceLimit the enforceLimit to set
	 */
	public void setEnforceLimit(Boolean enforceLimit) {
		this.enforceLimit = enforceLimit;
	}

	/**
	 * @return the client
	 */
	public String getClient() {
		return client;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the updatedBy
	 */
	public String getUpdatedBy() {
		return updatedBy;
	}

	/**
	 * @param updatedBy the updatedBy to set
	 */
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * @return the daysIncluded
	 */
	public String getDaysIncluded() {
		return daysIncluded;
	}

	/**
	 * @param daysIncluded the daysIncluded to set
	 */
	public void setDaysIncluded(String daysIncluded) {
		this.daysIncluded = daysIncluded;
	}

	/**
	 * @return the exceptions
	 */
	public String getExceptions() {
		return exceptions;
	}

	/**
	 * @param exceptions the exceptions to set
	 */
	public void setExceptions(String exceptions) {
		this.exceptions = exceptions;
	}

	/**
	 * @return the checks
	 */
	public String getChecks() {
		return checks;
	}

	/**
	 * @param checks the checks to set
	 */
	public void setChecks(String checks) {
		this.checks = checks;
	}

	
	
	
}
