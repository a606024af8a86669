package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A supplier, filled by Gson, so the field names are the JSON keys. The key id is supplied, not
 * generated.
 */
@DatabaseTable(tableName = "suppliers")
public class Supplier implements deliveryField {

	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String name;

	/**
	 * The same value as getId.
	 */
	public int getSupplierId() {
		return id;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Always true, which marks this entry as a supplier wherever deliveryField values are mixed.
	 */
	@Override
	public boolean isSupplier() {
		return true;
	}
}
