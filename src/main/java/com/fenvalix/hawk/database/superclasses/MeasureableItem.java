/*
 * Base class for items whose temperature is measured. It supplies setters that do nothing and
 * getters that return null or zero for the optional fields, so each subtype overrides only what it
 * tracks. The natural ordering is by name, ignoring case, and the nested comparators sort by name,
 * timestamps or temperature values. Each comparator treats a null key as smaller than any non-null
 * key, so nulls come first. The time-based comparators reverse their operands, putting the newest
 * time first, while the temperature and name comparators sort in ascending order.
 */
package com.fenvalix.hawk.database.superclasses;

import com.fenvalix.hawk.database.model.Check_Cooking;

import java.util.Comparator;

public abstract class MeasureableItem implements Comparable<MeasureableItem>, Thermal {

    /**
     * Thermal extends Serializable; an explicit value stops the serialization ID from changing
     * when members are added.
     */
    private static final long serialVersionUID = -783377460882683184L;

    @Override
    public String toString() {
        // Built from getters rather than fields, so it shows whatever a subtype overrides,
        // including the abstract temperature bounds.
        return "MeasureableItem [getMaxTemperature()=" + getMaxTemperature()
                + ", getMinTemperature()=" + getMinTemperature()
                + ", getTemperatureString()=" + getTemperatureString()
                + ", getPlacedTime()=" + getPlacedTime() + ", getRemovalTime()="
                + getRemovalTime() + ", getLocation()=" + getLocation()
                + ", getUuid()=" + getUuid() + ", getDepartmentId()="
                + getDepartmentId() + ", getThermometerId()="
                + getThermometerId() + ", getCorrectiveAction()="
                + getCorrectiveAction() + ", getSubCategoryId()="
                + getSubCategoryId() + ", getMinimumNormalTemperature()="
                + getMinimumNormalTemperature()
                + ", getMaximumNormalTemperature()="
                + getMaximumNormalTemperature() + "]";
    }

    @Override
    public abstract Double getMaxTemperature();

    @Override
    public abstract Double getMinTemperature();

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public void setUuid(String uuid) {
    }

    public Long getPlacedTime() {
        return null;
    }

    public void setPlacedTime(Long placedTime) {
    }

    public Long getRemovalTime() {
        return null;
    }

    public void setRemovalTime(Long time) {
    }

    public int getThermometerId() {
        return 0;
    }

    public int getItemId() {
        return 0;
    }

    /**
     * Appends the Celsius sign to the raw temperature, so 72.5 gives 72.5°C; no rounding is
     * applied.
     */
    public CharSequence getTemperatureString() {
        return getTemperature() + "\u00B0C";
    }

    @Override
    public int compareTo(MeasureableItem another) {
        // Case-insensitive, so Apple and apple compare equal here, while ComparatorName below is
        // case-sensitive.
        return getName().compareToIgnoreCase(another.getName());
    }

    public static class ComparatorName implements Comparator<MeasureableItem> {

        @Override
        public int compare(MeasureableItem lhs, MeasureableItem rhs) {
            if (lhs.getName() == null) {
                return rhs.getName() == null ? 0 : -1;
            }
            if (rhs.getName() == null) {
                return 1;
            }
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    public static class ComparatorLastChecked implements
            Comparator<MeasureableItem> {

        @Override
        public int compare(MeasureableItem lhs, MeasureableItem rhs) {
            if (lhs.getLastChecked() == null) {
                return rhs.getLastChecked() == null ? 0 : -1;
            }
            if (rhs.getLastChecked() == null) {
                return 1;
            }
            // The operands are reversed for descending order: for last-checked times 200 and 100,
            // the call becomes 100.compareTo(200), which is below zero, so 200 comes first.
            return rhs.getLastChecked().compareTo(lhs.getLastChecked());
        }
    }

    public static class ComparatorPlacedTime implements
            Comparator<MeasureableItem> {

        @Override
        public int compare(MeasureableItem lhs, MeasureableItem rhs) {
            if (lhs.getPlacedTime() == null) {
                return rhs.getPlacedTime() == null ? 0 : -1;
            }
            if (rhs.getPlacedTime() == null) {
                return 1;
            }
            // Descending like ComparatorLastChecked, so the most recently placed item comes first
            // after any null ones.
            return rhs.getPlacedTime().compareTo(lhs.getPlacedTime());
        }
    }

    public Boolean getCompleted() {
        return null;
    }

    public void setCompleted(Boolean b) {

    }

    @Override
    public Check_Cooking.Location getLocation() {
        return null;
    }

    public void setLocation(Check_Cooking.Location location) {
    }

    public void setThermometerType(int thermometerTypeId) {
    }

    public void setThermometerSerial(String serial) {
    }

    public void setThermometerId(int id) {

    }

    /**
     * Defaults to 0 rather than null, even though the return type is a boxed Integer.
     */
    @Override
    public Integer getSubCategoryId() {
        return 0;
    }

    public void setSubCategoryId(Integer id) {
    }

    public static class ComparatorReheatMinTemp implements
            Comparator<MeasureableItem> {
        @Override
        public int compare(MeasureableItem lhs, MeasureableItem rhs) {
            if (lhs.getReheatMinTemp() == null) {
                return rhs.getReheatMinTemp() == null ? 0 : -1;
            }
            if (rhs.getReheatMinTemp() == null) {
                return 1;
            }
            // Ascending, so the lowest reheat minimum comes first after nulls.
            return lhs.getReheatMinTemp().compareTo(rhs.getReheatMinTemp());
        }
    }

	/**
	 * Only the getter gets a default; setDepartmentId comes from Thermal and is not implemented
	 * here, so concrete subtypes must supply it.
	 */
	public int getDepartmentId() {
		return 0;
	}

	@Override
	public void setCorrectiveActionId(int id) {
		
	}

	public int getCorrectiveActionId() {
		return 0;
	}

	@Override
	public void setNotificationId(int notificationId) {
		
	}

	@Override
	public int getNotificationId() {
		return 0;
	}

	@Override
	public long getMeasureUpdateTime() {
		return 0;
	}

	@Override
	public void setMeasureUpdateTime(long mUTime) {
		
	}

	@Override
	public void setMinimumNormalTemperature(double mn) {
		
	}

	/**
	 * The normal range defaults to 0 to 0 and its setters ignore their input, so a subtype that
	 * overrides neither pair always reports that range.
	 */
	@Override
	public double getMinimumNormalTemperature() {
		return 0;
	}

	@Override
	public void setMaximumNormalTemperature(double mx) {
		
	}

	@Override
	public double getMaximumNormalTemperature() {
		return 0;
	}
	
	@Override
	public String getCorrectiveAction() {
		return null;
	}

	/**
	 * Kept separate from getRemovalTime, so ComparatorRemovalChillerTime and ComparatorPlacedTime
	 * read different values; the default stores nothing.
	 */
	public void setRemovalTimeChiller(Long time) {
    }
	
	public Long getRemovalTimeChiller() {
        return null;
    }

	public static class ComparatorTemperature implements Comparator<MeasureableItem> {
		@Override
		public int compare(MeasureableItem lhs, MeasureableItem rhs) {
			if (lhs.getTemperature() == null) {
				return rhs.getTemperature() == null ? 0 : -1;
			}
			if (rhs.getTemperature() == null) {
				return 1;
			}
			// Ascending by Double value, so the coldest reading comes first, after nulls.
			return lhs.getTemperature().compareTo(rhs.getTemperature());
		}
	}
	
	public static class ComparatorCookingMinTemp implements Comparator<MeasureableItem> {
		@Override
		public int compare(MeasureableItem lhs, MeasureableItem rhs) {
			if (lhs.getCookingMinTemp() == null) {
				return rhs.getCookingMinTemp() == null ? 0 : -1;
			}
			if (rhs.getCookingMinTemp() == null) {
				return 1;
			}
			return lhs.getCookingMinTemp().compareTo(rhs.getCookingMinTemp());
		}
	}
	
	public static class ComparatorRemovalChillerTime implements Comparator<MeasureableItem> {
        @Override
        public int compare(MeasureableItem lhs, MeasureableItem rhs) {
        	if (lhs.getRemovalTimeChiller() == null) {
        		return rhs.getRemovalTimeChiller() == null ? 0 : -1;
        	}
        	if (rhs.getRemovalTimeChiller() == null) {
        		return 1;
        	}
        	// Descending, so the latest chiller removal time comes first after nulls.
        	return rhs.getRemovalTimeChiller().compareTo(lhs.getRemovalTimeChiller());
        }
    }
	
	/**
	 * The setters from here on do nothing; callers can invoke them on any item, and only subtypes
	 * that override them keep the values.
	 */
	public void setCookingResultId(String id) {
	}
	
	public void setHotHoldResultId(String id) {
	}
	
	public void setCookEndTemp(double tmp){
	}
	
	public void setCoolStartTemp(Double val) {
	}
	
	public void setCoolEndTemp(Double val) {
	}
	
	public void setCoolStartTime(String val){
	}
	
	public void setCoolEndTime(String val){
	}
	
	public void setCoolStartThermometerTypeId(int thermometerTypeId){
	}
	
	public void setCoolEndThermometerTypeId(int thermometerTypeId){
	}
	
	public void setCoolStartThermometerId(Integer thermometerId){
	}
	
	public void setCoolEndThermometerId(Integer thermometerId){
	}
	
	public void setCoolStartThermometerSerialNumber(String thermometerSerialNumber){
	}
	
	public void setCoolEndThermometerSerialNumber(String thermometerSerialNumber){
	}

    public void setCoolStartUserId(String userId){
    }

    public void setCoolEndUserId(String userId){
    }
}
