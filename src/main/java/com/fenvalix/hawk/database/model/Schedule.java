/*
 * Stores one schedule id per row of the schedule table, under its own database-generated key
 * idSchedule.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "schedule")
public class Schedule {
	
    @DatabaseField(generatedId = true)
    private Integer idSchedule;
    
	@DatabaseField
	private Integer id;

	/**
	 * Returns the generated row key idSchedule; the stored schedule id column is read through
	 * getScheduleId instead.
	 */
	public Integer getId() {
		return idSchedule;
	}

	public void setId(Integer idSchedule) {
		this.idSchedule = idSchedule;
	}
	
	public int getScheduleId() {
		return id;
	}

	public void setScheduleId(int scheduleId) {
		this.id = scheduleId;
	}



}
