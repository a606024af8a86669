/*
 * Maps rows of the thermometers table: a generated local key plus a separate serverId and
 * thermometerId, a name and creation date, client, site and optional subsite, the adding user, and
 * calibration status and date. It also holds a type id, a serial number and a check id. Date
 * values are plain strings. The local key has no setter and is only filled by ORMLite.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "thermometers")
public class Thermometers {

	/**
	 * Generated local key, distinct from serverId and thermometerId, and set by ORMLite on insert
	 * or read.
	 */
	@DatabaseField(generatedId = true)
	private Integer id ;

	@DatabaseField
	private Integer serverId ;

	@DatabaseField
	private String name ;

	@DatabaseField
	private String dateCreated;

	@DatabaseField
	private Boolean isEnabled ;

	@DatabaseField
	private String client ;

	@DatabaseField
	private String site ;

	/**
	 * canBeNull = true states that subsite may be stored as null.
	 */
	@DatabaseField(canBeNull = true)
	private String subsite ;

	@DatabaseField
	private int addByUser ;

	@DatabaseField
	private String lastCalibrated ;

	@DatabaseField
	private Boolean isCalibrated ;

	/**
	 * The type id is stored as a String, and it is read and written through
	 * getThermometerType/setThermometerType.
	 */
	@DatabaseField
	private
	String thermometerTypeId ;

	@DatabaseField
	private String thermometerSerialNo ;

	/**
	 * checkId and thermometerId are primitive ints, so they read as 0 when never set.
	 */
	@DatabaseField
	private int checkId ;

	@DatabaseField
	private int thermometerId ;

	/**
	 * ORMLite needs this no-argument constructor to build objects for rows it reads.
	 */
	public Thermometers(){}

	public Thermometers(String name){

	}

	/**
	 * No matching setter exists, so the key only ever comes from ORMLite.
	 */
	public Integer getId() {
		return id;
	}

	public Integer getServerId() {
		return serverId;
	}

	public void setServerId(Integer serverId) {
		this.serverId = serverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public Boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getSubsite() {
		return subsite;
	}

	public void setSubsite(String subsite) {
		this.subsite = subsite;
	}

	public int getAddByUser() {
		return addByUser;
	}

	public void setAddByUser(int addByUser) {
		this.addByUser = addByUser;
	}

	public String getLastCalibrated() {
		return lastCalibrated;
	}

	public void setLastCalibrated(String lastCalibrated) {
		this.lastCalibrated = lastCalibrated;
	}

	public Boolean getIsCalibrated() {
		return isCalibrated;
	}

	public void setIsCalibrated(Boolean isCalibrated) {
		this.isCalibrated = isCalibrated;
	}

	public String getThermometerType() {
		return thermometerTypeId;
	}

	public void setThermometerType(String thermometerTypeId) {
		this.thermometerTypeId = thermometerTypeId;
	}

	public String getThermometerSerial() {
		return thermometerSerialNo;
	}

	public void setThermometerSerial(String thermometerSerialNo) {
		this.thermometerSerialNo = thermometerSerialNo;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}
	
	public int getThermometerId() {
		return thermometerId;
	}

	public void setThermometerId(int thermometerId) {
		this.thermometerId = thermometerId;
	}

}
