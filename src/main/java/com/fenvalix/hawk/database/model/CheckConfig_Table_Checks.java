package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps to checkconfig_temps, a name not derived from the class, so raw queries must use that table
 * name. ORMLite relies on the implicit no-argument constructor, which adding any other constructor
 * would remove.
 */
@DatabaseTable(tableName = "checkconfig_temps")
public class CheckConfig_Table_Checks {
	/**
	 * Public so that query builders can name the column. The checkName field is stored under this
	 * name rather than its own. Changing the value points ORMLite at a column that existing tables
	 * do not have.
	 */
	public static final String CHECK_NAME = "check_config_name";
	
	/**
	 * There is no columnName, so the column is called id. The database assigns it on create, and
	 * it is null before that.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField(columnName = CHECK_NAME)
	private String checkName;
	@DatabaseField
	private String configName;
	@DatabaseField
	private String correctiveActions;
	/**
	 * Every numeric and flag field uses a boxed type, so an unset value reads back as null rather
	 * than 0 or false. Callers must check for null before unboxing.
	 */
	@DatabaseField
	private Integer maximumCoolAtAmbientTime;
	@DatabaseField
	private Integer maximumCoolInChillerTime;
	@DatabaseField
	private Integer maximumCoolTime;
	/**
	 * Temperatures here are Double, so fractional degrees are kept, unlike the int temperatures in
	 * the reheat and item-receipt specific-item tables.
	 */
	@DatabaseField
	private Double maximumCoolEndTemp;
	@DatabaseField
	private Double minimumTemperature;
	@DatabaseField
	private Double maximumTemperature;
	@DatabaseField
	private Double minimumAcceptableTemp;
	@DatabaseField
	private Double minimumAmbientTemp;
	@DatabaseField
	private Double maximumAmbientTemp;
	@DatabaseField
	private Double minimumChilledTemp;
	@DatabaseField
	private Double maximumChilledTemp;
	@DatabaseField
	private Double minimumFrozenTemp;
	@DatabaseField
	private Double maximumFrozenTemp;
	@DatabaseField
	private String daysIncluded;
	@DatabaseField
	private String url;
	@DatabaseField
	private Boolean collectDeliveryReference;
	@DatabaseField
	private Boolean requireQuantity;
	/**
	 * The date offsets are stored as text, so callers parse them and must handle null.
	 */
	@DatabaseField
	private String bestBeforeDateOffset;
	@DatabaseField
	private String useByDateOffset;
	@DatabaseField
	private String locations;
	@DatabaseField
	private Boolean allowEntryOfNewItems;
	@DatabaseField
	private Double stageOneMaximumCoolEndTemp;
	
	
	
	/**
	 * @return the id
	 */
	public Integer getId() {
		// Returns the boxed Integer without unboxing, so this gives null instead of throwing
		// before the row is created.
		return id;
	}

	/**
	 * @return the stageOneMaximumCoolEndTemp
	 */
	public Double getStageOneMaximumCoolEndTemp() {
		return stageOneMaximumCoolEndTemp;
	}

	/**
	 * @param stageOneMaximumCoolEndTemp the stageOneMaximumCoolEndTemp to set
	 */
	public void setStageOneMaximumCoolEndTemp(Double stageOneMaximumCoolEndTemp) {
		this.stageOneMaximumCoolEndTemp = stageOneMaximumCoolEndTemp;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the configName
	 */
	public String getConfigName() {
		return configName;
	}

	/**
	 * @param configName the configName to set
	 */
	public void setConfigName(String configName) {
		this.configName = configName;
	}

	/**
	 * @return the checkName
	 */
	public String getCheckName() {
		return checkName;
	}

	/**
	 * @param checkName the checkName to set
	 */
	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}

	/**
	 * @return the correctiveActions
	 */
	public String getCorrectiveActions() {
		return correctiveActions;
	}

	/**
	 * @param correctiveActions the correctiveActions to set
	 */
	public void setCorrectiveActions(String correctiveActions) {
		this.correctiveActions = correctiveActions;
	}

	/**
	 * @return the maximumCoolAtAmbientTime
	 */
	public Integer getMaximumCoolAtAmbientTime() {
		return maximumCoolAtAmbientTime;
	}

	/**
	 * @param maximumCoolAtAmbientTime the maximumCoolAtAmbientTime to set
	 */
	public void setMaximumCoolAtAmbientTime(Integer maximumCoolAtAmbientTime) {
		this.maximumCoolAtAmbientTime = maximumCoolAtAmbientTime;
	}

	/**
	 * @return the maximumCoolInChillerTime
	 */
	public Integer getMaximumCoolInChillerTime() {
		return maximumCoolInChillerTime;
	}

	/**
	 * @param maximumCoolInChillerTime the maximumCoolInChillerTime to set
	 */
	public void setMaximumCoolInChillerTime(Integer maximumCoolInChillerTime) {
		this.maximumCoolInChillerTime = maximumCoolInChillerTime;
	}

	/**
	 * @return the maximumCoolTime
	 */
	public Integer getMaximumCoolTime() {
		return maximumCoolTime;
	}

	/**
	 * @param maximumCoolTime the maximumCoolTime to set
	 */
	public void setMaximumCoolTime(Integer maximumCoolTime) {
		this.maximumCoolTime = maximumCoolTime;
	}

	/**
	 * @return the maximumCoolEndTemp
	 */
	public Double getMaximumCoolEndTemp() {
		return maximumCoolEndTemp;
	}

	/**
	 * @param maximumCoolEndTemp the maximumCoolEndTemp to set
	 */
	public void setMaximumCoolEndTemp(Double maximumCoolEndTemp) {
		this.maximumCoolEndTemp = maximumCoolEndTemp;
	}

	/**
	 * @return the minimumTemperature
	 */
	public Double getMinimumTemperature() {
		return minimumTemperature;
	}

	/**
	 * @param minimumTemperature the minimumTemperature to set
	 */
	public void setMinimumTemperature(Double minimumTemperature) {
		this.minimumTemperature = minimumTemperature;
	}

	/**
	 * @return the maximumTemperature
	 */
	public Double getMaximumTemperature() {
		return maximumTemperature;
	}

	/**
	 * @param maximumTemperature the maximumTemperature to set
	 */
	public void setMaximumTemperature(Double maximumTemperature) {
		this.maximumTemperature = maximumTemperature;
	}

	/**
	 * @return the minimumAcceptableTemp
	 */
	public Double getMinimumAcceptableTemp() {
		return minimumAcceptableTemp;
	}

	/**
	 * @param minimumAcceptableTemp the minimumAcceptableTemp to set
	 */
	public void setMinimumAcceptableTemp(Double minimumAcceptableTemp) {
		this.minimumAcceptableTemp = minimumAcceptableTemp;
	}

	/**
	 * @return the minimumAmbientTemp
	 */
	public Double getMinimumAmbientTemp() {
		return minimumAmbientTemp;
	}

	/**
	 * @param minimumAmbientTemp the minimumAmbientTemp to set
	 */
	public void setMinimumAmbientTemp(Double minimumAmbientTemp) {
		this.minimumAmbientTemp = minimumAmbientTemp;
	}

	/**
	 * @return the maximumAmbientTemp
	 */
	public Double getMaximumAmbientTemp() {
		return maximumAmbientTemp;
	}

	/**
	 * @param maximumAmbientTemp the maximumAmbientTemp to set
	 */
	public void setMaximumAmbientTemp(Double maximumAmbientTemp) {
		this.maximumAmbientTemp = maximumAmbientTemp;
	}

	/**
	 * @return the minimumChilledTemp
	 */
	public Double getMinimumChilledTemp() {
		return minimumChilledTemp;
	}

	/**
	 * @param minimumChilledTemp the minimumChilledTemp to set
	 */
	public void setMinimumChilledTemp(Double minimumChilledTemp) {
		this.minimumChilledTemp = minimumChilledTemp;
	}

	/**
	 * @return the maximumChilledTemp
	 */
	public Double getMaximumChilledTemp() {
		return maximumChilledTemp;
	}

	/**
	 * @param maximumChilledTemp the maximumChilledTemp to set
	 */
	public void setMaximumChilledTemp(Double maximumChilledTemp) {
		this.maximumChilledTemp = maximumChilledTemp;
	}

	/**
	 * @return the minimumFrozenTemp
	 */
	public Double getMinimumFrozenTemp() {
		return minimumFrozenTemp;
	}

	/**
	 * @param minimumFrozenTemp the minimumFrozenTemp to set
	 */
	public void setMinimumFrozenTemp(Double minimumFrozenTemp) {
		this.minimumFrozenTemp = minimumFrozenTemp;
	}

	/**
	 * @return the maximumFrozenTemp
	 */
	public Double getMaximumFrozenTemp() {
		return maximumFrozenTemp;
	}

	/**
	 * @param maximumFrozenTemp the maximumFrozenTemp to set
	 */
	public void setMaximumFrozenTemp(Double maximumFrozenTemp) {
		this.maximumFrozenTemp = maximumFrozenTemp;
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
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the collectDeliveryReference
	 */
	public Boolean getCollectDeliveryReference() {
		return collectDeliveryReference;
	}

	/**
	 * @param collectDeliveryReference the collectDeliveryReference to set
	 */
	public void setCollectDeliveryReference(Boolean collectDeliveryReference) {
		this.collectDeliveryReference = collectDeliveryReference;
	}

	/**
	 * @return the requireQuantity
	 */
	public Boolean getRequireQuantity() {
		return requireQuantity;
	}

	/**
	 * @param requireQuantity the requireQuantity to set
	 */
	public void setRequireQuantity(Boolean requireQuantity) {
		this.requireQuantity = requireQuantity;
	}

	/**
	 * @return the bestBeforeDateOffset
	 */
	public String getBestBeforeDateOffset() {
		return bestBeforeDateOffset;
	}

	/**
	 * @param bestBeforeDateOffset the bestBeforeDateOffset to set
	 */
	public void setBestBeforeDateOffset(String bestBeforeDateOffset) {
		this.bestBeforeDateOffset = bestBeforeDateOffset;
	}

	/**
	 * @return the useByDateOffset
	 */
	public String getUseByDateOffset() {
		return useByDateOffset;
	}

	/**
	 * @param useByDateOffset the useByDateOffset to set
	 */
	public void setUseByDateOffset(String useByDateOffset) {
		this.useByDateOffset = useByDateOffset;
	}

	/**
	 * @return the locations
	 */
	public String getLocations() {
		return locations;
	}

	/**
	 * @param locations the locations to set
	 */
	public void setLocations(String locations) {
		this.locations = locations;
	}

	/**
	 * @return the allowEntryOfNewItems
	 */
	public Boolean getAllowEntryOfNewItems() {
		return allowEntryOfNewItems;
	}

	/**
	 * @param allowEntryOfNewItems the allowEntryOfNewItems to set
	 */
	public void setAllowEntryOfNewItems(Boolean allowEntryOfNewItems) {
		this.allowEntryOfNewItems = allowEntryOfNewItems;
	}

	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only id and the fields through url are printed. collectDeliveryReference,
		// requireQuantity, locations, allowEntryOfNewItems and stageOneMaximumCoolEndTemp never
		// appear in log output. Null fields print as "null", so a row with id 3 and nothing else
		// set begins "CheckConfig_Table_Checks [id=3, bestBeforeDateOffset=null,
		// useByDateOffset=null".
		return "CheckConfig_Table_Checks [id=" + id + ", bestBeforeDateOffset=" + bestBeforeDateOffset + ", useByDateOffset=" + useByDateOffset + ", configName=" + configName + ", checkName=" + checkName + ", correctiveActions="
				+ correctiveActions + ", maximumCoolAtAmbientTime=" + maximumCoolAtAmbientTime + ", maximumCoolInChillerTime=" + maximumCoolInChillerTime + ", maximumCoolTime=" + maximumCoolTime
				+ ", maximumCoolEndTemp=" + maximumCoolEndTemp + ", minimumTemperature=" + minimumTemperature + ", maximumTemperature=" + maximumTemperature + ", minimumAcceptableTemp="
				+ minimumAcceptableTemp + ", minimumAmbientTemp=" + minimumAmbientTemp + ", maximumAmbientTemp=" + maximumAmbientTemp + ", minimumChilledTemp=" + minimumChilledTemp
				+ ", maximumChilledTemp=" + maximumChilledTemp + ", minimumFrozenTemp=" + minimumFrozenTemp + ", maximumFrozenTemp=" + maximumFrozenTemp + ", daysIncluded=" + daysIncluded
				+ ", url=" + url + "]";
	}
	
	
}
