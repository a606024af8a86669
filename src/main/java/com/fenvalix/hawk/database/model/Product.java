/*
 * Maps rows of the products table and exposes them through deliveryField, so callers can handle
 * products by id, name and supplier flag. Minimum cooking and reheat temperatures are stored as
 * doubles.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "products")
public class Product implements deliveryField{
	
	/**
	 * id = true: the key is supplied by the caller, not generated, so setId must run before
	 * insert.
	 */
	@DatabaseField(id = true)
	private int id ;

	@DatabaseField
	private String name ;
	
	@DatabaseField
	private double cookinMinTemp;
	
	@DatabaseField
	private double reheatMinTemp;
	
	
	@Override
	public int getId() {
		return id;
	}
	
	public double getCookinMinTemp() {
		return cookinMinTemp;
	}

	public void setCookinMinTemp(double cookinMinTemp) {
		this.cookinMinTemp = cookinMinTemp;
	}

	public double getReheatMinTemp() {
		return reheatMinTemp;
	}

	public void setReheatMinTemp(double reheatMinTemp) {
		this.reheatMinTemp = reheatMinTemp;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Always false, which lets code holding a deliveryField tell a Product apart from
	 * implementations that answer true.
	 */
	@Override
	public boolean isSupplier() {
		return false ;
	}
	
}
