/*
 * Holds a delivery item as plain values, with the food item and supplier kept as strings, and
 * rebuilds it from a Parcel through CREATOR, which reads one Bundle under fixed keys. Items sort
 * by food item name, with nulls first. rejectOnDate rejects an expiry less than three weeks ahead,
 * and the temperature check uses the fixed range from 0 to 100. The other Thermal members return
 * null or 0 and ignore their arguments.
 */
package com.fenvalix.hawk.dummydatabase;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.Thermal;

import java.text.DecimalFormat;

/**
 * The temperature range and date test here use their own values and do not read DeliveryCheck's.
 */
public class DeliveryItemContainer implements Comparable<DeliveryItemContainer>, Thermal{

	public enum DateType {
		BEST_BEFORE,
		USE_BY
	}
	
	public enum Condition {
		ACCEPT("Accept"),
		REJECT("Reject");
		
		private String string;
		
		private Condition(String str) {
			string = str;
		}
		
		@Override
		public String toString() {
			return string;
		}
	}
	
	public enum ItemType {
		AMBIENT,
		CHILLED,
		FROZEN;
	}
	
	public enum FoodType {
		AMBIENT,
		CHILLED,
		FROZEN;
	}
	
	private Double temperature;
	private String foodItem;
	private String supplier;
	private Integer quantity;
	private Long date;
	private DateType dateType;
	private Condition condition;
	private ItemType itemType;
	private FoodType foodType;
	private boolean editable = true;
	/**
	 * The container's own fields, each set through the accessors below or read from a Bundle by
	 * the Parcel constructor.
	 */
	private static final long serialVersionUID = 6068133586607593926L;
	private int checkId;
	/**
	 * Both ids are primitives, so they read 0 until their setters run, and the Parcel constructor
	 * never fills them.
	 */
	private int departmentId;
	
	/**
	 * Leaves every object field null, editable true and both ids 0.
	 */
	public DeliveryItemContainer() {
		
	}
	
	/**
	 * Bundle.getLong, getDouble and getInt return 0 for a missing key, so date, temperature and
	 * quantity are never null after this constructor. The keys "itemName" and "supplierName" fill
	 * foodItem and supplier.
	 */
	public DeliveryItemContainer(Parcel in) {
		Bundle res = in.readBundle();
		
		date = res.getLong("date");
		temperature = res.getDouble("temperature");
		quantity = res.getInt("quantity");
		foodItem = res.getString("itemName");
		supplier = res.getString("supplierName");
		itemType = (ItemType) res.getSerializable("itemType");
		dateType = (DateType) res.getSerializable("dateType");
		condition = (Condition) res.getSerializable("condition");
		editable = res.getBoolean("editable");
		foodType = (FoodType) res.getSerializable("foodType");
	}
	
	/**
	 * Builds each item with the Parcel constructor; newArray only allocates an empty array.
	 */
	public static Parcelable.Creator<DeliveryItemContainer> CREATOR = new Parcelable.Creator<DeliveryItemContainer>() {

		@Override
		public DeliveryItemContainer[] newArray(int size) {
			return new DeliveryItemContainer[size];
		}

		@Override
		public DeliveryItemContainer createFromParcel(Parcel in) {
			return new DeliveryItemContainer(in);
		}
		
	};

	@Override
	public int getCheckId() {
		return checkId;
	}

	public int getDepartmentId() {
		return departmentId;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public ItemType getItemType() {
		return itemType;
	}
	
	public String getFoodItem() {
		return foodItem;
	}
	
	public String getSupplier() {
		return supplier;
	}
	
	public Integer getQuantity() {
		return quantity;
	}
	
	public Long getExpiry() {
		return date;
	}
	
	public DateType getExpiryType() {
		return dateType;
	}

	public Condition getCondition() {
		return condition;
	}
	
	@Override
	public Double getTemperature() {
		return temperature;
	}
	
	public void setItemType(ItemType type) {
		itemType = type;
	}
	
	public void setFoodItem(String foodItem) {
		this.foodItem = foodItem;
	}
	
	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}
	
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	
	public void setExpiryDate(Long date) {
		this.date = date;
	}
	
	public void setDateType(DateType dateType) {
		this.dateType = dateType;
	}
	
	/**
	 * Logs every change under the tag "DeliveryItem" before storing it.
	 */
	public void setCondition(Condition condition) {
		Log.d("DeliveryItem", "Condition Changed: " + condition);
		this.condition = condition;
	}
	
	@Override
	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}
	
	@Override
	public String toString() {
		return "DeliveryItemContainer [foodItem=" + foodItem + ", supplier="
				+ supplier + ", quantity=" + quantity + ", date=" + date
				+ ", dateType=" + dateType + ", condition=" + condition
				+ ", temperature=" + temperature + ", itemType=" + itemType
				+ ", editable=" + editable + ", foodType=" + foodType + "]";
	}

	/**
	 * A null foodItem sorts before any name, and two nulls compare equal. Names otherwise use
	 * case-sensitive String.compareTo, so "Zucchini" sorts before "apples".
	 */
	@Override
	public int compareTo(DeliveryItemContainer second) {
		if(foodItem != null) return second.foodItem == null ? 1 : foodItem.compareTo(second.foodItem);
		if(second.foodItem != null) return -1;
		return 0;
	}

	public FoodType getFoodType() {
		return foodType;
	}
	
	public void setFoodType(FoodType type) {
		foodType = type;
	}

	@Override
	public String getName() {
		return supplier + " " + foodItem;
	}

	@Override
	public Double getMaxTemperature() {
		return 100D;
		
	}

	@Override
	public Double getMinTemperature() {
		return 0D;
	}
	
	/**
	 * True when the expiry is less than 1,814,400,000 ms (21 days) ahead, including dates already
	 * past. For example, an expiry 10 days ahead gives 864,000,000, which is below the margin, so
	 * the item is rejected.
	 */
	public boolean rejectOnDate() {
		final Long day = getExpiry();
		if(day == null) return false;
		final long now = System.currentTimeMillis();
		return (getExpiry() - now) < maximumAllowedExpiry();
	}

	public boolean temperatureIsOutOfRange() {
		if(temperature == null) return false;
		return temperature > getMaxTemperature() || temperature < getMinTemperature(); 
	}
	
	/**
	 * Always appends a Celsius degree sign and ignores any unit setting; 4.26 gives "4.3°C".
	 */
	public CharSequence getTemperatureString() {
		if(getTemperature() == null) return null;
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(getTemperature()) + "\u00B0C";
	}
	
	@Override
	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}
	
	@Override
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	/**
	 * 3·7·24·60·60·1000 is computed in int arithmetic as 1,814,400,000, below Integer.MAX_VALUE
	 * (2,147,483,647), and widened to long on return.
	 */
	private long maximumAllowedExpiry() {
		return 3 * 7 * 24 * 60 * 60 * 1000;
	}

	/**
	 * The Thermal members below are not tracked here: the getters return null or 0, and the
	 * setters ignore their argument.
	 */
	@Override
	public String getUuid() {
		return null;
	}

	@Override
	public void setUuid(String uuid) {
		
	}

	@Override
	public String getCorrectiveAction() {
		return null;
	}

	@Override
	public void setCorrectiveAction(String action) {
		
	}

	@Override
	public void setCorrectiveActionId(int id) {
		
	}

	@Override
	public Double getReheatMinTemp() {
		return null;
	}

	@Override
	public void setReheatMinTemp(Double reheatMinTemp) {
		
	}

	@Override
	public Double getCookingMinTemp() {
		return null;
	}
	
	@Override
	public void setCookingMinTemp(Double cookingMinTemp) {
		
	}

	@Override
	public Check_Cooking.Location getLocation() {
		return null;
	}

	@Override
	public int getNotificationId() {
		return 0;
	}
	
	@Override
	public void setNotificationId(int notificationId) {
		
	}
	
	@Override
	public Integer getSubCategoryId() {
		return null;
	}
	
	@Override
	public long getMeasureUpdateTime() {
		return 0;
	}
	
	@Override
	public void setMeasureUpdateTime(long time) {
		
	}
	
	@Override
	public Long getLastChecked() {
		return null;
	}
	
	@Override
	public void setLastChecked(Long lastChecked) {
		
	}
	
	@Override
	public long getTimeoutMinutes() {
		return 0;
	}
	
	@Override
	public void setTimeoutMinutes(long timeoutMinutes) {
		
	}

	/**
	 * Both normal limits read 0, unlike DeliveryCheck, which reports NaN when a limit is unset.
	 */
	@Override
	public double getMaximumNormalTemperature() {
		return 0;
	}

	@Override
	public void setMaximumNormalTemperature(double max) {
		
	}

	@Override
	public double getMinimumNormalTemperature() {
		return 0;
	}

	@Override
	public void setMinimumNormalTemperature(double min) {
		
	}
}
