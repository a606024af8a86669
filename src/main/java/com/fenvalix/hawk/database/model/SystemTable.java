/*
 * Keeps installation and licensing details in systemtable. These include license id and token, a
 * token-expiry flag, install and device identifiers, company and location names and ids, a support
 * message, and last-opened and last-settings-refresh stamps. All values pass through getters and
 * setters unchanged. The key is reached as getSystemId/setSystemId, not by the field name.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "systemtable")
public class SystemTable {
	
	/**
	 * Names the key column systemTableId for the generatedId annotation below.
	 */
	private static final String ID_FIELD_NAME = "systemTableId";
	
	/**
	 * Integer, so it is null until the database assigns it on insert.
	 */
	@DatabaseField(generatedId = true, columnName=ID_FIELD_NAME)
	private Integer systemTableId ;
	
	@DatabaseField
	private String licenseId;
	
	@DatabaseField
	private String installId ;
	
	@DatabaseField
	private String uniqueDeviceIdentifier ;
	
	/**
	 * Primitive boolean, so a row whose flag was never set reads as false.
	 */
	@DatabaseField
	private boolean licenseTokenExpires ;
	
	@DatabaseField
	private String licenseToken ;
	
	@DatabaseField
	private String companyName ;
	
	@DatabaseField
	private String locationName ;
	
	/**
	 * companyId and locationId are Integer, so they can stay null when unknown, unlike a primitive
	 * that would read as 0.
	 */
	@DatabaseField
	private Integer companyId ;
	
	@DatabaseField
	private Integer locationId ;
	
	@DatabaseField
	private String supportMessageText ;
	
	/**
	 * Both stamps are strings, and their format is set by whoever writes them.
	 */
	@DatabaseField
	private String lastOpened;
	
	@DatabaseField
	private String lastSettingsRefresh;
	
	/**
	 * Accessors for systemTableId under the name SystemId.
	 */
	public Integer getSystemId() {
		return systemTableId;
	}

	public void setSystemId(Integer id) {
		this.systemTableId = id;
	}

	public String getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;
	}

	public String getInstallId() {
		return installId;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}

	public String getUniqueDeviceIdentifier() {
		return uniqueDeviceIdentifier;
	}

	public void setUniqueDeviceIdentifier(String uniqueDeviceIdentifier) {
		this.uniqueDeviceIdentifier = uniqueDeviceIdentifier;
	}

	public boolean isLicenseTokenExpires() {
		return licenseTokenExpires;
	}

	public void setLicenseTokenExpires(boolean licenseTokenExpires) {
		this.licenseTokenExpires = licenseTokenExpires;
	}

	public String getLicenseToken() {
		return licenseToken;
	}

	public void setLicenseToken(String licenseToken) {
		this.licenseToken = licenseToken;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Integer getLocationId() {
		return locationId;
	}

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	public String getSupportMessageText() {
		return supportMessageText;
	}

	public void setSupportMessageText(String supportMessageText) {
		this.supportMessageText = supportMessageText;
	}

	public String getLastOpened() {
		return lastOpened;
	}

	public void setLastOpened(String lastOpened) {
		this.lastOpened = lastOpened;
	}

	public String getLastSettingsRefresh() {
		return lastSettingsRefresh;
	}

	public void setLastSettingsRefresh(String lastSettingsRefresh) {
		this.lastSettingsRefresh = lastSettingsRefresh;
	}


}
