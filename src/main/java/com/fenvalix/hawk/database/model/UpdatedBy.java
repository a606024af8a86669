/*
 * Stores one updater id per row of the updatedby table under a separate database-generated key
 * idUpdatedBy.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "updatedby")
public class UpdatedBy {
	
    @DatabaseField(generatedId = true)
    private Integer idUpdatedBy;
    
    @DatabaseField
    private Integer id;
    
	/**
	 * Returns the generated key idUpdatedBy, while getUpdatedbyId returns the stored id column.
	 */
	public Integer getId() {
		return idUpdatedBy;
	}
	public void setId(Integer idUpdatedBy) {
		this.idUpdatedBy = idUpdatedBy;
	}
	
	public int getUpdatedbyId() {
		return id;
	}
	public void setUpdatedById(int updatedById) {
		this.id = updatedById;
	}

}
