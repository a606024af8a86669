/*
 * Maps the client table with a generated local key, a separately stored client id and a
 * temperature kept as a string.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "client")
public class Client {
	@DatabaseField(generatedId = true)
	private Integer idClient;
	@DatabaseField
	private Integer id;
	@DatabaseField
	private String clientTemp;

	/**
	 * getId and setId use the generated key idClient, while getClientId and setClientId use the
	 * column named id.
	 */
	public Integer getId() {
		return idClient;
	}

	public void setId(Integer idClient) {
		this.idClient = idClient;
	}

	/**
	 * Unboxes id, so it throws NullPointerException if that column was never set.
	 */
	public int getClientId() {
		return id;
	}

	public void setClientId(int clientId) {
		id = clientId;
	}

	public String getClientTemp() {
		return clientTemp;
	}

	public void setClientTemp(String temperature) {
		clientTemp = temperature;
	}
}
