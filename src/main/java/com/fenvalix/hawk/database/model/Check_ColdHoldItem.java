/*
 * Maps rows of the coldholditems table through ORMLite; the id is a plain id column rather than a
 * generated one, so callers must supply it before a row is created.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "coldholditems")
public class Check_ColdHoldItem {

	@SuppressWarnings("unused")
	@DatabaseField(id = true)
	public Integer id;

	@SuppressWarnings("unused")
	@DatabaseField
	public String name;

	@SuppressWarnings("unused")
	@DatabaseField
	private String acceptanceCriteriaText;

	@SuppressWarnings("unused")
	@DatabaseField
	private int storageTypeId;
	/**
	 * With foreign = true, ORMLite stores only the supplier's id in this row.
	 */
	@SuppressWarnings("unused")
	@DatabaseField(foreign = true)
	Supplier suppliers;

}
