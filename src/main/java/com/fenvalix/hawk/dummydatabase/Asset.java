/*
 * Holds an asset's category name and id, and at construction derives from the name the thermal
 * type that getAssetThermalType returns.
 */
package com.fenvalix.hawk.dummydatabase;

import com.fenvalix.hawk.thermometer.Fragment_Thermometer;

public class Asset
{
    public String categoryName;
    public int id;
    public Fragment_Thermometer.ThermalType currentAssetThermalType;

    public String getCategoryName()
    {
        return categoryName;
    }

    public int getId()
    {
        return id;
    }

    public Fragment_Thermometer.ThermalType getAssetThermalType()
    {
        return currentAssetThermalType;
    }

    public Asset(String categoryName, int id){
        this.categoryName = categoryName;
        this.id = id;

        // The matching is case-sensitive and Freezer is tested before Fridge, so "Fridge Freezer"
        // gives FREEZER. Any other non-null name, such as "Oven", falls back to FRIDGE, and only a
        // null name gives a null type.
        if ((categoryName != null) && (categoryName.contains("Freezer")))
            currentAssetThermalType = Fragment_Thermometer.ThermalType.FREEZER;
        else if ((categoryName != null) && (categoryName.contains("Fridge")))
            currentAssetThermalType = Fragment_Thermometer.ThermalType.FRIDGE;
        else if (categoryName != null)
            currentAssetThermalType = Fragment_Thermometer.ThermalType.FRIDGE;
        else
            currentAssetThermalType = null;

    }

}
