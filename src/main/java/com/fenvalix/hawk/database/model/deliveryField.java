/*
 * Shared view of an id, a name and a supplier flag. Product implements it and answers false to
 * isSupplier.
 */
package com.fenvalix.hawk.database.model;

public interface deliveryField {

	public int getId();
	public String getName();
	public boolean isSupplier();
}
