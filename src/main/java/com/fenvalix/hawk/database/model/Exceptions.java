/*
 * ORMLite stores one row per schedule exception in the exceptions table. Callers fill the object
 * through its setters, including setId, and only the id and schedule can be read back through this
 * class.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An exception (a date and time span) of a check schedule. The key id is supplied by the server.
 */
@DatabaseTable(tableName = "exceptions")
public class Exceptions {

	/**
	 * Primitive with a supplied key, so an object whose setId was never called saves under key 0,
	 * and two such rows collide.
	 */
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String dateCreated;
	@DatabaseField
	private String date;
	@DatabaseField
	private int startTime;
	@DatabaseField
	private int endTime;
	@DatabaseField
	private String schedule;
	@DatabaseField
	private String createdBy;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
