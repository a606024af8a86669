/*
 * Maps rows of the correctiveactions table to objects through ORMLite annotations. Each column is
 * a field with a plain getter and setter. Title and description are held as ints, and checkId is a
 * plain int column.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "correctiveactions")
public class CorrectiveActions {

	/**
	 * id = true makes this the primary key, and the caller must set it before insert because the
	 * database does not generate it.
	 */
	@DatabaseField(id = true)
	private Integer id ;

	@DatabaseField
	private int title;

	@DatabaseField
	private int orderPosition;

	@DatabaseField
	private int description;

	@DatabaseField
	private int checkId;

	/**
	 * Unboxes the Integer id, so setCorrectiveActionId must have run, or the row must have been
	 * read, before this is called.
	 */
	public int getCorrectiveActionId() {
		return id;
	}

	public void setCorrectiveActionId(int correctiveActionId) {
		this.id = correctiveActionId;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public int getOrderPosition() {
		return orderPosition;
	}

	public void setOrderPosition(int orderPosition) {
		this.orderPosition = orderPosition;
	}

	public int getDescription() {
		return description;
	}

	public void setDescription(int description) {
		this.description = description;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

}
