/*
 * Holds one delivery check record and exposes it through the Thermal interface. The record covers
 * the food item, supplier, quantity, expiry, condition and temperature, plus the ids that link it
 * to a check, department, thermometer and corrective action. The constructor takes the user id
 * from Fragment_Login_Progress and the check id from the first available delivery check in the
 * database. It also keeps the Context that getTemperatureDefault later uses for the unit setting
 * and string resources. Most other state comes in through setters, and several getters turn unset
 * values into sentinels: 0 for the check id, -1 for the corrective action id and NaN for the
 * normal limits.
 */
package com.fenvalix.hawk.dummydatabase;

import android.content.Context;
import android.util.Log;

import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.Thermal;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.utils.CommonUtilities;

import java.text.DecimalFormat;
import java.util.List;

public class DeliveryCheck implements Thermal{

	public enum DeliveryDateType {
		BEST_BEFORE,
		USE_BY
	}
	
	/**
	 * toString gives the display words "Accept" and "Reject" rather than the constant names, so
	 * text taken from toString cannot be passed back to valueOf; use name() for that.
	 */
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
	
	/**
	 * The three storage areas, each with its storage id.
	 */
	public enum FoodType {
		/**
		 * Storage ids run 1 to 3 in declaration order, so each one is ordinal() plus one; for
		 * example, CHILLED has ordinal 1 but storage id 2.
		 */
		AMBIENT(1), CHILLED(2), FROZEN(3);
		
		private int storageId;
		
		private FoodType(int id) {
			this.storageId = id;
		}

		public int getStorageId() {
			return storageId;
		}
		
	}
	
	/**
	 * Has the same three constants as FoodType but no storage id; a check stores both fields
	 * separately, and nothing here keeps them in step.
	 */
	public enum ItemType {
		AMBIENT,
		CHILLED,
		FROZEN
	}
	/**
	 * Only reached through its getter and setter; it is left out of equals, hashCode and toString.
	 */
	private int tempMode;

	public int getTempMode() {
		return tempMode;
	}

	public void setTempMode(int val) {
		this.tempMode = val;
	}

	private NameTypeId foodItem;
	private NameTypeId supplier;
	/**
	 * Starts at 0, and getQuantity writes 0 back if null has been set.
	 */
	private Integer quantity = 0;
	/**
	 * Treated as epoch milliseconds, because rejectOnDate subtracts System.currentTimeMillis from
	 * it. Only setExpiryDate updates it together with expiryString.
	 */
	private Long expiry;
	private String expiryString;
	private DeliveryDateType dateType;
	private Condition condition;
	private Double temperature;
	private ItemType itemType;
	private String userId;
	private String productName;
	/**
	 * Defaults to true and takes part in equals and hashCode.
	 */
	private boolean editable = true;
	private FoodType foodType;
	/**
	 * Written by both setDepartmentId overloads and by setSubSiteId.
	 */
	private Integer departmentId;
	private String correctiveAction;
	private Integer correctiveActionId;
	private Integer checkId;
	private Integer thermometerId;
	/**
	 * Left out of equals and hashCode but included in toString.
	 */
	private Context context;
	private String deliveryReference;
	private static final long serialVersionUID = -9018666585478155490L;
	/**
	 * Both limits stay null until their setters run; the normal-temperature getters then report
	 * NaN.
	 */
	private Double mintemperature;
	private Double maxtemperature;
	private String uuid;
	
	/**
	 * Reads the logged-in user id and takes the check id from the first available delivery check.
	 * When none exists, checkId stays null (getCheckId gives 0) and the failure is only logged.
	 */
	public DeliveryCheck(Context context) {
		userId = Fragment_Login_Progress.getUserId(context);
		// The check id comes from the first available delivery check
		List<AvailableChecks> checks = new DatabaseManager(context).getAvailableChecks(Check.Type.DELIVERY.id);
		// A null list and an empty list both take the logging branch.
		if(checks != null && checks.size() > 0) {
			checkId = checks.get(0).getCheckId();
		} else {
			Log.d("DeliveryCheck", "Error on getCheckId");
		}
		this.context = context;
	}

	/**
	 * Compares every field except context and tempMode. Nullable fields are compared null-safely
	 * with equals, and enum fields by reference.
	 */
	@Override
	public boolean equals(Object o){
		if(this == o) return true;
		if(o == null) return false;
		if(getClass() != o.getClass()) return false;
	    DeliveryCheck d = (DeliveryCheck) o;
		if(checkId == null){
			if(d.checkId != null) return false;
		}else if(!checkId.equals(d.checkId)) return false;
		if(condition != d.condition) return false;
		if(dateType !=  d.dateType) return false;
	    if(deliveryReference == null){
	    	if(d.deliveryReference != null) return false;
	    }else if(!deliveryReference.equals(d.deliveryReference)) return false;
	    if(departmentId == null){
	    	if(d.departmentId != null) return false;
	    }else if(!departmentId.equals(d.departmentId)) return false;
	    if(editable != d.editable) return false;
		if(expiry == null){
			if(d.expiry != null) return false;
		}else if(!expiry.equals(d.expiry)) return false;
		if(expiryString == null){
			if(d.expiryString != null) return false;
		}else if(!expiryString.equals(d.expiryString)) return false;
		if(correctiveAction == null){
			if(d.correctiveAction != null) return false;
		}else if(!correctiveAction.equals(d.correctiveAction)) return false;
	    if(correctiveActionId == null){
	    	if(d.correctiveActionId != null) return false;
	    }else if(!correctiveActionId.equals(d.correctiveActionId)) return false;
		if(foodItem == null){
			if(d.foodItem != null) return false;
		}else if(!foodItem.equals(d.foodItem)) return false;
		if(foodType != d.foodType) return false;
		if(itemType != d.itemType) return false;
	    if(productName == null){
	    	if(d.productName != null) return false;  
	    }else if(!productName.equals(d.productName)) return false;
		if(quantity == null){
			if(d.quantity != null)return false;
		}else if(!quantity.equals(d.quantity)) return false;
		if(supplier == null){
			if(d.supplier != null) return false;
		}else if(!supplier.equals(d.supplier))return false;
		if(temperature == null){
			if(d.temperature != null)return false;
		}else if(!temperature.equals(d.temperature))return false;
		if(thermometerId == null){
			if(d.thermometerId != null)return false;
		}else if(!thermometerId.equals(d.thermometerId))return false;
		if(userId == null){
			if(d.userId != null) return false;
		}else if(!userId.equals(d.userId)) return false;
		if(uuid == null){
			if(d.uuid != null) return false;
		}else if(!uuid.equals(d.uuid)) return false;
		
		if(mintemperature == null){
			if(d.mintemperature != null)return false;
		}else if(!mintemperature.equals(d.mintemperature))return false;
	
		if(maxtemperature == null){
			if(d.maxtemperature != null)return false;
		}else if(!maxtemperature.equals(d.maxtemperature))return false;
	
		return true;
	}
	
	
	/**
	 * Maps an unset check id to 0 for the primitive interface return.
	 */
	@Override
	public int getCheckId() {
		if(checkId == null) return 0;
		return checkId;
	}


	public Condition getCondition() {
		return condition;
	}


	public Context getContext() {
		return context;
	}


	@Override
	public String getCorrectiveAction() {
		return correctiveAction;
	}


	/**
	 * Reports an unset id as -1, unlike getCheckId's 0, so callers must test a different sentinel
	 * for each.
	 */
	public int getCorrectiveActionId() {
		if(correctiveActionId == null) return -1;
		return correctiveActionId;
	}


	public DeliveryDateType getDateType() {
		return dateType;
	}


	public String getDeliveryReference() {
		return deliveryReference;
	}


	public Integer getDepartmentId() {
		return departmentId;
	}


	public Long getExpiry() {
		return expiry;
	}


	public String getExpiryString() {
		return expiryString;
	}


	/**
	 * Reads the same field as getDateType.
	 */
	public DeliveryDateType getExpiryType() {
		return dateType;
	}


	public NameTypeId getFoodItem() {
		return foodItem;
	}


	public FoodType getFoodType() {
		return foodType;
	}


	public ItemType getItemType() {
		return itemType;
	}


	/**
	 * Returns NaN while no limit has been set, so no reading counts as within it.
	 */
	@Override
	public double getMaximumNormalTemperature() {
		if(maxtemperature == null) return Double.NaN;
		return maxtemperature;
	}


	/**
	 * Gives fixed bounds that temperatureIsOutOfRange uses, independent of the min and max normal
	 * limits.
	 */
	@Override
	public Double getMaxTemperature() {
		return 100D;
		
	}


	@Override
	public double getMinimumNormalTemperature() {
		if(mintemperature == null) return Double.NaN;
		return mintemperature;
	}


	@Override
	public Double getMinTemperature() {
		return 0D;
	}


	/**
	 * Joins the two NameTypeId values through their toString; a null side appears as the text
	 * "null".
	 */
	@Override
	public String getName() {
		return supplier + " " + foodItem;
	}


	public String getProductName() {
		return productName;
	}


	/**
	 * Replaces a null quantity with 0 in the field itself, so this getter can change state that
	 * equals compares.
	 */
	public Integer getQuantity() {
		if(quantity == null) quantity = 0;
		return quantity;
	}


	/**
	 * Returns deliveryReference, the same value as getDeliveryReference.
	 */
	public String getRef() {
		return deliveryReference;
	}


	public NameTypeId getSupplier() {
		return supplier;
	}


	@Override
	public Double getTemperature() {
		return temperature;
	}


	/**
	 * Returns null when no reading exists. In Celsius the value is formatted with at most one
	 * decimal, so 4.26 becomes "4.3" and 5.0 becomes "5", followed by the _c resource. The
	 * Fahrenheit branch appends whatever getFahrenheitFromCelsius returns, without the #.#
	 * formatting.
	 */
	public String getTemperatureDefault(){
		if(getTemperature() == null) return null;
		DecimalFormat df = new DecimalFormat("#.#");
		if (CommonUtilities.getTempunit(getContext()) == CommonUtilities.CELSIUS) {
			return df.format(getTemperature()) + getContext().getString(R.string._c);
		} else {
			return CommonUtilities.getFahrenheitFromCelsius(getTemperature()) + getContext().getString(R.string.temp_in_fahrenheit);
		}
	}

	public Integer getThermometerId() {
		return thermometerId;
	}


	public String getUserId() {
		return userId;
	}


	@Override
	public String getUuid() {
		return uuid;
	}


	/**
	 * Combines the fields in steps of 31, adding 1231 or 1237 for the boolean. It covers every
	 * field equals compares except the two normal-temperature limits, so equal checks still hash
	 * alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((checkId == null) ? 0 : checkId.hashCode());
		result = prime * result + ((condition == null) ? 0 : condition.hashCode());
		result = prime * result + ((dateType == null) ? 0 : dateType.hashCode());
		result = prime * result + ((deliveryReference == null) ? 0 : deliveryReference.hashCode());
		result = prime * result + ((departmentId == null) ? 0 : departmentId.hashCode());
		result = prime * result + (editable ? 1231 : 1237);
		result = prime * result + ((expiry == null) ? 0 : expiry.hashCode());
		result = prime * result + ((expiryString == null) ? 0 : expiryString.hashCode());
		result = prime * result + ((foodItem == null) ? 0 : foodItem.hashCode());
		result = prime * result + ((foodType == null) ? 0 : foodType.hashCode());
		result = prime * result + ((itemType == null) ? 0 : itemType.hashCode());
		result = prime * result + ((productName == null) ? 0 : productName.hashCode());
		result = prime * result + ((quantity == null) ? 0 : quantity.hashCode());
		result = prime * result + ((supplier == null) ? 0 : supplier.hashCode());
		result = prime * result + ((temperature == null) ? 0 : temperature.hashCode());
		result = prime * result + ((correctiveAction == null) ? 0 : correctiveAction.hashCode());
		result = prime * result + ((correctiveActionId == null) ? 0 : correctiveActionId.hashCode());
		result = prime * result + ((thermometerId == null) ? 0 : thermometerId.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + ((uuid != null ? uuid.hashCode() : 0));
		return result;
	}


	public boolean isEditable() {
		return editable;
	}


	/**
	 * With maximumAllowedExpiry at 0, this is true only when the expiry time is already past. For
	 * example, an expiry 1000 ms before now gives -1000 < 0, which is true. A null expiry always
	 * gives false.
	 */
	public boolean rejectOnDate() {
		final Long day = getExpiry();
		if(day == null) return false;
		final long now = System.currentTimeMillis();
		return (getExpiry() - now) < maximumAllowedExpiry();
	}


	/**
	 * The int form satisfies Thermal; the Integer overload below also accepts null, which
	 * getCheckId then reports as 0.
	 */
	@Override
	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}


	public void setCheckId(Integer checkId) {
		this.checkId = checkId;
	}


	public void setCondition(Condition condition) {
		Log.d("DeliveryItem", "Condition Changed: " + condition);
		this.condition = condition;
	}


	public void setContext(Context context) {
		this.context = context;
	}


	@Override
	public void setCorrectiveAction(String correctiveAction) {
		this.correctiveAction = correctiveAction;
	}


	@Override
	public void setCorrectiveActionId(int correctiveActionId) {
		this.correctiveActionId = correctiveActionId;
	}


	public void setDateType(DeliveryDateType dateType) {
		this.dateType = dateType;
	}


	public void setDeliveryReference(String deliveryReference) {
		this.deliveryReference = deliveryReference;
	}


	/**
	 * The int form from Thermal always sets a value; the Integer overload can clear it back to
	 * null.
	 */
	@Override
	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}


	public void setDepartmentId(Integer departmentId) {
		this.departmentId = departmentId;
	}


	public void setEditable(boolean editable) {
		this.editable = editable;
	}


	/**
	 * Leaves expiryString unchanged; use setExpiryDate to update both together.
	 */
	public void setExpiry(Long expiry) {
		this.expiry = expiry;
	}


	/**
	 * Stores the timestamp and its ISO 8601 text, so equals and toString see a matching pair.
	 */
	public void setExpiryDate(Long day) {
		this.expiry = day;
		this.expiryString = ISO8601DateFormat.format(day);
		
	}


	/**
	 * Updates only the text; expiry, which rejectOnDate reads, is left as it was.
	 */
	public void setExpiryString(String expiryString) {
		this.expiryString = expiryString;
	}


	public void setFoodItem(NameTypeId foodItem) {
		this.foodItem = foodItem;
	}


	public void setFoodType(FoodType type) {
		this.foodType = type;
	}


	public void setItemType(ItemType type) {
		this.itemType = type;
	}


	/**
	 * Once a limit is set it cannot go back to null through these setters, so the NaN result
	 * applies only before the first call.
	 */
	@Override
	public void setMaximumNormalTemperature(double max) {
		maxtemperature = max;
	}


	@Override
	public void setMinimumNormalTemperature(double min) {
		mintemperature = min;
	}


	public void setProductName(String productName) {
		this.productName = productName;
	}


	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}


	/**
	 * Writes the same field as setDeliveryReference.
	 */
	public void setRef(String ref) {
		this.deliveryReference = ref;
		
	}


	/**
	 * Stores the sub-site id in departmentId, so getDepartmentId returns it.
	 */
	public void setSubSiteId(Integer subSiteId) {
		this.departmentId = subSiteId;
		
	}


	public void setSupplier(NameTypeId nameTypeId) {
		this.supplier = nameTypeId;
	}


	@Override
	public void setTemperature(Double temperature) {
		this.temperature = temperature;
	}


	public void setThermometerId(Integer thermometerId) {
		this.thermometerId = thermometerId;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	@Override
	public void setUuid(String uuid) {
		this.uuid = uuid;
		
	}


	/**
	 * Tests the reading against the fixed range from 0 to 100, both ends inclusive: 105 and -2 are
	 * out of range, 100 is in, and a null reading gives false.
	 */
	public boolean temperatureIsOutOfRange() {
		if(temperature == null) return false;
		return temperature > getMaxTemperature() || temperature < getMinTemperature(); 
	}


	/**
	 * Prints context but leaves out tempMode and the normal-temperature limits.
	 */
	@Override
	public String toString() {
		return "DeliveryCheck [foodItem=" + foodItem + ", supplier="
				+ supplier + ", quantity=" + quantity + ", expiry=" + expiry
				+ ", expiryString=" + expiryString + ", dateType=" + dateType
				+ ", condition=" + condition + ", temperature=" + temperature
				+ ", itemType=" + itemType + ", userId=" + userId
				+ ", productName=" + productName + ", editable=" + editable
				+ ", foodType=" + foodType + ", departmentId=" + departmentId
				+ ", correctiveAction=" + correctiveAction
				+ ", correctiveActionId=" + correctiveActionId + ", checkId="
				+ checkId + ", thermometerId=" + thermometerId + ", uuid="
				+ uuid + ", context=" + context + ", deliveryReference="
				+ deliveryReference + "]";
	} 


	/**
	 * A zero margin makes rejectOnDate compare the expiry with the current time alone.
	 */
	private long maximumAllowedExpiry() {
		return 0;
	}
	
	/**
	 * The Thermal members from here to the end of the class are not tracked by a delivery check:
	 * the getters return null or 0, and the setters ignore their argument.
	 */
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
	
	/**
	 * Always 0, because setMeasureUpdateTime stores nothing.
	 */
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
	
	/**
	 * Always 0, because setTimeoutMinutes stores nothing.
	 */
	@Override
	public long getTimeoutMinutes() {
		return 0;
	}
	
	@Override
	public void setTimeoutMinutes(long timeoutMinutes) {
		
	}
}
