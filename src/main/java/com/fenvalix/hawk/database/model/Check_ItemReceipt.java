/*
 * Maps one row of check_itemreceipt, the record of a delivered product checked on receipt:
 * product, supplier, delivery mode, thermometer, dates, quantities, temperature, acceptance and
 * corrective action, plus server sync fields. All methods but toString read or write one field,
 * and a few accessor names differ from the field they use, such as getFoodType for deliveryModeId,
 * getThermometerSerial for thermometerSerialNumber and getThermometerType for thermometerTypeId.
 * useByDate and bestBeforeDate are kept as strings, so the class does no date parsing.
 */
package com.fenvalix.hawk.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "check_itemreceipt")
public class Check_ItemReceipt {

	/**
	 * The generated key is a primitive int, so a new object reports 0 rather than null until it is
	 * saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String dateTime;
	@DatabaseField
	private String receiptId;
	@DatabaseField
	private int productId;
	@DatabaseField
	private int supplierId;
	@DatabaseField
	private int userId;
	@DatabaseField
	private int deliveryModeId;
	@DatabaseField
	private int thermometerTypeId;
	@DatabaseField
	private String thermometerSerialNumber;
	@DatabaseField
	private String deliveryReference;
	@DatabaseField
	private int itemQuantity;
	@DatabaseField
	private String useByDate;
	@DatabaseField
	private String productName;
	@DatabaseField
	private String bestBeforeDate;
	@DatabaseField
	private int checkId;
	@DatabaseField
	private int departmentId;
	/**
	 * Boxed, so acceptance has three states: true, false, or null when no decision was stored.
	 */
	@DatabaseField
	private Boolean isAccepted;
	@DatabaseField
	private String uuid;
	@DatabaseField
	private int thermometerId;
	@DatabaseField
	private String correctiveAction;
	@DatabaseField
	private int correctiveActionId;

	@DatabaseField
	private int serverResultId;
	@DatabaseField
	private int lastUploadAttempt;
	/**
	 * Nullable so that a missing reading stays distinct from 0.0.
	 */
	@DatabaseField(canBeNull = true)
	private Double temp;
	/**
	 * items and itemQuantity are separate columns; the one-argument constructor sets only items.
	 */
	@DatabaseField
	int items;

	public Check_ItemReceipt() {
		//blank constructor
	}

	/**
	 * Sets only items. Every other field keeps its default of null or 0, and id stays 0 until the
	 * row is saved.
	 */
	public Check_ItemReceipt(int newOrderItems) {
		items = newOrderItems;
	}

	@Override
	public String toString() {
		return "Check_ItemReceipt [id=" + id + ", dateTime=" + dateTime + ", itemQuantity="
				+ itemQuantity + ", items=" + items + ", correctiveAction=" + correctiveAction + ", temp=" + temp
				+ ", lastUploadAttempt=" + lastUploadAttempt + ", serverResultId=" + serverResultId
				+ "]";
	}

	public int getItems() {
		return items;
	}
	public void setItems(int items) {
		this.items = items;
	}
	public int getServerResultId() {
		return serverResultId;
	}

	public void setServerResultId(int serverResultId) {
		this.serverResultId = serverResultId;
	}

	public int getLastUploadAttempt() {
		return lastUploadAttempt;
	}

	public void setLastUploadAttempt(int lastUploadAttempt) {
		this.lastUploadAttempt = lastUploadAttempt;
	}

	public Double getTemp() {
		return temp;
	}

	public void setTemp(Double temperature) {
		temp = temperature;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	/**
	 * Boxes the int key, so this never returns null.
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Unboxes the argument into the primitive key, so passing null throws NullPointerException.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(int supplierId) {
		this.supplierId = supplierId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Reads and writes the deliveryModeId column; the class has no food type column of its own.
	 */
	public int getFoodType() {
		return deliveryModeId;
	}

	public void setFoodType(int foodType) {
		deliveryModeId = foodType;
	}

	public String getUseByDate() {
		return useByDate;
	}

	public void setUseByDate(String useByDate) {
		this.useByDate = useByDate;
	}

	public String getBestBeforeDate() {
		return bestBeforeDate;
	}

	public void setBestBeforeDate(String bestBeforeDate) {
		this.bestBeforeDate = bestBeforeDate;
	}

	public int getCheckId() {
		return checkId;
	}

	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public Boolean getIsAccepted() {
		return isAccepted;
	}

	public void setIsAccepted(Boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getThermometerId() {
		return thermometerId;
	}

	public void setThermometerId(int thermometerId) {
		this.thermometerId = thermometerId;
	}

	public String getDeliveryReference() {
		return deliveryReference;
	}

	public void setDeliveryReference(String deliveryReference) {
		this.deliveryReference = deliveryReference;
	}

	public String getCorrectiveAction() {
		return correctiveAction;
	}

	public void setCorrectiveAction(String correctiveAction) {
		this.correctiveAction = correctiveAction;
	}

	public int getCorrectiveActionId() {
		return correctiveActionId;
	}

	public void setCorrectiveActionId(int correctiveActionId) {
		this.correctiveActionId = correctiveActionId;
	}

	public String getThermometerSerial() {
		return thermometerSerialNumber;
	}

	public void setThermometerSerial(String thermometerSerialNumber) {
		this.thermometerSerialNumber = thermometerSerialNumber;
	}

	public int getThermometerType() {
		return thermometerTypeId;
	}

	public void setThermometerType(int thermometerTypeId) {
		this.thermometerTypeId = thermometerTypeId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String name) {
		productName = name;
	}
}
