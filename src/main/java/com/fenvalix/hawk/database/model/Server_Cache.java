/*
 * Holds queued server payload strings in server_cache_table. Each row has a generated key, an
 * uploaded flag and an insert time.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "server_cache_table")
public class Server_Cache {
	
	@DatabaseField(generatedId = true)
	private Integer id;
	
	@DatabaseField
	private String serverPayload;
	
	/**
	 * Boolean object, so a row can hold null as well as true or false.
	 */
	@DatabaseField 
	private Boolean uploaded;
	
	/**
	 * Long object, so it is null until set; callers decide the time unit.
	 */
	@DatabaseField
	private Long insertTime;

	/**
	 * Unboxes the generated key, so it is only valid once the row has been inserted or read.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServerPayload() {
		return serverPayload;
	}

	public void setServerPayload(String serverPayload) {
		this.serverPayload = serverPayload;
	}

	public Boolean getUploaded() {
		return uploaded;
	}

	public void setUploaded(Boolean uploaded) {
		this.uploaded = uploaded;
	}

	@Override
	public String toString() {
		return "Server_Cache [id=" + id + ", serverPayload=" + serverPayload + ", uploaded=" + uploaded + "]";
	}

	public Long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(Long insertTime) {
		this.insertTime = insertTime;
	}
	
	

}
