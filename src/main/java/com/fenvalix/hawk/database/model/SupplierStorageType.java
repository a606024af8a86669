package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One storage type (for example "Chilled") that a supplier supports for a product.
 */
@DatabaseTable(tableName = "supplier_storage_type")
public class SupplierStorageType {
	/**
	 * Column names used by the queries in DatabaseManager.
	 */
	public static final String PRODUCT_ID = "product_id_type";
	public static final String SUPPLIER_ID = "supplier_id_type";

	/**
	 * 0 until the row is created. A primitive, so the existence check on a new row looks up 0
	 * rather than null.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = SUPPLIER_ID)
	private int supplierId;
	@DatabaseField
	private String supplierName;
	@DatabaseField
	private String supplierStorageType;
	@DatabaseField(columnName = PRODUCT_ID)
	private int productId;

	public int getId() {
		return id;
	}

	public int getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplierStorageType() {
		return supplierStorageType;
	}

	public void setSupplierStorageType(String supplierStorageType) {
		this.supplierStorageType = supplierStorageType;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}
}
