package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A department (the server's sub-site), filled by Gson, so the field names are the JSON keys. The
 * key id is supplied, not generated.
 */
@DatabaseTable(tableName = "departments")
public class Departments {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
