/*
 * Stores one creator id per row of the createdby table under a separate database-generated key, so
 * the same creator id may appear in many rows.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "createdby")
public class CreatedBy {
	
    @DatabaseField(generatedId = true)
    private Integer idCreatedBy;
    
    @DatabaseField
    private Integer id;
    
	public Integer getIdCreatedBy() {
		return idCreatedBy;
	}
	public void setIdCreatedBy(Integer idCreatedBy) {
		this.idCreatedBy = idCreatedBy;
	}
	
	/**
	 * Unboxes id, so the column must hold a value before this is called.
	 */
	public int getCreatedbyId() {
		return id;
	}
	public void setCreatedById(int createdById) {
		this.id = createdById;
	}

}
