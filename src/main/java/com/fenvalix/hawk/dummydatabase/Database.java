/*
 * Gives the app's screens one entry point to the local database. Each public method either maps
 * DatabaseManager rows into the view objects used elsewhere (users, suppliers, checks,
 * departments, probes) or writes new readings back through DatabaseManager. After a local save,
 * several writers also queue a copy for the server with
 * Activity_Provision.createServerRecordToSend. The getSorted… helpers trim lists of time-based
 * cooking, holding and cooling tasks. Reading a list through them also deletes, from storage, rows
 * whose reference time is a day or more old.
 */
package com.fenvalix.hawk.dummydatabase;

import android.content.Context;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.utils.ISO8601DateFormat;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Check_ItemReceipt;
import com.fenvalix.hawk.database.model.Departments;
import com.fenvalix.hawk.database.model.Product;
import com.fenvalix.hawk.database.model.Supplier;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.database.model.Users;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.login.Activity_Provision;
import com.fenvalix.hawk.login.Fragment_Login_Progress;
import com.fenvalix.hawk.updated.MeasurementMode;

import obvato.wrapper.helper.BluetoothController;
import obvato.wrapper.model.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Database {
    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000. The getSorted… helpers use it as
     * the age at which a task row is deleted from storage.
     */
    public static final long One_Day_Millis = 1000 * 60 * 60 * 24;
    private Database instance;
    /**
     * Kept for the Device, HawkActivity, string-resource and login-progress lookups. The insert
     * methods cast it to HawkActivity, so those calls need an activity of that type.
     */
    private Context context;
    /**
     * Every query and write in this class goes through this manager, which is built once per
     * Database object.
     */
    private DatabaseManager dm;

    /**
     * Builds a new Database, and with it a new DatabaseManager, on every call. Nothing is cached,
     * so two calls never share an object.
     */
    public static Database getInstance(Context context) {
        return new Database(context);
    }

    /**
     * Passes the supplier and product ids straight through to DatabaseManager and returns its list
     * unchanged.
     */
    public ArrayList<String> getStorageTypeSupplierProduct(int supplierId, int productId){
        return dm.getStorageTypeSupplierProduct(supplierId,productId);
    }
    private Database(Context context) {
        this.context = context;
        dm = new DatabaseManager(context);
    }

    /**
     * Wraps every stored product as a NameTypeId whose type text is "Delivery Item" and whose id
     * is the product id turned into a string. For example, product 42 "Milk" becomes ("Milk",
     * "Delivery Item", "42").
     */
    public List<NameTypeId> getAllDeliveryProducts() {
        List<NameTypeId> products = new ArrayList<>();
        List<Product> dbProducts = dm.getAllProducts();
        for (Product product: dbProducts) {
            products.add(new NameTypeId(product.getName(), "Delivery Item", String.valueOf(product.getId())));
        }
        return products;
    }

    /**
     * Suppliers are wrapped the same way as products, with the same "Delivery Item" type text and
     * the supplier id as a string.
     */
    public List<NameTypeId> getAllSuppliers() {
        List<NameTypeId> list = new ArrayList<>();
        List<Supplier> dbSuppliers = dm.getAllSuppliers();
        for (Supplier supplier: dbSuppliers) {
            list.add(new NameTypeId(supplier.getName(), "Delivery Item", String.valueOf(supplier.getId())));
        }
        return list;
    }

    /**
     * Turns each stored Users row into a User: the name is split into a first name and a surname,
     * and the ISO 8601 last-seen text becomes epoch milliseconds.
     */
    public ArrayList<User> getAllUsers() {
        ArrayList<User> list = new ArrayList<>();
        List<Users> usersList = dm.getAllUsers();
        for(Users w: usersList) {
            BluetoothController.log("users: name- "+w.getName()+", greeting name- "+w.getGreetingName());
            // The first name is the text before the first space, and the surname is everything
            // after that space. "Ann Marie Lee" gives "Ann" and "Marie Lee". A one-word name gives
            // an empty surname.
            String name[] = w.getName().split(" ");
            String firstName = name[0];
            String surname = name.length>1 ? w.getName().substring(firstName.length()+1) : "";
            // A last-seen value that is missing or fails to parse leaves the login time at 0.
            // getRecentUsers then counts that user as not seen recently.
            Long lastLogin = 0L;
            if(w.getlastSeenOnDevice()!=null) {
                try {
                    lastLogin = ISO8601DateFormat.parse(w.getlastSeenOnDevice()).getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            list.add(new User(firstName, String.valueOf(w.getId()), lastLogin, surname, w.getPIN()));
        }
        // Uses User's own natural ordering, so the order is whatever User.compareTo defines.
        Collections.sort(list);
        return list;
    }

    /**
     * Returns at most one Probe: the stored thermometer whose serial matches the connected
     * Bluetooth device address, ignoring case. The list is empty when the address is blank or
     * nothing matches.
     */
    public ArrayList<Probe> getAttachedProbe() {
        ArrayList<Probe> list = new ArrayList<>();
        List<Thermometers> thermometersList = dm.getAllThermometers();
        String attachedAddress = new Device(context).getDeviceAddress();
        if(attachedAddress.length()>0)
        for(Thermometers t: thermometersList) {
            if(t.getThermometerSerial().equalsIgnoreCase(attachedAddress)) {
                list.add(new Probe(t.getName(), t.getThermometerSerial(), t.getId(), "BLUETOOTH"));
                // Stops at the first match, so duplicate serials never give more than one probe.
                break;
            }
        }

        return list;
    }

    /**
     * Builds today's check menu for one department. Each AvailableChecks row is switched on its
     * check type id. A row counts only if its sub-site is null or equals the department. Its
     * config's daysIncluded JSON must also hold true for today's weekday. The result is ordered by
     * menu position.
     */
    public ArrayList<Check> getAvailableChecksForSection(int selectedDepartmentId) {
        ArrayList<Check> list = new ArrayList<>();
        // Ensures at most one Sanitation entry, even if several cleaning rows qualify.
        Boolean cleaningAdded = false;
        // Lower-case English weekday, such as "monday". It is the key looked up in each
        // daysIncluded JSON, for example {"monday":true,"tuesday":false}.
        String dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()).toLowerCase();
        List<AvailableChecks> dbAvailableChecks = dm.getAllAvailableChecks();
        List<CheckConfig_Table_Checks> allConfigRecords = null;
        List<CheckConfig_Cooking> allCookingConfig = null;
        for(AvailableChecks a: dbAvailableChecks) {
            switch(a.getCheckTypeId()) {
                case 2:
                    log("Cleaning MENU");
                    // Cleaning also needs a menu position of 0 or more, so a row at -1 is kept off
                    // the menu.
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) && a.getMenuPosition()>-1 && !cleaningAdded) {
                        // Only the first "Cleaning" config record decides the day. Malformed JSON,
                        // or a non-boolean day value, throws JSONException; that is printed and
                        // the entry skipped, and the loop goes on.
                        List<CheckConfig_Cleaning> cleaningRecords = dm.getAllCheckConfigCleaning("Cleaning");
                        if(cleaningRecords != null && cleaningRecords.size()>0) {
                            try {
                                CheckConfig_Cleaning cleaning = cleaningRecords.get(0);
                                JSONObject daysIncluded = new JSONObject(cleaning.getDaysIncluded());
                                if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek)) {
                                    list.add(new Check(Check.Type.CLEANING, "Sanitation Checks", Check.CheckUrgency.URGENT, 0, 0, a.getMenuPosition()));
                                    cleaningAdded = true;
                                }
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                            log("Cleaning days included ="+cleaningRecords.get(0).getDaysIncluded());
                        }
                    }
                    break;
                case 3:
                        // Type 3 is added for every such row with no sub-site or day check, so it
                        // appears in every department.
                        list.add(new Check(Check.Type.EAUDIT, "Other Checks", Check.CheckUrgency.NONURGENT, 0, 0, a.getMenuPosition()));
                    break;
                case 4:
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        // The config records are looked up by name, and only the first record's
                        // daysIncluded is read. Later records are ignored.
                        allConfigRecords = dm.getConfigRecord("Calibration");
                        if(allConfigRecords != null && allConfigRecords.size()>0) {
                            try {
                                CheckConfig_Table_Checks ctc = allConfigRecords.get(0);
                                JSONObject daysIncluded = new JSONObject(ctc.getDaysIncluded());
                                if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek))
                                    list.add(new Check(Check.Type.CALIBRATE, a.getCheckName(), Check.CheckUrgency.NONURGENT, 0, 0, a.getMenuPosition()));
                                log("Calibration days included =" + allConfigRecords.get(0).getDaysIncluded());
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 5:
                    // Storage of food
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        allConfigRecords = dm.getConfigRecord("ColdHold");
                        if(allConfigRecords != null && allConfigRecords.size()>0) {
                            try {
                                CheckConfig_Table_Checks ctc = allConfigRecords.get(0);
                                JSONObject daysIncluded = new JSONObject(ctc.getDaysIncluded());
                                if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek)) {
                                    // The task count shown on the tile is the number of unplaced
                                    // COLD_HOLD cooking rows for this department.
                                    List<Check_Cooking> tasks = dm.getRecentCookingMinsMode(Check_Cooking.Mode.COLD_HOLD, null, selectedDepartmentId, Check_Cooking.Location.UNPLACED);
                                    int taskCount = tasks.size();
                                    list.add(new Check(Check.Type.COLD_HOLD, "Cold Holding", Check.CheckUrgency.NONURGENT, taskCount, 0, a.getMenuPosition()));
                                }
                                log("ColdHold days included =" + ctc.getDaysIncluded());
                            } catch(JSONException e){
                                    e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 6:
                    // Using food
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        allConfigRecords = dm.getConfigRecord("HotHold");
                        if(allConfigRecords != null && allConfigRecords.size()>0) {
                            try {
                                CheckConfig_Table_Checks ctc = allConfigRecords.get(0);
                                JSONObject daysIncluded = new JSONObject(ctc.getDaysIncluded());
                                if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek)) {
                                    List<Check_Cooking> tasks = dm.getRecentCookingMinsMode(Check_Cooking.Mode.HOT_HOLD, null, selectedDepartmentId, Check_Cooking.Location.UNPLACED);
                                    int taskCount = tasks.size();
                                    list.add(new Check(Check.Type.HOT_HOLD, "Hot Holding", Check.CheckUrgency.NONURGENT, taskCount, 0, a.getMenuPosition()));
                                }
                                log("HotHold days included =" + ctc.getDaysIncluded());
                            } catch(JSONException e){
                                    e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 7:
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        allCookingConfig = dm.getAllCheckConfig_Cooking();
                        // Unlike the other types, every cooking config record is checked. A
                        // Cooking entry is added for each record that includes today, so two such
                        // records give two entries.
                        for (CheckConfig_Cooking cc : allCookingConfig) {
                            if (cc.getDaysIncluded() != null) {
                                try {
                                    JSONObject daysIncluded = new JSONObject(cc.getDaysIncluded());
                                    if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek)) {
                                        List<Check_Cooking> tasks = dm.getRecentCookingMinsMode(Check_Cooking.Mode.COOKING, false, selectedDepartmentId, Check_Cooking.Location.UNPLACED);
                                        int taskCount = tasks.size();
                                        list.add(new Check(Check.Type.COOKING, "Cooking Temperatures", Check.CheckUrgency.NONURGENT, taskCount, 0, a.getMenuPosition()));
                                    }
                                } catch(JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case 8:
                    // Receiving Food
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        allConfigRecords = dm.getConfigRecord("Delivery");
                        if(allConfigRecords != null && allConfigRecords.size()>0) {
                            try {
                                CheckConfig_Table_Checks ctc = allConfigRecords.get(0);
                                JSONObject daysIncluded = new JSONObject(ctc.getDaysIncluded());
                                if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek))
                                    list.add(new Check(Check.Type.DELIVERY, "Receiving", Check.CheckUrgency.NONURGENT, 0, 0, a.getMenuPosition()));
                                log("Delivery days included =" + ctc.getDaysIncluded());
                                // Exits the switch at once; without it the code would reach the
                                // break after the if block anyway, so the result is the same.
                                break;
                            } catch(JSONException e){
                                    e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 9:
                    // log returns its argument unchanged, so this string is built but written
                    // nowhere.
                    log( "CASE 9 FOOD STORAGE? check.getSubSiteId()="+a.getSubSiteId()+" check.getSubSiteId()="+a.getSubSiteId()+" departmentId="+selectedDepartmentId);
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        List<CheckConfig_Cleaning> cleaningConfig = dm.getAllCheckConfigCleaning("FoodStorage");
                        log("!!!!!!!! cleaningConfig size="+cleaningConfig.size() );

                        if(cleaningConfig != null && cleaningConfig.size()>0) {
                            {
                                try {
                                    CheckConfig_Cleaning cleaning = cleaningConfig.get(0);
                                    JSONObject daysIncluded = new JSONObject(cleaning.getDaysIncluded());
                                    log("!!!!!!!! daysInc="+daysIncluded );

                                    if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek))
                                        list.add(new Check(Check.Type.FOOD_STORAGE, "Equipment Temp Check", Check.CheckUrgency.NONURGENT, 0, 0, a.getMenuPosition()));
                                    log("FoodStorage days included =" + cleaningConfig.get(0).getDaysIncluded());
                                    break;
                                } catch(JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case 10:
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        allConfigRecords = dm.getConfigRecord("Reheat");
                        if(allConfigRecords != null && allConfigRecords.size()>0) {
                            try {
                                CheckConfig_Table_Checks ctc = allConfigRecords.get(0);
                                JSONObject daysIncluded = new JSONObject(ctc.getDaysIncluded());
                                if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek))
                                    list.add(new Check(Check.Type.REHEAT, "Reheat", Check.CheckUrgency.NONURGENT, 0, 0, a.getMenuPosition()));
                                log("Reheat days included =" + ctc.getDaysIncluded());
                                break;
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 11:
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        allConfigRecords = dm.getConfigRecord("CookCool");
                        if(allConfigRecords != null && allConfigRecords.size()>0) {
                            try {
                                CheckConfig_Table_Checks ctc = allConfigRecords.get(0);
                                JSONObject daysIncluded = new JSONObject(ctc.getDaysIncluded());
                                if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek))
                                    list.add(new Check(Check.Type.COOK_TO_COOL, "Cook to Cooling", Check.CheckUrgency.OVERDUE, 0, 0, a.getMenuPosition()));
                                log("CookCool days included =" + ctc.getDaysIncluded());
                                break;
                            } catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 12:
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) ) {
                        // Only the first "HotHoldToCool" record is used. It is read once for its
                        // cool-end temperature and again for its daysIncluded.
                        List<CheckConfig_Table_Checks> ctc = dm.getConfigRecord("HotHoldToCool");
                        if(ctc != null && ctc.size()>0) {
                            double temperature = ctc.get(0).getMaximumCoolEndTemp();
                            if(ctc != null && ctc.size()>0) {
                                try {
                                    CheckConfig_Table_Checks a_ctc = ctc.get(0);
                                    JSONObject daysIncluded = new JSONObject(a_ctc.getDaysIncluded());
                                    if (daysIncluded.has(dayOfTheWeek) && daysIncluded.getBoolean(dayOfTheWeek))
                                        list.add(new Check(Check.Type.HOT_HOLD_TO_COOL, "Hot Hold to Cooling", Check.CheckUrgency.URGENT, 0, 0, a.getMenuPosition()));
                                    log("HotHoldToCool days included =" + a_ctc.getDaysIncluded());
                                    break;
                                } catch(JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case 13:
                    // Wastage has no configuration of its own: it is offered wherever it is listed.
                    if( (a.getSubSiteId()==null || a.getSubSiteId()==selectedDepartmentId) )
                        list.add(new Check(Check.Type.WASTAGE, a.getCheckName(), Check.CheckUrgency.NONURGENT, 0, 0, a.getMenuPosition()));
                    break;
            }
        }
        // Sorted ascending by menu position with CustomComparator. The sort is stable, so equal
        // positions keep their order from the loop.
        Collections.sort(list, new CustomComparator());
        return list;

    }

    /**
     * Works out the cook-to-cool urgency. A count of -1 stays NONURGENT and 0 becomes OVERDUE. A
     * positive count becomes URGENT, and the count is then replaced by the count for five hours
     * earlier.
     */
    private Check getCheck_CookToCool() {
        Check.CheckUrgency urgency = Check.CheckUrgency.NONURGENT;
        Long timeNow = System.currentTimeMillis();
        int taskCount = dm.getCookToCoolTasks(timeNow);

        if(taskCount>-1) {
            urgency = Check.CheckUrgency.OVERDUE;
        }
        if(taskCount>0) {
            urgency = Check.CheckUrgency.URGENT;
            // Five hours in milliseconds: 5 × 60 × 60 × 1000 = 18,000,000. A count of 3 at now
            // therefore becomes whatever getCookToCoolTasks reports for now minus 18,000,000.
            Long timeThen = timeNow - 5*60*60*1000;
            taskCount = dm.getCookToCoolTasks(timeThen);
        }
        return new Check(Check.Type.COOK_TO_COOL, "Cook To Cool", urgency, taskCount, 0,0);
    }

    /**
     * Collects the department's assets for each cleaning config's item id and appends them in list
     * order. An asset returned for two configs appears twice.
     */
    public ArrayList<Assets> getCleaningTasks(int departmentId, ArrayList<CheckConfig_Cleaning> list) {
        ArrayList<Assets> assets=new ArrayList<>();
        for (CheckConfig_Cleaning cleaning :
                list) {
            assets.addAll(dm.getAllSubCatId(cleaning.getItemId(), departmentId));

        }

        return assets;
    }

    /**
     * Department names are compared with String.compareTo, which is case-sensitive. Upper-case
     * names therefore sort before lower-case ones.
     */
    public List<Department> getDepartments() {
        List<Department> list = new ArrayList<>();
        List<Departments> dm_departments = dm.getAllDepartments();
        for(Departments d: dm_departments) {
            list.add(new Department(d.getName(), d.getId()));
        }
        if(list!=null && list.size()>0) {
            Collections.sort(list, new Comparator<Department>() {
                @Override
                public int compare(Department lhs, Department rhs) {
                    // A null name is compared as "Unknown" through a temporary copy. The
                    // department in the list keeps its null name.
                    if (lhs.getName() == null)
                        lhs = new Department("Unknown", lhs.getId());
                    if (rhs.getName() == null)
                        rhs = new Department("Unknown", rhs.getId());
                    return lhs.getName().compareTo(rhs.getName());
                }
            });
        }
        return list;
    }

    /**
     * Returns the first asset that DatabaseManager finds for the sub-category and department, or
     * null when there is none.
     */
    public Asset getAssets(int check_cleanning_subcat , int departmentId) {
        Asset asset = null;
        List<Assets> uniqueAssetsBySubCategoryAndDept = dm.getAllUniqueAssetsBySubCategoryAndDept(check_cleanning_subcat, departmentId);
        for(Assets a: uniqueAssetsBySubCategoryAndDept) {
            asset = new Asset(a.getCategoryName(), a.getId());
            break;
        }
        return asset;
    }

    /**
     * The switch has no cases, so every mode returns a new empty list.
     */
    public ArrayList<NameTypeId> getDeviceList(Check_Cooking.Mode mode) {
        ArrayList<NameTypeId> list = new ArrayList<>();
        switch(mode) {
        }
        return list;
    }

    /**
     * Only COOK_TO_COOL and HOT_HOLD_TO_COOL are handled, and any other mode returns null. The
     * results pass through getSortedAmbientItems, which deletes rows inserted a day or more ago.
     */
    public List<? extends MeasureableItem> getItemsInAmbientStorage(Check_Cooking.Mode mode, int departmentId){
        switch(mode){
            case COOK_TO_COOL:
                List<Check_Cooking> ItemInAmbientStorage_CookToCool = (List<Check_Cooking>) dm.getItemInAmbientStorage_CookToCool(mode, departmentId);
                return getSortedAmbientItems(mode,ItemInAmbientStorage_CookToCool);

            case HOT_HOLD_TO_COOL:
                List<Check_Cooking> ItemInAmbientStorage_HotHold = (List<Check_Cooking>) dm.getItemInAmbientStorage_HotHold(mode, departmentId);
                return getSortedAmbientItems(mode,ItemInAmbientStorage_HotHold);

            default     :
        }
        return null;
    }

    /**
     * The same shape as getItemsInAmbientStorage, but the rows come from the chiller queries and
     * are trimmed by getSortedChillerItems.
     */
    public List<? extends MeasureableItem> getItemsInChiller(Check_Cooking.Mode mode, int departmentId, double placingDeviceTemperature) {
        switch (mode) {
            case COOK_TO_COOL:
                List<Check_Cooking> ItemInChiller_CookToCool = (List<Check_Cooking>) dm.getItemsInChiller_CookToCool(mode, departmentId);
                return getSortedChillerItems(mode,ItemInChiller_CookToCool);

            case HOT_HOLD_TO_COOL:
                List<Check_Cooking> ItemInChiller_HotHold = (List<Check_Cooking>) dm.getItemsInChiller_HotHold(mode, departmentId);
                return getSortedChillerItems(mode,ItemInChiller_HotHold);

            default:
        }
        return null;
    }

    /**
     * Same as getItemsInAmbientStorage, but calls the overloads that take no department.
     */
    public List getItemsInAmbientStorageRefresh(Check_Cooking.Mode mode){
        switch(mode){
            case COOK_TO_COOL:
                List<Check_Cooking> ItemInAmbientStorage_CookToCool = (List<Check_Cooking>) dm.getItemInAmbientStorage_CookToCool(mode);
                return getSortedAmbientItems(mode,ItemInAmbientStorage_CookToCool);

            case HOT_HOLD_TO_COOL:
                List<Check_Cooking> ItemInAmbientStorage_HotHold = (List<Check_Cooking>) dm.getItemInAmbientStorage_HotHold(mode);
                return getSortedAmbientItems(mode,ItemInAmbientStorage_HotHold);

            default     :
        }
        return null;
    }

    /**
     * Same as getItemsInChiller, but calls the overloads that take no department.
     */
    public List getItemsInChillerRefresh(Check_Cooking.Mode mode) {
        switch (mode) {
            case COOK_TO_COOL:
                List<Check_Cooking> ItemInChiller_CookToCool = (List<Check_Cooking>) dm.getItemsInChiller_CookToCool(mode);
                return getSortedChillerItems(mode,ItemInChiller_CookToCool);

            case HOT_HOLD_TO_COOL:
                List<Check_Cooking> ItemInChiller_HotHold = (List<Check_Cooking>) dm.getItemsInChiller_HotHold(mode);
                return getSortedChillerItems(mode,ItemInChiller_HotHold);

            default:
        }
        return null;
    }

    /**
     * Builds one new, unsaved Check_Cooking for every stored product, ready to be picked for
     * COOKING, REHEAT, HOT_HOLD or COLD_HOLD. Each item is tagged with the logged-in user, the
     * department, the UNPLACED location and the mode's check id.
     */
    public Collection<? extends MeasureableItem> getPotentialItems(Check_Cooking.Mode mode, NameTypeId category, int departmentId) {
        String firstUserId = Fragment_Login_Progress.getUserId(context);
        log( "Potential items for department " + departmentId);
        ArrayList <MeasureableItem> list = new ArrayList<>();
        List<AvailableChecks> dbAvailableChecks = null;
        // Other modes leave dbAvailableChecks null, and the method then returns an empty list.
        switch (mode) {
            case COOKING:
                dbAvailableChecks = dm.getAvailableChecks(Check.Type.COOKING.id);
                break;
            case REHEAT:
                log( "in getPotentialItems REHEAT");
                dbAvailableChecks = dm.getAvailableChecks(Check.Type.REHEAT.id);
                break;
            case HOT_HOLD:
                log( "in getPotentialItems HOT_HOLD");
                dbAvailableChecks = dm.getAvailableChecks(Check.Type.HOT_HOLD.id);
                break;
            case COLD_HOLD:
                log( "in getPotentialItems COLD_HOLD");
                dbAvailableChecks = dm.getAvailableChecks(Check.Type.COLD_HOLD.id);
                break;
        }
        // Stays -1 when no available check of the mode's type exists. Every product then gets
        // check id -1.
        int checkId = -1;
        if(dbAvailableChecks != null) {
            for (Product p : dm.getAllProducts()) {
                switch (mode) {
                    case COOKING:
                        log( "in getPotentialItems COOKING");
                        if (dbAvailableChecks != null && dbAvailableChecks.size() > 0) {
                            checkId = dbAvailableChecks.get(0).getCheckId();
                        } else {
                            log( "Error on getCheckId");
                        }
                        Check_Cooking cookingItem = new Check_Cooking();
                        cookingItem.setCheckId(checkId);
                        cookingItem.setItemId(p.getId());
                        cookingItem.setItems(p.getId());
                        cookingItem.setUsers(firstUserId);
                        cookingItem.setName(p.getName());
                        cookingItem.setDepartmentId(departmentId);
                        cookingItem.setLocation(Check_Cooking.Location.UNPLACED);
                        // Only cooking items carry the product's cooking minimum and only reheat
                        // items its reheat minimum. Hold items carry neither.
                        cookingItem.setCookingMinTemp(p.getCookinMinTemp());
                        list.add(cookingItem);
                        break;
                    case REHEAT:
                        log( "in getPotentialItems REHEAT");
                        if (dbAvailableChecks != null && dbAvailableChecks.size() > 0) {
                            checkId = dbAvailableChecks.get(0).getCheckId();
                        } else {
                            log( "Error on REHEAT getCheckId");
                        }
                        Check_Cooking reheatItem = new Check_Cooking();
                        reheatItem.setCheckId(checkId);
                        reheatItem.setItemId(p.getId());
                        reheatItem.setItems(p.getId());
                        reheatItem.setUsers(firstUserId);
                        reheatItem.setName(p.getName());
                        reheatItem.setDepartmentId(departmentId);
                        reheatItem.setLocation(Check_Cooking.Location.UNPLACED);
                        reheatItem.setReheatMinTemp(p.getReheatMinTemp());
                        list.add(reheatItem);
                        break;
                    case HOT_HOLD:
                        log( "in getPotentialItems HOT_HOLD");

                        if (dbAvailableChecks != null && dbAvailableChecks.size() > 0) {
                            checkId = dbAvailableChecks.get(0).getCheckId();
                        } else {
                            log( "Error on HOT_HOLD getCheckId");
                        }
                        Check_Cooking hotholdItem = new Check_Cooking();
                        hotholdItem.setCheckId(checkId);
                        hotholdItem.setItemId(p.getId());
                        hotholdItem.setItems(p.getId());
                        hotholdItem.setUsers(firstUserId);
                        hotholdItem.setName(p.getName());
                        hotholdItem.setDepartmentId(departmentId);
                        hotholdItem.setLocation(Check_Cooking.Location.UNPLACED);
                        list.add(hotholdItem);
                        break;
                    case COLD_HOLD:
                        log( "in getPotentialItems COLD_HOLD");
                        if (dbAvailableChecks != null && dbAvailableChecks.size() > 0) {
                            checkId = dbAvailableChecks.get(0).getCheckId();
                        } else {
                            log( "Error on COLD_HOLD getCheckId");
                        }
                        Check_Cooking coldHoldItem = new Check_Cooking();
                        coldHoldItem.setCheckId(checkId);
                        coldHoldItem.setItemId(p.getId());
                        coldHoldItem.setItems(p.getId());
                        coldHoldItem.setUsers(firstUserId);
                        coldHoldItem.setName(p.getName());
                        coldHoldItem.setDepartmentId(departmentId);
                        coldHoldItem.setLocation(Check_Cooking.Location.UNPLACED);
                        list.add(coldHoldItem);
                        break;
                }
            }
        }
        log("Found "+list.size()+" potential item(s)");
        // Sorted by name with String.compareTo, so each product needs a non-null name.
        Collections.sort(list, new Comparator<MeasureableItem>(){
            public int compare(MeasureableItem emp1, MeasureableItem emp2) {
                return emp1.getName().compareTo(emp2.getName());
            }
        });
        return list;


    }

    /**
     * COOKING and REHEAT keep only items still inside their timeout (see
     * getSortedCurrentlyCookedItems). Hold modes keep anything checked within the last day. Other
     * modes give an empty list.
     */
    public Collection<? extends MeasureableItem> getRecentItems(Check_Cooking.Mode mode, NameTypeId category, int departmentId) {
        ArrayList<Check_Cooking> list = new ArrayList<>();
        switch(mode) {
            case COOKING:
                List<Check_Cooking> RecentCookingMins_cooking = dm.getRecentCookingMinsMode(Check_Cooking.Mode.COOKING,false, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedCurrentlyCookedItems(mode,RecentCookingMins_cooking);

            case COLD_HOLD:
                List<Check_Cooking> RecentCookingMins_ColdHold = dm.getRecentCookingMinsMode(Check_Cooking.Mode.COLD_HOLD, null, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedHotAndColdHold(mode,RecentCookingMins_ColdHold);

            case HOT_HOLD:
                List<Check_Cooking> RecentCookingMins_HotHold = dm.getRecentCookingMinsMode(Check_Cooking.Mode.HOT_HOLD, null, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedHotAndColdHold(mode,RecentCookingMins_HotHold);

            case REHEAT:
                List<Check_Cooking> RecentCookingMins_Reheat = dm.getRecentCookingMinsMode(Check_Cooking.Mode.REHEAT,false, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedCurrentlyCookedItems(mode,RecentCookingMins_Reheat);

        }
       return list;
    }

    /**
     * The same queries as getRecentItems for COOKING and REHEAT, but with true as the second
     * argument. The rows are filtered by getSortedCookingAndReheatItems, which keeps items whose
     * timeout has already passed.
     */
    public Collection<? extends MeasureableItem> getRecentItemsForCookingOrReheat(Check_Cooking.Mode mode, int departmentId) {
        ArrayList<Check_Cooking> list = new ArrayList<>();
        switch(mode) {
            case COOKING:
                List<Check_Cooking> RecentCookingMins_cooking = dm.getRecentCookingMinsMode(Check_Cooking.Mode.COOKING,true, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedCookingAndReheatItems(Check_Cooking.Mode.COOKING,RecentCookingMins_cooking);

            case REHEAT:
                List<Check_Cooking> RecentCookingMins_Reheat = dm.getRecentCookingMinsMode(Check_Cooking.Mode.REHEAT,true, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedCookingAndReheatItems(Check_Cooking.Mode.REHEAT,RecentCookingMins_Reheat);

        }
        return list;

    }

    /**
     * Lists items that can start cooling. COOK_TO_COOL reads COOKING rows and HOT_HOLD_TO_COOL
     * reads HOT_HOLD rows, and getSortedCoolingItems keeps only completed ones. Other modes return
     * null.
     */
    public List<? extends MeasureableItem> getRecentlyCookedItems(Check_Cooking.Mode mode, int departmentId) {
        switch(mode) {
            case COOK_TO_COOL:
                List<Check_Cooking> RecentCookingMins_cooking = dm.getRecentCookingMinsMode(Check_Cooking.Mode.COOKING,true, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedCoolingItems(mode,RecentCookingMins_cooking);

            case HOT_HOLD_TO_COOL:
                List<Check_Cooking> hh2c_RecentCookingMins_cooking = dm.getRecentCookingMinsMode(Check_Cooking.Mode.HOT_HOLD,true, departmentId, Check_Cooking.Location.UNPLACED);
                return getSortedCoolingItems(mode,hh2c_RecentCookingMins_cooking);
            default:
        }
        return null;
    }
    /**
     * Lists recent rows inside a minute window taken from the mode's config. The result is
     * returned without the one-day trim or sorting. It is null when the config record is missing
     * or for any other mode.
     */
    public List getRecentlyCookedItemsRefresh(Check_Cooking.Mode mode) {
        switch(mode) {
            case COOK_TO_COOL:
                List<CheckConfig_Table_Checks> ctc = dm.getConfigRecord("CookCool");
                List<Check_Cooking> RecentCookingMins_cooking = null;
                if (ctc != null &&  ctc.size() > 0 ) {
                    // The window is 120 minutes unless the CookCool config sets a maximum cool
                    // time, which then replaces it.
                    int cookStartTimeLessThanMins = 2 * 60;
                    if (ctc.get(0).getMaximumCoolTime() != null)
                        cookStartTimeLessThanMins = ctc.get(0).getMaximumCoolTime();
                     // 0.0 is passed as the temperature argument, whereas the hot-hold branch
                     // passes the configured hot-hold minimum.
                     RecentCookingMins_cooking = dm.getRecentCookingMinsModeRefresh( cookStartTimeLessThanMins, Check_Cooking.Mode.COOKING,0.0, true, Check_Cooking.Location.UNPLACED);
                    log("in getRecentlyCookedItems COOK_TO_COOL - LIST TIME="+cookStartTimeLessThanMins);
                }
                return RecentCookingMins_cooking;

            case HOT_HOLD_TO_COOL:
                log("in getRecentlyCookedItems HOT_HOLD_TO_COOL");

                List<CheckConfig_Table_Checks> hh2c_ctc = dm.getConfigRecord("HotHoldToCool");
                List<Check_Cooking> hh2c_RecentCookingMins_cooking = null;
                if (hh2c_ctc != null &&  hh2c_ctc.size() > 0 ) {
                    // The window is 60 + 30 = 90 minutes unless the HotHoldToCool config sets a
                    // maximum cool time.
                    int cookStartTimeLessThanMins = 60+30;
                    if (hh2c_ctc.get(0).getMaximumCoolTime() != null)
                        cookStartTimeLessThanMins = hh2c_ctc.get(0).getMaximumCoolTime();
                    // The configured hot-hold minimum, or 65 when no HotHold record exists.
                    double minTemp = getMinHotHoldTemp();
                    hh2c_RecentCookingMins_cooking = dm.getRecentCookingMinsModeRefresh(cookStartTimeLessThanMins, Check_Cooking.Mode.HOT_HOLD,minTemp,true, Check_Cooking.Location.UNPLACED);
                    log("in getRecentlyCookedItems HOT_HOLD_TO_COOL - LIST TIME="+cookStartTimeLessThanMins);
                }
                return hh2c_RecentCookingMins_cooking;

            default:
        }
        return null;
    }

    /**
     * Returns the first Reheat config's minimum acceptable temperature, or 82 when that value is
     * null or the list is null.
     */
    private double getMinReheatTemp() {
        List<CheckConfig_Table_Checks> configRecord = dm.getConfigRecord("Reheat");
        Double minTemp = null;
        if(configRecord!=null) {
            minTemp =(configRecord.get(0).getMinimumAcceptableTemp());
            log("REHEAT CONFIG="+configRecord.get(0).toString()+" SIZE="+configRecord.size() );

        }
        return minTemp != null ? minTemp : 82;
    }
     /**
      * Returns the first ColdHold config's maximum temperature, or 10 when getConfigRecord returns
      * null.
      */
     private double getMaxColdHoldTemp()
     {
         List<CheckConfig_Table_Checks> configRecord = dm.getConfigRecord("ColdHold");
         if(configRecord!=null) {
             double maxTemp = (configRecord.get(0).getMaximumTemperature());
             log("ColdHold CONFIG="+configRecord.get(0).toString()+" SIZE="+configRecord.size() );

             return maxTemp;
         } else {
             return 10;
         }

     }
      /**
       * Returns the first HotHold config's minimum temperature, or 65 when the list is null or
       * empty.
       */
      private double getMinHotHoldTemp()
      {
          List<CheckConfig_Table_Checks> configRecord = dm.getConfigRecord("HotHold");
          if(configRecord != null && configRecord.size()>0) {
              double minTemp = (configRecord.get(0).getMinimumTemperature());
              log("HOT_HOLD CONFIG="+configRecord.get(0).toString()+" SIZE="+configRecord.size() );

              return minTemp;
          } else {
              return 65;
          }

      }
     /**
      * Uses the first cooking config with a non-null minimum, rounded to a whole degree, and falls
      * back to 75. A minimum of 74.6 gives 75.0, and 63.4 gives 63.0.
      */
     public double getMinCookTemp() {
        List<CheckConfig_Cooking> cookingConfig = dm.getAllCheckConfig_Cooking();
        Double minTemp = null;
        for (CheckConfig_Cooking cc :
                cookingConfig) {
            minTemp = cc.getMinimumAcceptableTemperature();
            if(minTemp!=null) {
                break;
            }
        }
        double minCookTemp = 75;
        if(minTemp!=null)
            minCookTemp = (int) Math.round(minTemp);
         log(" COOKING temp ="+minCookTemp);
        return minCookTemp;
     }

    /**
     * Keeps only users seen in the last 14 days. If nobody qualifies, it queries and returns the
     * full list instead, so the result is empty only when no users are stored at all.
     */
    public ArrayList<User> getRecentUsers() {
        ArrayList<User> users = getAllUsers();
        // 1000 × 60 × 60 × 24 × 14 = 1,209,600,000 ms, which still fits in an int. A user whose
        // last login is 0 is always dropped here.
        Long minTimestamp = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 14; // the preceding 14 days
        Iterator<User> iterator = users.iterator();
        while(iterator.hasNext()) {
            User u = iterator.next();
            if(u.getLastLogin()<minTimestamp)
                iterator.remove();
        }
        if(users.size()>0) {
            Collections.sort(users);
            return users;
        } else {
            return getAllUsers();
        }
    }

    /**
     * Collects the department's assets for each FoodStorage config whose group title equals the
     * given text, ignoring case.
     */
    public List<? extends MeasureableItem> getUniqueStorageUnits(String freezer, int departmentId) {
        List<CheckConfig_Cleaning> cleaningConfig = dm.getAllCheckConfigCleaning("FoodStorage");
        ArrayList<Assets> assets=new ArrayList<>();
        for (CheckConfig_Cleaning cleaning :
                cleaningConfig) {
            if(cleaning.getGroupTitle().equalsIgnoreCase(freezer)) {
                assets.addAll(dm.getAllSubCatId(cleaning.getItemId(), departmentId));
            }
        }
        log(freezer+" Asset size="+assets.size());
        return assets;
    }

    /**
     * Loads one user by numeric id. The id string must parse as an integer. The name is split and
     * the login parsed as in getAllUsers, with 0 when parsing fails.
     */
    public User getUser(String firstUserId) {
        Users users = dm.getUsersWithId(Integer.valueOf(firstUserId));
        String fullName[] = users.getName().split(" ");
        String firstName = fullName[0];
        String lastName = fullName.length>1 ? users.getName().substring( firstName.length()+1) : "";
        Long timeLastLoggedIn = 0L;
        try {
            timeLastLoggedIn = ISO8601DateFormat.parse(users.getlastSeenOnDevice()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new User(firstName, String.valueOf(users.getId()),
                timeLastLoggedIn, lastName, users.getPIN());
    }

    /**
     * Saves one Check_ItemReceipt per delivery line and queues each for the server. The map
     * returned goes from product name to the server-record response, which may be null. Two lines
     * with the same product name leave only the later response.
     */
    public Map<String, Object> insertDeliveryNote(ArrayList<DeliveryCheck> checks, int departmentId) {
        Map<String, Object> items = new HashMap<>();
        for (DeliveryCheck deliveryCheck: checks) {
            // -2000 stands for "no reading". Only temperatures above -500 are stored, with
            // thermometer details; otherwise the temperature is null and the thermometer id -1.
            double temp = -2000;
            if(deliveryCheck.getTemperature()!=null)
                temp = deliveryCheck.getTemperature();
            // Stays -1 with an empty product name when the line has no food item or its id is
            // null.
            int productId = -1;
            String productName = "";
            if(deliveryCheck.getFoodItem()!=null) {
                if(deliveryCheck.getFoodItem().getId()!=null)
                {
                    productId = Integer.valueOf(deliveryCheck.getFoodItem().getId());
                    productName = deliveryCheck.getFoodItem().name;

                }
            }
            Check_ItemReceipt deliveryRecord = new Check_ItemReceipt();
            // The receipt time is set from ISO8601DateFormat.format(0L), and set again the same
            // way further down.
            deliveryRecord.setDateTime(ISO8601DateFormat.format(0L));
            deliveryRecord.setItemQuantity(deliveryCheck.getQuantity());
            deliveryRecord.setDeliveryReference(deliveryCheck.getRef());
            // A corrective action id of -1 means none was chosen, and both corrective fields are
            // then left unset.
            if(deliveryCheck.getCorrectiveActionId()!=-1) {
                deliveryRecord.setCorrectiveAction(deliveryCheck.getCorrectiveAction());
                deliveryRecord.setCorrectiveActionId(deliveryCheck.getCorrectiveActionId());
            } // attach corrective actions when supplied
            deliveryRecord.setProductName(productName);
            int checkId = 0;
            if (temp > -500) {
                deliveryRecord.setTemp(temp);
                // The Bluetooth mode records the connected device address with thermometer type 2.
                // The manual mode clears the thermometer fields. Any other mode keeps the id
                // returned by findThermometerId.
                int measurementMode = MeasurementMode.getMeasurementMode(context);
                // The context must be a HawkActivity, otherwise this cast throws.
                int thermometerId = ((HawkActivity)context).findThermometerId(MeasurementMode.getMeasurementMode(context));
                deliveryRecord.setThermometerId(thermometerId);
                switch(measurementMode) {
                    case MeasurementMode.MODE_BLUETOOTH:
                        deliveryRecord.setThermometerSerial( new Device(context).getDeviceAddress());
                        deliveryRecord.setThermometerType(2);
                        break;
                    case MeasurementMode.MODE_MANUAL:
                        deliveryRecord.setThermometerId(-1);
                        deliveryRecord.setThermometerType(0);
                        deliveryRecord.setThermometerSerial(null);
                        break;
                }
            }
            else {
                deliveryRecord.setTemp(null);
                deliveryRecord.setThermometerId(-1);
            }
            deliveryRecord.setItems(productId);
            // These calls parse the food item and supplier ids without a null check. Every line
            // therefore needs both, with numeric ids.
            deliveryRecord.setProductId(Integer.valueOf(deliveryCheck.getFoodItem().id));
            deliveryRecord.setSupplierId(Integer.valueOf(deliveryCheck.getSupplier().id));

            deliveryRecord.setUuid(UUID.randomUUID().toString());

            boolean isAccepted = deliveryCheck.getCondition() == DeliveryCheck.Condition.ACCEPT;
            deliveryRecord.setIsAccepted(isAccepted);
            deliveryRecord.setFoodType(deliveryCheck.getFoodType().getStorageId());
            // Only one expiry field is filled, picked by the expiry type. A null type leaves both
            // dates unset.
            if(deliveryCheck.getExpiryType() != null)
            switch (deliveryCheck.getExpiryType()) {
                case USE_BY:
                    deliveryRecord.setUseByDate(ISO8601DateFormat.format(deliveryCheck.getExpiry()));
                    break;
                case BEST_BEFORE:
                    deliveryRecord.setBestBeforeDate(ISO8601DateFormat.format(deliveryCheck.getExpiry()));
                    break;
            }
            // Check id 0 is used when no DELIVERY check is available.
            List<AvailableChecks> dbAvailableChecks = dm.getAvailableChecks(Check.Type.DELIVERY.id);
            if (dbAvailableChecks != null && dbAvailableChecks.size() > 0) {
                checkId = dbAvailableChecks.get(0).getCheckId();
            }
            deliveryRecord.setCheckId(checkId);

            deliveryRecord.setUserId(Integer.valueOf(Fragment_Login_Progress.getUserId(context)));
            deliveryRecord.setDateTime(ISO8601DateFormat.format(0L));
            deliveryRecord.setDepartmentId(departmentId);

            // A failed local save is printed and does not stop the loop. The record is still
            // queued for the server below.
            try {
                dm.addCheck_ItemReceipt(deliveryRecord);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The new UUID is passed as the server record's key, so the local row and the queued
            // copy share it.
            Object response = Activity_Provision.createServerRecordToSend("delivery", deliveryRecord, context, deliveryRecord.getUuid());
            if(response==null) {
                items.put(deliveryRecord.getProductName(), null);
            } else {
                items.put(deliveryRecord.getProductName(),response);
            }
        }
        return items;
    }

    /**
     * Orders checks by ascending menu order using subtraction. This is correct while the
     * difference between two menu orders fits in an int.
     */
    public class CustomComparator implements Comparator<Check> {
        @Override
        public int compare(Check o1, Check o2) {
            return o1.getMenuOrder()- o2.getMenuOrder();
        }
    }

    /**
     * Saves each Check_Cooking in the list under the given cooling mode and skips other item
     * types. Modes other than the two cooling modes write nothing.
     */
    public void insertItemsIntoAmbientStorage(Check_Cooking.Mode mode, List<MeasureableItem> items) {
        for(MeasureableItem i: items) {
        switch( mode ) {
            case COOK_TO_COOL:
                if(i instanceof Check_Cooking)
                dm.addCheck_Cooking( (Check_Cooking) i, Check_Cooking.Mode.COOK_TO_COOL);
                break;
            case HOT_HOLD_TO_COOL:
                if(i instanceof Check_Cooking)
                dm.addCheck_Cooking( (Check_Cooking) i , Check_Cooking.Mode.HOT_HOLD_TO_COOL);
                break;
        }
        }
    }
    /**
     * Single-item form of the method above, with the same mode and type rules.
     */
    public void insertItemsIntoAmbientStorage(Check_Cooking.Mode mode, MeasureableItem item) {
            switch(mode) {
                case COOK_TO_COOL:
                    if(item instanceof Check_Cooking)
                        dm.addCheck_Cooking( (Check_Cooking) item , Check_Cooking.Mode.COOK_TO_COOL);
                    break;
                case HOT_HOLD_TO_COOL:
                    if(item instanceof Check_Cooking)
                        dm.addCheck_Cooking((Check_Cooking) item , Check_Cooking.Mode.HOT_HOLD_TO_COOL);
                    break;
            }
    }

    /**
     * Deletes the item's row for the given cooling mode. Other modes, or items that are not
     * Check_Cooking, do nothing.
     */
    public void deleteItemsFromAmbientStorage(Check_Cooking.Mode mode, MeasureableItem item) {
        switch(mode) {
            case COOK_TO_COOL:
                if(item instanceof Check_Cooking)
                    dm.deleteCheck_Cooking((Check_Cooking) item, Check_Cooking.Mode.COOK_TO_COOL);
                break;
            case HOT_HOLD_TO_COOL:
                if(item instanceof Check_Cooking)
                    dm.deleteCheck_Cooking((Check_Cooking) item, Check_Cooking.Mode.HOT_HOLD_TO_COOL);
                break;
        }
    }

    /**
     * Finds the first available check of the given type, then the cooking config whose checkId
     * equals that check's row id, and returns its minimum. Returns -1000 when nothing matches.
     */
    public double getMinimumAcceptableTemperature(int checkTypeId) {
        List<AvailableChecks> availableChecks = dm.getAllAvailableChecks();
        for(AvailableChecks availableCheck: availableChecks) {
            if(availableCheck.getCheckTypeId()==checkTypeId) {
                List<CheckConfig_Cooking> allCookingConfig = dm.getAllCheckConfig_Cooking();
                for(CheckConfig_Cooking cpc: allCookingConfig) {
                    // Compares against getId() of the available check, not getCheckId().
                    if(cpc.getCheckId()==availableCheck.getId()) {
                        return cpc.getMinimumAcceptableTemperature();
                    }
                }
            }
        }
        return  -1000;
    }

    /**
     * Makes the same addCheck_Cooking call as insertItemsIntoAmbientStorage. Nothing in this
     * method itself marks the items as being in the chiller.
     */
    public void insertItemsIntoChiller(Check_Cooking.Mode mode, List<MeasureableItem> items) {
        switch(mode) {
            case COOK_TO_COOL:
                for(MeasureableItem i: items) {
                    if(i instanceof Check_Cooking)
                        dm.addCheck_Cooking( (Check_Cooking) i , Check_Cooking.Mode.COOK_TO_COOL);
                    }
                break;
            case HOT_HOLD_TO_COOL:
                for(MeasureableItem i: items) {
                    if(i instanceof Check_Cooking)
                        dm.addCheck_Cooking((Check_Cooking) i , Check_Cooking.Mode.HOT_HOLD_TO_COOL);
                }
                break;
        }
    }
    /**
     * Mirrors deleteItemsFromAmbientStorage with the same call and mode rules.
     */
    public void deleteItemsFromChiller(Check_Cooking.Mode mode, MeasureableItem item) {
        switch(mode) {
            case COOK_TO_COOL:
                if(item instanceof Check_Cooking)
                    dm.deleteCheck_Cooking( (Check_Cooking) item , Check_Cooking.Mode.COOK_TO_COOL);
                break;
            case HOT_HOLD_TO_COOL:
                if(item instanceof Check_Cooking)
                    dm.deleteCheck_Cooking( (Check_Cooking) item , Check_Cooking.Mode.HOT_HOLD_TO_COOL);
                break;
        }

    }

    /**
     * Another store path that calls addCheck_Cooking with the cooling mode for each Check_Cooking
     * item.
     */
    public void insertRecentlyCookedItems(Check_Cooking.Mode mode, List<MeasureableItem> items) {
        for(MeasureableItem i: items) {
            switch(mode) {
                case COOK_TO_COOL:
                    if(i instanceof Check_Cooking)
                        dm.addCheck_Cooking( (Check_Cooking) i , Check_Cooking.Mode.COOK_TO_COOL);
                    break;
                case HOT_HOLD_TO_COOL:
                    if(i instanceof Check_Cooking)
                        dm.addCheck_Cooking((Check_Cooking) i , Check_Cooking.Mode.HOT_HOLD_TO_COOL);
                    break;
            }
        }
    }

    /**
     * Stores or updates a user row. The user id must parse as an integer, and the login time is
     * written back as ISO 8601 text.
     */
    public void insertUser(User user) {
         Users users = new Users();
         // Joined with one space so that getAllUsers' split gives the same parts back. An empty
         // last name stores "Ann " and reads back as "Ann" plus "".
         users.setName(user.getFirstName() + " " + user.getLastName());
         users.setId(Integer.valueOf(user.getId()));
         users.setlastSeenOnDevice(ISO8601DateFormat.format(user.getLastLogin()));
         users.setPIN(user.getPin());
        dm.updateUsers(users);
    }

    /**
     * Wastage lines are not saved through DatabaseManager here. Each is tagged with the department
     * and the WASTAGE check id, then queued for the server.
     */
    public void insertWastageNote(ArrayList<CheckWaste> checks, int departmentId) {
        int checkId = -1;
        // Wastage records carry the WASTAGE check id, or -1 when none is available.
        List<AvailableChecks> dbAvailableChecks = dm.getAvailableChecks(Check.Type.WASTAGE.id);
        if (dbAvailableChecks != null && dbAvailableChecks.size() > 0) {
            checkId = dbAvailableChecks.get(0).getCheckId();
        } else {
            log( "Error on WASTAGE getCheckId");
        }
        for (CheckWaste a:
             checks) {
            a.setDepartmentId(departmentId);
            a.setCheckId(checkId);
            // Each line gets its own random UUID as the server record key.
            Activity_Provision.createServerRecordToSend("Check_Waste", a, context, UUID.randomUUID().toString());

        }
    }

    /**
     * Saves each recent item under the given mode and queues it for the server. The map returned
     * goes from item name to response. Every item must be a Check_Cooking, or the cast throws.
     * Modes not listed store nothing and map the name to null.
     */
    public Map<String, Object> updateRecents(ArrayList<MeasureableItem> recent, Check_Cooking.Mode mode, String getDeviceIn) {
        Map<String, Object> items = new HashMap<>();
        String userId = Fragment_Login_Progress.getUserId(context);
        for(MeasureableItem item: recent) {
            Object response = null;
            switch(mode) {
                case COOKING:
                    Check_Cooking checkCooking = (Check_Cooking) item;
                    checkCooking.setLocation(Check_Cooking.Location.UNPLACED);
                    // For cooking, the result id is set to the item's own UUID.
                    checkCooking.setCookingResultId(checkCooking.getUuid());
                    checkCooking.setUsers(userId);
                    checkCooking.setMode(Check_Cooking.Mode.COOKING);
                    dm.addCheck_CookingCurrently_OR_Recently(checkCooking, Check_Cooking.Mode.COOKING, getDeviceIn);
                    response = Activity_Provision.createServerRecordToSend("Check_Cooking", checkCooking, context,checkCooking.getUuid());
                    break;
                case REHEAT:
                    Check_Cooking checkReheat = (Check_Cooking) item;
                    checkReheat.setMode(Check_Cooking.Mode.REHEAT);
                    checkReheat.setUsers(userId);
                    checkReheat.setLocation(Check_Cooking.Location.UNPLACED);
                    dm.addCheck_CookingCurrently_OR_Recently(checkReheat,Check_Cooking.Mode.REHEAT, getDeviceIn);
                    response = Activity_Provision.createServerRecordToSend("ReHeat", checkReheat, context, checkReheat.getUuid());
                    break;
                case HOT_HOLD:
                    Check_Cooking checkHotHold = (Check_Cooking) item;
                    checkHotHold.setLocation(Check_Cooking.Location.UNPLACED);
                    checkHotHold.setUsers(userId);
                    checkHotHold.setMode(Check_Cooking.Mode.HOT_HOLD);
                    // Hot-hold and cold-hold items both get the hot-hold result id set to their
                    // UUID. Reheat items get no result id.
                    checkHotHold.setHotHoldResultId(checkHotHold.getUuid());
                    dm.addCheck_CookingCurrently_OR_Recently(checkHotHold,Check_Cooking.Mode.HOT_HOLD, getDeviceIn);
                    // The server record type for hot hold is read from a string resource, while
                    // the other modes use fixed text.
                    response = Activity_Provision.createServerRecordToSend(this.context.getString(R.string.hot_hold), checkHotHold, context, checkHotHold.getUuid());
                    break;
                case COLD_HOLD:
                    Check_Cooking checkColdHold = (Check_Cooking) item;
                    checkColdHold.setLocation(Check_Cooking.Location.UNPLACED);
                    checkColdHold.setHotHoldResultId(checkColdHold.getUuid());
                    checkColdHold.setUsers(userId);
                    checkColdHold.setMode(Check_Cooking.Mode.COLD_HOLD);
                    dm.addCheck_CookingCurrently_OR_Recently(checkColdHold,Check_Cooking.Mode.COLD_HOLD, getDeviceIn);
                    response = Activity_Provision.createServerRecordToSend("Cold_Hold", checkColdHold, context, checkColdHold.getUuid());
                    break;
            }
            // Both branches store the response, null included, so every item name ends up as a
            // key.
            if(response!=null) {
                items.put(item.getName(), response);
            } else {
                items.put(item.getName(), null);
            }

        }
        return items;
    }

    /**
     * Records a storage-temperature reading against the stored asset that has the same UUID.
     * Nothing is written unless exactly one match exists, and the map returned is then empty. The
     * object passed in must be an Assets.
     */
    public Map<String, Object> insertFoodStorageTemperature(MeasureableItem assetObject, int departmentId) {
        Map<String,Object> responses = new HashMap<>();
        Assets assets = (Assets) assetObject;
        List<Assets> asset = dm.getAssetUuid(assets.getUuid());
        if(asset!=null && asset.size()==1)
        {
            int checkId = -1;
            List<AvailableChecks> dbAvailableChecks = dm.getAvailableChecks(Check.Type.FOOD_STORAGE.id);
            if (dbAvailableChecks != null && dbAvailableChecks.size() > 0) {
                checkId = dbAvailableChecks.get(0).getCheckId();
            }
            Assets updatedAsset = asset.get(0);
            updatedAsset.setTemperature(assetObject.getTemperature());
            updatedAsset.setCheckId(checkId);
            updatedAsset.setDepartmentId(departmentId);
            updatedAsset.setLastChecked(System.currentTimeMillis());
            // The asset id field is filled from the row's values id.
            updatedAsset.setAssetId(updatedAsset.getValuesId());
            updatedAsset.setCorrectiveAction(assetObject.getCorrectiveAction());
            updatedAsset.setCorrectiveActionId(assetObject.getCorrectiveActionId());
            updatedAsset.setDateTime(ISO8601DateFormat.format(0L));
            // The context must be a HawkActivity for this cast.
            int thermometerId = ((HawkActivity)context).findThermometerId(MeasurementMode.getMeasurementMode(context));
            updatedAsset.setUserId(Fragment_Login_Progress.getUserId(context));
            int measurementMode = MeasurementMode.getMeasurementMode(context);
            // The Bluetooth mode records the device address with type 2, and the manual mode clears
            // the thermometer fields. Other modes leave the thermometer fields as loaded.
            switch(measurementMode) {
                case MeasurementMode.MODE_BLUETOOTH:
                    Device device = new Device(context);
                    updatedAsset.setThermometerId(thermometerId);
                    updatedAsset.setThermometerSerialNumber(device.getDeviceAddress());
                    updatedAsset.setThermometerTypeId(2);
                    break;
                case MeasurementMode.MODE_MANUAL:
                    updatedAsset.setThermometerId(-1);
                    updatedAsset.setThermometerTypeId(0);
                    updatedAsset.setThermometerSerial(null);
                    break;
            }
            // A fresh UUID is set before the update and is used as the server record key.
            updatedAsset.setUuid(UUID.randomUUID().toString());
            dm.updateAsset(updatedAsset);
            Object response = Activity_Provision.createServerRecordToSend("Food_Storage", updatedAsset, context, updatedAsset.getUuid());
            responses.put(updatedAsset.getName(), response);
        } else {
            log("Error - unable to update Asset as assets.size()="+asset.size());
        }
        return responses;
    }

    /**
     * Deletes and drops rows inserted one day or more ago, then sorts the rest by placed time. The
     * given list is changed in place and returned.
     */
    public List<? extends MeasureableItem> getSortedAmbientItems(Check_Cooking.Mode mode, List<Check_Cooking> tasks) {

        if (tasks.size() > 0) {
            // Walks backwards so that remove(i) only shifts elements that have already been
            // visited.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                long now = System.currentTimeMillis();
                // For example, a row inserted 25 hours ago (90,000,000 ms ≥ 86,400,000) is deleted
                // from storage as well as from the list.
                if(now - tasks.get(i).getInsertTime() >= One_Day_Millis) {
                    deleteItemsFromAmbientStorage(mode,tasks.get(i));
                    tasks.remove(i);
                }
            }
        }

        Collections.sort(tasks, new MeasureableItem.ComparatorPlacedTime());
        return tasks;
    }

    /**
     * Like getSortedAmbientItems, but the age is measured from the chiller removal time, or from
     * the placed time when no removal time is recorded.
     */
    public List<? extends MeasureableItem> getSortedChillerItems(Check_Cooking.Mode mode, List<Check_Cooking> tasks) {

        if (tasks.size() > 0) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                long now = System.currentTimeMillis();
                // A null removal time counts as 0, and 0 means "use the placed time".
                long removedTime = tasks.get(i).getRemovalTimeChiller()!=null ? tasks.get(i).getRemovalTimeChiller() : 0;
                if(removedTime==0) {
                    removedTime = tasks.get(i).getPlacedTime();
                }
                if(now - removedTime >= One_Day_Millis) {
                    deleteItemsFromChiller(mode,tasks.get(i));
                    tasks.remove(i);
                }
            }
        }

        Collections.sort(tasks, new MeasureableItem.ComparatorPlacedTime());
        return tasks;
    }
    /**
     * Keeps only items whose target time has already passed and which were last checked less than
     * a day ago, sorted by last-checked time. Items a day old or more are also deleted from
     * storage.
     */
    public List<? extends MeasureableItem> getSortedCookingAndReheatItems(Check_Cooking.Mode mode, List<Check_Cooking> tasks) {


        if (tasks.size() > 0) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                MeasureableItem item = tasks.get(i);
                long now = System.currentTimeMillis();
                long placedTime = item.getLastChecked();
                // The target is lastChecked plus the raw getTimeoutMinutes() value. With
                // lastChecked 1,000 and a timeout value of 500, the target is 1,500: at now 1,200
                // the item is dropped, and at 2,000 it is kept.
                long targetTime = placedTime + item.getTimeoutMinutes();
                long remaining = Math.max(0, targetTime - now);
                // Items still before their target are only removed from the list, not deleted from
                // storage.
                if(now - placedTime >= One_Day_Millis) {
                    deleteItemsFromCookingAndReheat(mode,tasks.get(i));
                    tasks.remove(i);
                } else if(remaining>0) {
                    tasks.remove(i);
                }
            }
        }

        Collections.sort(tasks, new MeasureableItem.ComparatorLastChecked());
        return tasks;
    }

    /**
     * Deletes and drops hold rows last checked one day or more ago, then sorts the rest by
     * last-checked time.
     */
    public List<? extends MeasureableItem> getSortedHotAndColdHold(Check_Cooking.Mode mode, List<Check_Cooking> tasks) {

        if (tasks.size() > 0) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                long now = System.currentTimeMillis();
                long placedTime = tasks.get(i).getLastChecked();
                if(now - placedTime >= One_Day_Millis) {
                    deleteItemsFromHotAndColdHeld(mode,tasks.get(i));
                    tasks.remove(i);
                }
            }
        }

        Collections.sort(tasks, new MeasureableItem.ComparatorLastChecked());
        return tasks;
    }

    /**
     * Keeps items that are not completed and still before their target time. The one-day deletion
     * is measured from the target, not from the last check.
     */
    public List<? extends MeasureableItem> getSortedCurrentlyCookedItems(Check_Cooking.Mode mode,List<Check_Cooking> tasks) {

        if (tasks.size() > 0) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                MeasureableItem item = tasks.get(i);
                long now = System.currentTimeMillis();
                long placedTime = item.getLastChecked();
                long targetTime = placedTime + item.getTimeoutMinutes();
                long remaining = Math.max(0, targetTime - now);
                // The test is strict and uses the target. With a target 86,400,000 ms ago the row
                // is kept for now, and it is removed later by the next branch because remaining is
                // 0.
                if(now - targetTime > One_Day_Millis) {
                    deleteItemsFromCookingAndReheat(mode,tasks.get(i));
                    tasks.remove(i);
                } else if(item.getCompleted() ||remaining<=0) {
                    tasks.remove(i);
                }
            }
        }

        Collections.sort(tasks, new MeasureableItem.ComparatorLastChecked());
        return tasks;
    }

    /**
     * Deletes the row for the given mode. A null item fails the instanceof test and is skipped.
     */
    public void deleteItemsFromCookingAndReheat(Check_Cooking.Mode mode, Check_Cooking v) {
        if(v instanceof Check_Cooking)
            dm.deleteCheck_Cooking( v, mode);
    }

    /**
     * Same as deleteItemsFromCookingAndReheat, including skipping a null item.
     */
    public void deleteItemsFromHotAndColdHeld(Check_Cooking.Mode mode, Check_Cooking v) {
        if(v instanceof Check_Cooking)
            dm.deleteCheck_Cooking( v, mode);
    }
    /**
     * Deletes rows last checked a day or more ago, then keeps only completed items, sorted by
     * last-checked time.
     */
    public List<? extends MeasureableItem> getSortedCoolingItems(Check_Cooking.Mode mode, List<Check_Cooking> tasks) {

        if (tasks.size() > 0) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                MeasureableItem item = tasks.get(i);
                long now = System.currentTimeMillis();
                long placedTime = item.getLastChecked();
                long targetTime = placedTime + item.getTimeoutMinutes();
                long remaining = Math.max(0, targetTime - now);
                // Incomplete items within the day are dropped from the list but stay in storage.
                if(now - placedTime >= One_Day_Millis) {
                    deleteItemsFromCookingAndReheat(mode,tasks.get(i));
                    tasks.remove(i);
                } else if(!item.getCompleted()) {
                    tasks.remove(i);
                }
            }
        }

        Collections.sort(tasks, new MeasureableItem.ComparatorLastChecked());
        return tasks;
    }



    /**
     * Returns its argument unchanged and writes nothing, so every log call in this class only
     * evaluates its argument.
     */
    public static <T> T log(T v) {
        return v;
    }

}
