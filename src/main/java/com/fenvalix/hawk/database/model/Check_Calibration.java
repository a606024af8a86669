package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row type for check_calibration. dateTime is an int column, unlike the text dateTime in
 * Check_Cleaning.
 */
@DatabaseTable(tableName = "check_calibration")
public class Check_Calibration {
	private static final String ID_FIELD_NAME = "calibrationId";
	private static final String USERS_ID_FIELD_NAME = "userId";
	private static final String THERMOMETERS_ID_FIELD_NAME = "thermometerId";

	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer calibrationId;

	@DatabaseField()
	private int dateTime;
	/**
	 * foreign = true stores only the referenced row's id in the named column. foreignAutoRefresh
	 * loads the whole object each time this row is read, which costs one extra query per foreign
	 * field.
	 */
	@DatabaseField(columnName = USERS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	Users users;
	@DatabaseField(columnName = THERMOMETERS_ID_FIELD_NAME, foreign = true, foreignAutoRefresh = true)
	Thermometers thermometers;
	@DatabaseField
	private int calibrationType;

	/**
	 * No-argument constructor, which is required in order to not break ORM
	 */
	public Check_Calibration() {

	}

	/**
	 * Constructor for checking calibrations
	 *
	 * @param users
	 *            The user performing the calibration
	 */
	public Check_Calibration(Users users) {
		// Each constructor sets only one of users and thermometers. The other stays null, and a
		// null foreign object is stored as a NULL column.
		super();
		this.users = users;
	}

	/**
	 * Constructor for checking calibrations
	 *
	 * @param thermometers
	 *            The thermometer being calibrated
	 */
	public Check_Calibration(Thermometers thermometers) {
		super();
		this.thermometers = thermometers;
	}


	/**
	 * @return the calibrationId
	 */
	public Integer getCalibrationId() {
		// Returns the boxed Integer, so this is null rather than an exception before the row is
		// created.
		return calibrationId;
	}

	/**
	 * @param calibrationId
	 *            the calibrationId to set
	 */
	public void setCalibrationId(Integer calibrationId) {
		this.calibrationId = calibrationId;
	}

	/**
	 * @return the dateTime
	 */
	public int getDateTime() {
		return dateTime;
	}

	/**
	 * @param dateTime
	 *            the dateTime to set
	 */
	public void setDateTime(int dateTime) {
		this.dateTime = dateTime;
	}


	/**
	 * @return the calibrationType
	 */
	public int getCalibrationType() {
		return calibrationType;
	}

	/**
	 * @param calibrationType
	 *            the calibrationType to set
	 */
	public void setCalibrationType(int calibrationType) {
		this.calibrationType = calibrationType;
	}

}
