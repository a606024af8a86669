/*
 * Maps rows of the items table: a generated key, a name, acceptance-criteria text, a storage type
 * id and a link to a Supplier row. ORMLite fills the supplier object automatically when an item is
 * loaded.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "items")
public class Items {

	/**
	 * Public so other code can name the key column in queries without repeating the string.
	 */
	public static final String ID_FIELD_NAME = "itemId";
	private static final String SUPPIERS_ID_FIELD_NAME = "supplierId";

	@DatabaseField(columnName=ID_FIELD_NAME, generatedId = true)
	public Integer itemId ;

	@DatabaseField
	public String name ;
	
	@DatabaseField
	private String acceptanceCriteriaText;

	@DatabaseField
	private int storageTypeId;
	
	/**
	 * foreign = true stores only the Supplier's id in the supplierId column. foreignAutoRefresh
	 * makes ORMLite query and fill the whole Supplier each time an Items row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh=true, columnName = "supplierId")
	Supplier suppliers ;
	
	/**
	 * ORMLite needs the no-argument constructor to build objects for rows it reads.
	 */
	public Items(){}
	
	public Items(String name){
		this.name = name ; 
	}
	
	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAcceptanceCriteriaText() {
		return acceptanceCriteriaText;
	}

	public void setAcceptanceCriteriaText(String acceptanceCriteriaText) {
		this.acceptanceCriteriaText = acceptanceCriteriaText;
	}

	public int getStorageTypeId() {
		return storageTypeId;
	}

	public void setStorageTypeId(int storageTypeId) {
		this.storageTypeId = storageTypeId;
	}
	

	
	
	
}
