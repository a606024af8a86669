/*
 * Wraps the app's ORMLite SQLite store in one facade that offers per-table reads, inserts,
 * updates, upserts and deletes for users, suppliers, assets, items, check configurations and
 * recorded checks. Each method gets the shared DatabaseHelper from OpenHelperManager with the
 * stored Context, asks it for the table's DAO and runs one query or write. SQLException, and in a
 * few methods any Exception, is caught inside the method and printed or logged, then turned into
 * an empty list, null, -1, 0 or a skipped write. Because of this, callers cannot tell a failure
 * from an empty result. The Check_Cooking methods add time-window, department, location, mode and
 * temperature filters, and the cooking save methods set the mode and completed flag on the object
 * before writing it.
 */
package com.fenvalix.hawk.database.database;

import android.content.Context;
import android.util.Log;

import com.fenvalix.hawk.database.model.Assets;
import com.fenvalix.hawk.database.model.AvailableChecks;
import com.fenvalix.hawk.database.model.CheckConfig_Cleaning;
import com.fenvalix.hawk.database.model.CheckConfig_ColdHold;
import com.fenvalix.hawk.database.model.CheckConfig_ColdHold_CorrectiveActions;
import com.fenvalix.hawk.database.model.CheckConfig_ColdHold_SpecificItems;
import com.fenvalix.hawk.database.model.CheckConfig_CookToCool;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking;
import com.fenvalix.hawk.database.model.CheckConfig_Cooking_CorrectiveActions;
import com.fenvalix.hawk.database.model.CheckConfig_ItemReceipt;
import com.fenvalix.hawk.database.model.CheckConfig_ItemReceipt_SpecificItems;
import com.fenvalix.hawk.database.model.CheckConfig_ItemReceipt_TempRanges;
import com.fenvalix.hawk.database.model.CheckConfig_Reheat;
import com.fenvalix.hawk.database.model.CheckConfig_Reheat_CorrectiveActions;
import com.fenvalix.hawk.database.model.CheckConfig_Reheat_SpecificItems;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.CheckConfigurationSchedules;
import com.fenvalix.hawk.database.model.Check_Calibration;
import com.fenvalix.hawk.database.model.Check_Cleaning;
import com.fenvalix.hawk.database.model.Check_CookToCool;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Check_FoodStorage;
import com.fenvalix.hawk.database.model.Check_HotHoldItem;
import com.fenvalix.hawk.database.model.Check_HotHoldToCool;
import com.fenvalix.hawk.database.model.Check_ItemReceipt;
import com.fenvalix.hawk.database.model.Check_Reheat;
import com.fenvalix.hawk.database.model.CleaningItemDepartmentSchedule;
import com.fenvalix.hawk.database.model.CleaningItems;
import com.fenvalix.hawk.database.model.CorrectiveActions;
import com.fenvalix.hawk.database.model.Departments;
import com.fenvalix.hawk.database.model.Exceptions;
import com.fenvalix.hawk.database.model.FoodStorageEquipment;
import com.fenvalix.hawk.database.model.Items;
import com.fenvalix.hawk.database.model.Product;
import com.fenvalix.hawk.database.model.Server_Cache;
import com.fenvalix.hawk.database.model.Settings_Cooking;
import com.fenvalix.hawk.database.model.Supplier;
import com.fenvalix.hawk.database.model.SupplierStorageType;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.database.model.Users;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only the Context; no DAO or helper is cached in a field, so every call looks the helper up
 * again through getHelper and carries no database state of its own from one call to the next.
 */
public class DatabaseManager {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds. getRecentCookingMinsMode subtracts this from
     * the current time, which gives a fixed 24-hour look-back window that no argument can change.
     */
    public static final long One_Day_Millis = 86400000;
    /**
     * These three strings are the check_type values that addCheck_CookingCurrently_OR_Recently
     * tests. The comparison ignores case, so "current" also selects the CURRENT branch, and NEW
     * and RECENT take the same insert path.
     */
    public static final String type_current = "CURRENT";
    public static final String type_new = "NEW";
    public static final String type_recent = "RECENT";
    /**
     * Used only by getHelper to obtain the ORMLite helper. deleteDB takes its own Context argument
     * and passes that one to the helper instead of this field.
     */
    private Context context;

    /**
     * Nothing is opened here; the helper is first obtained by whichever method first calls
     * getHelper.
     */
    public DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * ORMLite's OpenHelperManager keeps one shared helper and creates it on first use. Because
     * every method here goes through this call, all the DAO getters used below come from that same
     * helper instance.
     */
    public DatabaseHelper getHelper() {
        return OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /**
     * Clearing is delegated wholesale to DatabaseHelper.clearDatabase, so the set of tables that
     * is emptied is decided in the helper and not in this class.
     */
    public void deleteAllTables() {
        getHelper().clearDatabase();
    }

    /**
     * Calls a different helper method, clearDatabaseForRefresh, so the tables it clears can differ
     * from those cleared by deleteAllTables.
     */
    public void deleteTablesForRefresh() {
        getHelper().clearDatabaseForRefresh();
    }

    /**
     * Passes the caller's Context argument rather than the stored field to the helper's
     * deleteDatabase.
     */
    public void deleteDB(Context context) {
        getHelper().deleteDatabase(context);
    }

    public List<SupplierStorageType> getSupplierStorageTypes() {
        // The list starts empty so that a failed query returns an empty list rather than null. On
        // success the variable is replaced by the list the DAO returns.
        List<SupplierStorageType> SupplierStorageTypeEntry = new ArrayList<>();

        try {
            SupplierStorageTypeEntry = getHelper().getSupplierStorageTypeDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return SupplierStorageTypeEntry;
    }

    public void deleteSupplierStorageTypes() {
        List<SupplierStorageType> SupplierStorageTypeEntry = new ArrayList<>();
        try {
            // Reads every row first, then deletes them one id at a time with no enclosing
            // transaction. An SQLException on any delete ends the loop, so the rows after that
            // point stay in the table. On an empty table the loop does nothing.
            SupplierStorageTypeEntry = getHelper().getSupplierStorageTypeDao().queryForAll();
            for (SupplierStorageType entry : SupplierStorageTypeEntry) {
                getHelper().getSupplierStorageTypeDao().deleteById(entry.getId());
            }
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    public void addHotHoldItem(Check_HotHoldItem foodItem) {
        try {
            // Upsert keyed on getId(): idExists chooses between update and create. Saving the same
            // object twice therefore inserts it the first time and updates that row the second
            // time, instead of adding a duplicate.
            if (getHelper().getHotHoldDao().idExists(foodItem.getId())) {
                // this is an update
                getHelper().getHotHoldDao().update(foodItem);
            } else {
                // this is a create
                getHelper().getHotHoldDao().create(foodItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // A failure is reported twice, once as a printed stack trace and once as a verbose log
            // line under the HYGIENE tag carrying only the exception message; the caller is not
            // told.
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public List<Check_HotHoldItem> getAllHotHoldItems() {
        List<Check_HotHoldItem> heldItems = new ArrayList<>();

        try {
            // queryForAll applies no filter and no sort, so the hot-hold rows come back in
            // whatever order the database returns them.
            heldItems = getHelper().getHotHoldDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return heldItems;
    }

    public List<CheckConfig_Table_Checks> getAllConfigItems() {
        List<CheckConfig_Table_Checks> configItems = new ArrayList<>();

        try {
            // Reads every row of the configuration checks table; on an SQLException the
            // preallocated empty list is returned instead.
            configItems = getHelper().getConfigDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return configItems;
    }

    public List<CheckConfig_Table_Checks> getConfigRecord(String check_config_name) {
        List<CheckConfig_Table_Checks> configItems;
        QueryBuilder<CheckConfig_Table_Checks, Integer> queryBuilder = null;

        configItems = new ArrayList<>();

        try {
            Dao<CheckConfig_Table_Checks, Integer> checkConfigDao = getHelper().getConfigDao();
            queryBuilder = checkConfigDao.queryBuilder();
            // Exact match on check_config_name. Several rows may carry the same name, which is why
            // a list is returned. An unknown name and a query error both give an empty list.
            queryBuilder.where().eq("check_config_name", check_config_name);
            // Preparing the query and running it through the DAO returns the same rows as calling
            // query() on the builder, which is the shorter form most other methods here use.
            PreparedQuery<CheckConfig_Table_Checks> preparedQuery = queryBuilder.prepare();
            configItems = checkConfigDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return configItems;
    }

    public void addConfigItem(CheckConfig_Table_Checks foodItem) {
        try {

            // A null id skips the idExists lookup and goes straight to create, so an object that
            // was never saved gets inserted. A non-null id that is absent from the table is
            // inserted too; only an id already present leads to update.
            if (foodItem.getId() != null) {
                if (getHelper().getConfigDao().idExists(foodItem.getId())) {
                    // this is an update
                    getHelper().getConfigDao().update(foodItem);
                } else {
                    // this is a create
                    getHelper().getConfigDao().create(foodItem);
                }
            } else {
                // this is a create
                getHelper().getConfigDao().create(foodItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public void addSupplierStorageType(SupplierStorageType storageType) {
        try {
            // Same upsert rule as addHotHoldItem, keyed on getId() of the storage type and run
            // against the supplier storage type DAO.
            if (getHelper().getSupplierStorageTypeDao().idExists(storageType.getId())) {
                // this is an update
                getHelper().getSupplierStorageTypeDao().update(storageType);
            } else {
                // this is a create
                getHelper().getSupplierStorageTypeDao().create(storageType);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    /**
     * Returns only the storage-type strings for one supplier and product pair, not the full
     * SupplierStorageType rows.
     */
    public ArrayList<String> getStorageTypeSupplierProduct(int supplierId, int productId) {
        List<SupplierStorageType> list = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        try {

            // Both conditions must hold, because a row is kept only when product_id_type equals
            // productId and supplier_id_type equals supplierId. For example, supplier 3 with
            // product 12 returns just the storage types stored against that exact pair, not those
            // of supplier 3 with other products.
            Where<SupplierStorageType, Integer> where = getHelper().getSupplierStorageTypeDao().queryBuilder().where();
            where.eq("product_id_type", productId)
                    .and()
                    .eq("supplier_id_type", supplierId);


            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }

        // The size is logged after the try block, so a failed query logs a size of 0 and the
        // method goes on to return an empty list.
        Log.v("HYGIENE", "result size=" + list.size());
        // Only the storage-type string of each matching row is kept. If two rows carry the same
        // string, it appears twice in the result.
        for (SupplierStorageType maps : list) {
            ids.add(maps.getSupplierStorageType());
        }

        return ids;
    }

    /**
     * Start Users
     */
    public List<Users> getAllUsers() {
        // On success the DAO's list is returned directly from inside the try; this preallocated
        // empty list is reached only when the query throws.
        List<Users> users = new ArrayList<Users>();
        Log.i(DatabaseHelper.class.getName(), "Users: ");
        try {
            return getHelper().getUsersDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return users;
    }

    public Users getUsersWithId(int id) {
        Users item = null;
        try {
            // queryForId gives null when no row has this id, and the catch leaves null as well. A
            // null result therefore means either that the user is absent or that the query failed.
            item = getHelper().getUsersDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return item;
    }

    public void insertUsers(Users users) {
        // The log call runs before the try block, so a null users argument throws
        // NullPointerException to the caller instead of being caught below.
        Log.i(DatabaseHelper.class.getName(), "Inserted a users: " + users.getName());
        try {
            // Plain create with no existence check. To save an object whose id may already be in
            // the table, use addUsers or updateUsers.
            getHelper().getUsersDao().create(users);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addAsset(Assets item) {

        try {
            // Always inserts, with no idExists check as in addUsers; changes to an existing asset
            // go through updateAsset instead.
            getHelper().getAssetsDao().create(item);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public void updateAsset(Assets item) {
        try {
            // ORMLite's update rewrites the row that has the object's id. If no row has that id,
            // nothing is written and no exception is raised.
            getHelper().getAssetsDao().update(item);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public List<Assets> getAllAssets() {
        List<Assets> items = new ArrayList<Assets>();
        Log.i(DatabaseHelper.class.getName(), "Exceptions: ");
        try {
            // Returns every asset row unfiltered, or the empty list when the query throws.
            items = getHelper().getAssetsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public List<Assets> getAllUniqueAssetsBySubCategoryAndDept(int subCat, int dept) {
        List<Assets> items = new ArrayList<Assets>();
        Log.i(DatabaseHelper.class.getName(), "Exceptions: ");
        try {

            // groupBy on categoryId collapses the matching rows to one row per categoryId value,
            // which makes the result unique per category. The query has no aggregate, so SQLite
            // picks which row of each group is returned.
            Where<Assets, Integer> where = getHelper().getAssetsDao().queryBuilder().groupBy("categoryId").where();
            where.eq("assets_department", dept)
                    .and()
                    .eq("assets_sub_cat_name", subCat);

            // For example, dept 2 and subCat 5 with three matching assets, two in category 7 and
            // one in category 9, return two assets: one standing for category 7 and the one in
            // category 9.
            items = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public List<Assets> getAssetUuid(String uuid) {

        List<Assets> items = new ArrayList<Assets>();
        try {
            QueryBuilder<Assets, Integer> queryBuilder = getHelper().getAssetsDao().queryBuilder();
            // Exact match on uuid_code. A list is returned, so the caller receives every asset
            // stored under that uuid, and an empty list when there is none or the query fails.
            queryBuilder.where().eq("uuid_code", uuid);

            items = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public List<Assets> getAllSubCatId(int subCatAssets, int deptID) {

        List<Assets> items = new ArrayList();
        try {
            QueryBuilder<Assets, Integer> queryBuilder = getHelper().getAssetsDao().queryBuilder();

            // Same department and sub-category filter as getAllUniqueAssetsBySubCategoryAndDept
            // but without the grouping, so every matching asset comes back, including several from
            // the same category.
            Where<Assets, Integer> where = queryBuilder.where();
            where.eq("assets_sub_cat_name", subCatAssets)
                    .and()
                    .eq("assets_department", deptID);

            // The conditions were attached through queryBuilder.where(), so they belong to this
            // builder and running the builder applies them.
            items = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return items;
    }

    public List<Assets> getAllByGroup(String group) {
        List<Assets> items = new ArrayList<Assets>();
        Log.i(DatabaseHelper.class.getName(), "Exceptions: ");
        try {
            QueryBuilder<Assets, Integer> queryBuilder = getHelper().getAssetsDao().queryBuilder();
            // A single exact-match condition on assets_group_name; no department or category
            // filter is applied.
            Where<Assets, Integer> where = queryBuilder.where();
            where.eq("assets_group_name", group);
            items = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void addUsers(Users users) {
        try {
            // Upsert keyed on getId(): an existing id is updated, any other id is created.
            if (getHelper().getUsersDao().idExists(users.getId())) {
                getHelper().getUsersDao().update(users);
            } else {
                getHelper().getUsersDao().create(users);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public Users newUsers() {
        // Inserts a default-constructed Users row and returns that same object. If the id column
        // is generated, ORMLite writes the new id back into the object. If the insert throws, the
        // object is still returned but has no row in the table.
        Users objComp = new Users();

        try {
            getHelper().getUsersDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteUsers(Users users) {
        try {
            // ORMLite deletes by the object's id, so the values of the object's other fields play
            // no part in which row is removed.
            getHelper().getUsersDao().delete(users);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateUsers(Users users) {
        try {
            // Rewrites the row with this user's id. There is no create fallback, so an unsaved
            // user is simply not stored.
            getHelper().getUsersDao().update(users);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Users
     * <p/>
     * Start CheckConfigurationSchedules
     */
    public void addCheckConfigurationSchedulesActions(CheckConfigurationSchedules checkConfigurationSchedules) {
        try {
            // Upsert keyed on getId() of the schedule. This section offers only this add and the
            // read-all below.
            if (getHelper().getCheckConfigurationSchedulesDao().idExists(checkConfigurationSchedules.getId())) {
                getHelper().getCheckConfigurationSchedulesDao().update(checkConfigurationSchedules);
            } else {
                getHelper().getCheckConfigurationSchedulesDao().create(checkConfigurationSchedules);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public List<CheckConfigurationSchedules> getAllCheckConfigurationSchedules() {
        List<CheckConfigurationSchedules> checkConfigurationSchedules = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Exceptions: ");
        try {
            // The DAO list is returned directly on success; the empty list is returned only when
            // queryForAll throws.
            return getHelper().getCheckConfigurationSchedulesDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return checkConfigurationSchedules;
    }

    /**
     * End CheckConfigurationSchedules
     * <p/>
     * Start CorrectiveActions
     */
    public void addCorrectiveActions(CorrectiveActions correctiveActions) {
        try {
            // Existence is tested with getCheckId(), so this upsert is keyed on the value that
            // getCheckId returns.
            if (getHelper().getCorrectiveActionsDao().idExists(correctiveActions.getCheckId())) {
                getHelper().getCorrectiveActionsDao().update(correctiveActions);
            } else {
                getHelper().getCorrectiveActionsDao().create(correctiveActions);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public List<CorrectiveActions> getAllCorrectiveActions() {
        List<CorrectiveActions> correctiveActions = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Exceptions: ");
        try {
            return getHelper().getCorrectiveActionsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return correctiveActions;
    }

    public void addExceptions(Exceptions exception) {
        try {
            // Upsert keyed on getId() of the exception record, with the same update-or-create rule
            // as the other add methods.
            if (getHelper().getExceptionsDao().idExists(exception.getId())) {
                // this is an update
                getHelper().getExceptionsDao().update(exception);
            } else {
                // this is a create
                getHelper().getExceptionsDao().create(exception);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public List<Exceptions> getAllExceptions() {
        List<Exceptions> exceptions = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Exceptions: ");
        try {
            return getHelper().getExceptionsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exceptions;
    }

    /**
     * End CorrectiveActions
     * <p/>
     * Start Product
     */
    public void addProducts(Product products) {
        try {
            // Upsert keyed on getId(). A product whose id is already stored is overwritten field
            // by field; any other product is inserted.
            if (getHelper().getProductsDao().idExists(products.getId())) {
                // this is an update
                getHelper().getProductsDao().update(products);
            } else {
                getHelper().getProductsDao().create(products);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
        }
    }

    public void deleteProducts(Product products) {
        try {
            // Removes the product row matching the object's id. An SQLException is printed and the
            // row is left in place.
            getHelper().getProductsDao().delete(products);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Product> getAllProducts() {
        List<Product> products = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Products: ");
        try {
            // All products are returned unsorted; the empty list is returned only on error.
            return getHelper().getProductsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * End Product
     * <p/>
     * Start CheckConfig_Cleaning
     */
    public List<CheckConfig_Cleaning> getAllCheckConfigCleaning(String check_name) {
        List<CheckConfig_Cleaning> cleaningConfigs = new ArrayList<>();
        try {
            QueryBuilder<CheckConfig_Cleaning, Integer> queryBuilder = getHelper().getCheckConfigCleaningDao().queryBuilder();
            // Exact match on check_name; no department or schedule condition is applied here.
            queryBuilder.where().eq("check_name", check_name);
            cleaningConfigs = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Passing the rows through a HashSet drops those that are equal under
        // CheckConfig_Cleaning's equals and hashCode. If those methods are not overridden, every
        // row object is distinct and nothing is removed. A HashSet does not keep query order, so
        // the returned list comes back in hash order.
        Set<CheckConfig_Cleaning> cleaningSet = new HashSet<>();
        cleaningSet.addAll(cleaningConfigs);
        // Clear the list
        cleaningConfigs.clear();
        // add the unique items from the set back in to the list
        cleaningConfigs.addAll(cleaningSet);

        // The list the query returned is cleared and refilled in place. After an error it is still
        // the original empty list, and the set pass leaves it empty.
        return cleaningConfigs;
    }

    /**
     * End CheckConfig_Cleaning
     * <p/>
     * Start Check_FoodStorage
     */
    public List<Check_FoodStorage> getAllCheckConfigFoodStorage(String check_name) {
        List<Check_FoodStorage> foodStorageChecks = new ArrayList<>();
        try {
            // Filters on check_name as getAllCheckConfigCleaning does, but without the HashSet
            // pass, so equal rows are all kept and query order is preserved.
            QueryBuilder<Check_FoodStorage, Integer> queryBuilder = getHelper().getCheckConfigFoodStorageDao().queryBuilder();
            queryBuilder.where().eq("check_name", check_name);
            foodStorageChecks = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return foodStorageChecks;
    }

    /**
     * End Check_FoodStorage
     * <p/>
     * Start Check_Cooking
     */
    public void refreshCheck_Cooking(Check_Cooking objComp) {
        try {
            // refresh reloads the object's fields from the row with the same id, which overwrites
            // any changes made to the object but not yet saved.
            getHelper().getCheckCookingDao().refresh(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
        Update / Add Check_Cooking Item
     */
    public void updateCheck_Cooking(Check_Cooking objComp) {
        try {
            // Chooses by a null test only, with no idExists lookup. A non-null id always goes to
            // update even when no such row exists, and in that case nothing is written.
            if (objComp.getId() != null) {
                getHelper().getCheckCookingDao().update(objComp);
            } else {
                getHelper().getCheckCookingDao().create(objComp);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /*
        Get All Check_Cooking
     */
    public List<Check_Cooking> getAllCheckCooking() {
        List<Check_Cooking> cookingChecks = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Check Cooking: ");
        try {
            // Every cooking check of every mode, department and location is returned, or an empty
            // list on error.
            return getHelper().getCheckCookingDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingChecks;
    }

    public List<Check_Cooking> getRecentCooking(int time) {
        List<Check_Cooking> list = new ArrayList<>();
        // time is a number of minutes. For time = 30 the cut-off is now − 30 × 60 × 1000 = now −
        // 1,800,000 ms, so only checks inserted in the last half hour are returned.
        Long currentTime = System.currentTimeMillis();
        // The product time × 60 × 1000 is worked out in int before it is widened. It stays exact
        // only up to time = 35,791 minutes; larger values wrap before the subtraction.
        Long durationMillis = currentTime - (time * 60 * 1000);


        try {
            Where<Check_Cooking, Integer> where = getHelper().getCheckCookingDao().queryBuilder().where();

            where.ge("check_cooking_insert_time", durationMillis);

            // ge keeps rows with check_cooking_insert_time at or after the cut-off, so a row
            // stamped exactly at the cut-off is included. No mode, department or location
            // condition is applied.
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*
        MODE
     */
    public List<Check_Cooking> getRecentCookingMinsMode(Check_Cooking.Mode mode, Boolean tempRange, int deptId, Check_Cooking.Location location) {
        List<Check_Cooking> list = new ArrayList<>();
        Long currentTime = System.currentTimeMillis();
        // The look-back here is always one day, counted back from the moment of the call, whatever
        // the caller wants.
        Long durationMillis = currentTime - One_Day_Millis;

        try {
            // Conditions are added one at a time on the same Where, and each and() joins the next
            // condition to everything before it. A row must therefore fall within the window and
            // also match both the department and the location.
            Where<Check_Cooking, Integer> where = getHelper().getCheckCookingDao().queryBuilder().where();

            where.ge("check_cooking_insert_time", durationMillis);
            where.and().eq("department_id", deptId);
            where.and().eq("location", location);

            // UNDEFINDED acts as a wildcard. No mode condition is added, and checks of every mode
            // within the window, department and location are returned.
            if (mode != Check_Cooking.Mode.UNDEFINDED) {
                where.and().eq("mode", mode);
            }

            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /*
        MODE and TEMP
     */
    public List<Check_Cooking> getRecentCookingMinsModeRefresh(int time, Check_Cooking.Mode mode, Double temp, Boolean tempRange, Check_Cooking.Location location) {
        List<Check_Cooking> list = new ArrayList<>();
        Long currentTime = System.currentTimeMillis();
        // time is in minutes. For example, 120 gives 7,200,000 ms, so only rows inserted in the
        // last two hours qualify. The same int product limit as in getRecentCooking applies.
        Long durationMillis = currentTime - (time * 60 * 1000);

        try {

            // groupBy on itemId returns one row per item among the matches, and SQLite picks which
            // of an item's checks represents it. Unlike getRecentCookingMinsMode, no department
            // condition is applied.
            Where<Check_Cooking, Integer> where = getHelper().getCheckCookingDao().queryBuilder().groupBy("itemId").where();

            where.ge("check_cooking_insert_time", durationMillis);

            where.and().eq("location", location);

            if (mode != Check_Cooking.Mode.UNDEFINDED) {
                where.and().eq("mode", mode);
            }

            // The temperature condition is added only when both tempRange and temp are non-null.
            // true keeps readings at or above temp and false keeps readings at or below it. For
            // example, tempRange true with temp 63.0 keeps 63.0 and 70.5 but drops 58.0.
            if (tempRange != null && temp != null) {
                if (tempRange) {
                    Log.v("HYGIENE", " adding ge switch");
                    where.and().ge("temperature", temp);
                } else {
                    Log.v("HYGIENE", " adding le switch");
                    where.and().le("temperature", temp);
                }
            }
            // The result reflects the mode and temperature conditions only if they were added
            // above; with both skipped it is every item grouped within the window and location.
            list = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void addCheck_CookingCurrently_OR_Recently(Check_Cooking cooking, Check_Cooking.Mode mode, String check_type) {
        // The mode is written onto the caller's object before anything else. It is changed even
        // when check_type matches none of the three constants and nothing gets saved.
        cooking.setMode(mode);

        try {
            // check_type is compared ignoring case. A null check_type throws inside the try and is
            // caught below, so nothing is saved. Any other string falls through both branches
            // without a write.
            if (check_type.equalsIgnoreCase(DatabaseManager.type_new) || check_type.equalsIgnoreCase(DatabaseManager.type_recent)) {
                // are we creating a new one or is it from the recents list?
                if (cooking.getCorrectiveAction() != null && !cooking.getCorrectiveAction().isEmpty()) {
                    // A non-empty corrective action stores the row as not completed, while null or
                    // empty text stores it as completed. For example, "Reheated" gives false and
                    // "" gives true. Both branches insert a new row and never update.
                    cooking.setCompleted(false);
                    getHelper().getCheckCookingDao().create(cooking);
                } else {
                    // no corrective action, so the item is complete
                    cooking.setCompleted(true);
                    getHelper().getCheckCookingDao().create(cooking);
                }
            } else if (check_type.equalsIgnoreCase(DatabaseManager.type_current)) {
                // As in the NEW/RECENT branch, a null corrective action counts the same as empty
                // text.
                cooking.setCompleted(cooking.getCorrectiveAction() == null || cooking.getCorrectiveAction().isEmpty());
                // hold items are stored as a new record, the rest are updated
                if (mode == Check_Cooking.Mode.COLD_HOLD || mode == Check_Cooking.Mode.HOT_HOLD) {
                    // COLD_HOLD and HOT_HOLD readings are saved through create even in the CURRENT
                    // branch. Every other mode goes through update, which rewrites the row with
                    // the object's id.
                    getHelper().getCheckCookingDao().create(cooking);
                } else {
                    getHelper().getCheckCookingDao().update(cooking);
                }
            }
        } catch (Exception e) {

            // Catches Exception rather than only SQLException, so runtime errors during the save
            // are also swallowed after the object's toString is logged.
            e.printStackTrace();
            Log.i(DatabaseHelper.class.getName(), "Hawk, Error: " + cooking.toString());
        }


    }

    public void addCheck_Cooking(Check_Cooking cooking, Check_Cooking.Mode mode) {
        // The mode is set before the branch, so both update and insert store the mode passed in,
        // whatever the object held before.
        cooking.setMode(mode);
        try {
            // check if the db id exists
            if (cooking.getId() != null && getHelper().getCheckCookingDao().idExists(cooking.getId())) {
                getHelper().getCheckCookingDao().update(cooking);
            } else { // this is a new item
                // set to incomplete
                cooking.setCompleted(false);
                // New rows always start as not completed, whatever the object held. Updates keep
                // the object's own completed value, so this method never marks an existing check
                // complete by itself.
                getHelper().getCheckCookingDao().create(cooking);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(DatabaseHelper.class.getName(), "Hawk, Error: " + cooking.toString());
        }
    }

    public void deleteCheck_Cooking(Check_Cooking cooking, Check_Cooking.Mode mode) {
        // The mode is set on the object and logged, although which row is deleted depends only on
        // the object's id.
        cooking.setMode(mode);
        Log.d("HYGIENE", "Adding " + cooking.getName() + " temp=" + cooking.getTemp() + " mode=" + mode);
        Log.d("cook.getId() ", "is :" + cooking.getId());
        try {
            // check if  db id exists
            if (cooking.getId() != null) {
                // The delete runs only when the id is non-null and a row with it exists. Otherwise
                // the call changes nothing apart from the mode on the passed object.
                if (getHelper().getCheckCookingDao().idExists(cooking.getId())) {
                    getHelper().getCheckCookingDao().delete(cooking);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(DatabaseHelper.class.getName(), "Hawk, Error: " + cooking.toString());
        }
    }

    public void addCheck_ConfigCleaning(CheckConfig_Cleaning checkConfig_cleaning) {
        // Check if dbId exists
        try {
            // A null id goes straight to create. A non-null id is updated when present and
            // inserted when absent. This matches addConfigItem but runs against the cleaning
            // configuration DAO.
            if (checkConfig_cleaning.getId() != null) {
                if (getHelper().getCheckConfigCleaningDao().idExists(checkConfig_cleaning.getId())) {
                    getHelper().getCheckConfigCleaningDao().update(checkConfig_cleaning);
                } else {
                    getHelper().getCheckConfigCleaningDao().create(checkConfig_cleaning);
                }
            } else {
                getHelper().getCheckConfigCleaningDao().create(checkConfig_cleaning);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void addCheck_CookingWithDbId(Check_Cooking cooking) {
        // Unlike addCheck_Cooking, this sets neither the mode nor the completed flag, so the
        // object is saved exactly as the caller built it, whether by update or by create.
        Log.d("HYGIENE", "addCheck_CookingWithDbId Adding " + cooking.getName() + " temp=" + cooking.getTemp());
        try {
            // check if the db id exists
            if (cooking.getId() != null && getHelper().getCheckCookingDao().idExists(cooking.getId())) {
                getHelper().getCheckCookingDao().update(cooking);
            } else { // this is a new item
                getHelper().getCheckCookingDao().create(cooking);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(DatabaseHelper.class.getName(), "Hawk, Error: " + cooking.toString());
        }
    }

    /**
     * An update happens only when all three conditions hold: the id is non-null, the passed uuid
     * matches (ignoring case) the object's own uuid, and the id exists. When the two uuids
     * differ, the else branch inserts instead. A null uuid throws only after the id check passes,
     * and the catch below swallows it.
     */
    public void addCheck_CookingCloud(Check_Cooking cooking, Check_Cooking.Mode mode, String uuid) {
        // The mode is set before the id and uuid test, so it is stored on both the update path and
        // the insert path.
        cooking.setMode(mode);

        try {
            // check the db id and the cloud uuid
            if (cooking.getId() != null && uuid.equalsIgnoreCase(cooking.getUuid())
                    && getHelper().getCheckCookingDao().idExists(cooking.getId())) {
                getHelper().getCheckCookingDao().update(cooking);
            } else { // this is a new item
                getHelper().getCheckCookingDao().create(cooking);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(DatabaseHelper.class.getName(), "Hawk, Error: " + cooking.toString());
        }
    }

    // get list of cooking items for the selected department and mode. If mode is unknown then return all the items
    public List<Check_Cooking> getCookingAgedList(Check_Cooking.Mode mode, int dept) {
        // currTime is read once per call. A row stays in the result only while its
        // remove_from_recents_time is strictly later than this moment, so a row whose time equals
        // now has already dropped out.
        Long currTime = System.currentTimeMillis();
        List<Check_Cooking> items = new ArrayList<>();
        try {
            Where<Check_Cooking, Integer> where = getHelper().getCheckCookingDao().queryBuilder().where();

            // items still in the recents list for the department
            where.gt("remove_from_recents_time", currTime);
            where.and().eq("department_id", dept);
            if (mode != Check_Cooking.Mode.UNDEFINDED) {
                // filter the items by the specified mode
                where.and().eq("mode", mode);
            }
            items = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }


    public List<Check_Cooking> getCookingItemsUuidServerId(String uuid, int servId) {
        List<Check_Cooking> tempDrops = new ArrayList<>();
        try {

            QueryBuilder<Check_Cooking, Integer> queryBuilder = getHelper().getCheckCookingDao().queryBuilder();

            Where<Check_Cooking, Integer> where = queryBuilder.where();
            where.eq("uuid_code", uuid).and().eq("server_id", servId);

            // Both uuid_code and server_id must match. The same uuid stored with a different
            // server id gives no rows, and an empty list is also returned on error.
            tempDrops = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tempDrops;
    }

    public List<Check_Cooking> getCookingItemsUuid(String uuid) {
        List<Check_Cooking> tempDrops = new ArrayList<>();
        try {

            QueryBuilder<Check_Cooking, Integer> queryBuilder = getHelper().getCheckCookingDao().queryBuilder();

            Where<Check_Cooking, Integer> where = queryBuilder.where();
            where.eq("uuid_code", uuid);

            // Matches on uuid alone, so rows are returned whatever their server_id, which is
            // unlike getCookingItemsUuidServerId.
            tempDrops = queryBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tempDrops;
    }

    public Check_Cooking getCheck_CookingWithId(int id) {
        Check_Cooking Check_Cooking = null;
        try {
            // Returns null both when no cooking check has this id and when the lookup throws.
            Check_Cooking = getHelper().getCheckCookingDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Check_Cooking;
    }

    public List<Check_Cooking> getRecentCookingWithMode(int mode) {
        List<Check_Cooking> temp = new ArrayList<>();

        try {
            // Filters on the mode column alone, comparing it with the int exactly as passed. No
            // time window, department or location condition is added.
            Where<Check_Cooking, Integer> where = getHelper().getCheckCookingDao().queryBuilder().where();

            where.eq("mode", mode);
            temp = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public Check_Cooking newCheck_Cooking() {
        Check_Cooking objComp = new Check_Cooking();

        try {
            // Inserts a default-constructed check and returns the same object. If the insert
            // throws, the object is still returned but is not in the table.
            getHelper().getCheckCookingDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheck_Cooking(Check_Cooking Check_Cooking) {
        try {
            // This one-argument overload deletes without the null and existence checks of
            // deleteCheck_Cooking(cooking, mode), and it does not touch the mode.
            getHelper().getCheckCookingDao().delete(Check_Cooking);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Check_Cooking
     * <p/>
     * Start Items
     */
    public List<Items> getAllItems() {
        List<Items> items = new ArrayList<Items>();
        Log.i(DatabaseHelper.class.getName(), "Items: ");
        try {
            // All item rows are returned on success; the preallocated empty list is returned only
            // when the query throws.
            return getHelper().getItemsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    public void addItems(Items items) {
        // Upsert keyed on getItemId(). A null item id skips the idExists lookup and is created, an
        // existing id is updated and any other id is created.
        try {
            // update when the item already exists, otherwise create it
            if (items.getItemId() != null && getHelper().getItemsDao().idExists(items.getItemId())) {
                // this is an update
                getHelper().getItemsDao().update(items);
            } else {
                // this is a create
                getHelper().getItemsDao().create(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(DatabaseHelper.class.getName(), "Hawk, Error: " + items.toString());
        }
    }


    public Items getItemsWithId(int id) {
        Items Items = null;
        try {
            // queryForId returns null for an unknown id, and the catch also leaves null, so both
            // cases look the same to the caller.
            Items = getHelper().getItemsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Items;
    }

    public Items newItems() {
        Items objComp = new Items();

        try {
            // Creates an empty Items row straight away and returns the object, which the caller
            // can fill in and later save with updateItems.
            getHelper().getItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteItems(Items Items) {
        try {
            // Deletes by the object's item id. A failure is printed and otherwise ignored.
            getHelper().getItemsDao().delete(Items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateItems(Items Items) {
        try {
            // A plain update with no create fallback, so an item with no stored row is not saved.
            getHelper().getItemsDao().update(Items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Items
     * <p/>
     * Start Suppliers
     */
    public List<Supplier> getAllSuppliers() {
        List<Supplier> Suppliers = new ArrayList<Supplier>();
        Log.i(DatabaseHelper.class.getName(), "Suppliers: ");
        try {
            // Every supplier is returned; the empty list is returned only on error.
            return getHelper().getSuppliersDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Suppliers;
    }

    public Supplier getSuppliersWithId(int id) {
        Supplier Suppliers = null;
        try {
            // Null means either that no supplier has this id or that the query failed.
            Suppliers = getHelper().getSuppliersDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Suppliers;
    }

    public void insertSuppliers(Supplier suppliers) {
        // suppliers.getName() is read before the try block, so a null argument throws
        // NullPointerException to the caller instead of being caught.
        Log.i(DatabaseHelper.class.getName(), "Inserted a User: " + suppliers.getName());
        try {
            getHelper().getSuppliersDao().create(suppliers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addSuppliers(Supplier suppliers) {
        try {
            // Upsert keyed on getSupplierId(), with no null test before the idExists lookup.
            if (getHelper().getSuppliersDao().idExists(suppliers.getSupplierId())) {
                getHelper().getSuppliersDao().update(suppliers);
            } else {
                getHelper().getSuppliersDao().create(suppliers);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Supplier newSuppliers() {
        Supplier objComp = new Supplier();

        try {
            // Inserts a blank supplier at once and returns the object even when the insert fails.
            getHelper().getSuppliersDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteSuppliers(Supplier Suppliers) {
        try {
            // Removes the row with the supplier's id; an error is printed and the row remains.
            getHelper().getSuppliersDao().delete(Suppliers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateSuppliers(Supplier Suppliers) {
        try {
            // Rewrites the supplier row with this id; there is no create fallback.
            getHelper().getSuppliersDao().update(Suppliers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Suppliers
     * <p/>
     * Start Thermometers
     */

    public void refreshItems(Items Items) {
        try {
            // Reloads the Items object from its stored row, replacing any field values the caller
            // changed but did not save.
            getHelper().getItemsDao().refresh(Items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Thermometers> getAllThermometers() {
        List<Thermometers> Thermometers = new ArrayList<Thermometers>();
        Log.i(DatabaseHelper.class.getName(), "Thermometers: ");
        try {
            // Every thermometer row is returned, unsorted, or an empty list when the query throws.
            return getHelper().getThermometersDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Thermometers;
    }

    public Thermometers getThermometersWithId(int id) {
        Thermometers Thermometers = null;
        try {
            // Null means either that no thermometer has this id or that the lookup failed.
            Thermometers = getHelper().getThermometersDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Thermometers;
    }

    public void insertThermometers(Thermometers thermometers) {

        try {
            // Always inserts with no existence check; use addThermometers to update an existing
            // thermometer instead.
            getHelper().getThermometersDao().create(thermometers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addThermometers(Thermometers thermometers) {
        try {
            // A null id is created without the idExists lookup; otherwise an existing id is
            // updated and any other id is created.
            if (thermometers.getId() != null && getHelper().getThermometersDao().idExists(thermometers.getId())) {
                getHelper().getThermometersDao().update(thermometers);
            } else {
                getHelper().getThermometersDao().create(thermometers);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Thermometers newThermometers() {
        Thermometers objComp = new Thermometers();

        try {
            // Inserts a default thermometer and returns it. On failure the returned object has no
            // stored row.
            getHelper().getThermometersDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteThermometers(Thermometers Thermometers) {
        try {
            // Deletes by the thermometer's id; an error is printed and otherwise ignored.
            getHelper().getThermometersDao().delete(Thermometers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateThermometers(Thermometers Thermometers) {
        try {
            // Plain update by id; a thermometer not yet stored is left unsaved.
            getHelper().getThermometersDao().update(Thermometers);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Thermometers
     * <p/>
     * Start Check_Calibration
     */
    public void refreshCheck_Calibration(Check_Calibration objComp) {
        try {
            // Reloads the calibration object's fields from its row, overwriting any unsaved
            // changes.
            getHelper().getCheckCalibrationDao().refresh(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Java picks this overload by the argument's static type, so a Check_Calibration goes to the
     * calibration DAO with a plain update. Unlike the Check_Cooking version, it has no create
     * fallback for a null id.
     */
    public void updateCheck_Cooking(Check_Calibration objComp) {
        try {
            getHelper().getCheckCalibrationDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Check_Calibration> getAllCheck_Calibration() {
        List<Check_Calibration> Check_Calibration = new ArrayList<Check_Calibration>();
        Log.i(DatabaseHelper.class.getName(), "Check_Calibration: ");
        try {
            // Returns every calibration row, or an empty list on error.
            return getHelper().getCheckCalibrationDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Check_Calibration;
    }

    public Check_Calibration getCheck_CalibrationWithId(int id) {
        Check_Calibration Check_Calibration = null;
        try {
            // Null for an unknown id and also for a failed lookup.
            Check_Calibration = getHelper().getCheckCalibrationDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return Check_Calibration;
    }

    public void insertCheck_Calibration(Check_Calibration Check_Calibration) {

        try {
            // Plain insert into the calibration table, with no check for an existing id.
            getHelper().getCheckCalibrationDao().create(Check_Calibration);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheck_Calibration(Check_Calibration Check_Calibration) {
        try {
            // Upsert keyed on getCalibrationId(). A null id goes straight to create; otherwise
            // idExists chooses between update and create.
            if (Check_Calibration.getCalibrationId() != null && getHelper().getCheckCalibrationDao().idExists(Check_Calibration.getCalibrationId())) {
                getHelper().getCheckCalibrationDao().update(Check_Calibration);
            } else {
                getHelper().getCheckCalibrationDao().create(Check_Calibration);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Check_Calibration newCheck_Calibration() {
        Check_Calibration objComp = new Check_Calibration();

        try {
            // Creates a blank calibration row and returns the object, whether or not the insert
            // succeeded.
            getHelper().getCheckCalibrationDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheck_Calibration(Check_Calibration Check_Calibration) {
        try {
            // Removes the calibration row matching the object's id.
            getHelper().getCheckCalibrationDao().delete(Check_Calibration);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheck_Calibration(Check_Calibration Check_Calibration) {
        try {
            // Plain update by id. It does the same thing as the Check_Calibration overload of
            // updateCheck_Cooking.
            getHelper().getCheckCalibrationDao().update(Check_Calibration);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Check_Calibration
     * <p/>
     * Start Users
     */
    public void refreshUsers(Users objComp) {
        try {
            // Reloads a Users object from its row by id, discarding any unsaved field changes.
            getHelper().getUsersDao().refresh(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void refreshThermometers(Thermometers objComp) {
        try {
            // Reloads a Thermometers object from its row by id, discarding any unsaved field
            // changes.
            getHelper().getThermometersDao().refresh(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Users
     * <p/>
     * Start Check_Reheat
     */

    public List<Check_Reheat> getAllCheck_Reheat() {
        List<Check_Reheat> objCompList = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Check_Reheat: ");
        try {
            // All reheat checks are returned, or the empty list when the query throws.
            return getHelper().getCheckReheatDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objCompList;
    }

    public Check_Reheat getCheck_ReheatWithId(int id) {
        Check_Reheat objComp = null;
        try {
            // Null when the id is unknown or the query fails.
            objComp = getHelper().getCheckReheatDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheck_Reheat(Check_Reheat objComp) {

        try {
            // Plain insert with no existence check; addCheck_Reheat updates when the row already
            // exists.
            getHelper().getCheckReheatDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheck_Reheat(Check_Reheat objComp) {
        try {
            // Upsert keyed on getReheatResultId(). A null result id goes straight to create.
            if (objComp.getReheatResultId() != null && getHelper().getCheckReheatDao().idExists(objComp.getReheatResultId())) {
                getHelper().getCheckReheatDao().update(objComp);
            } else {
                getHelper().getCheckReheatDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Check_Reheat newCheck_Reheat() {
        Check_Reheat objComp = new Check_Reheat();

        try {
            // Inserts a default reheat check and returns it even if the insert threw.
            getHelper().getCheckReheatDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheck_Reheat(Check_Reheat objComp) {
        try {
            // Deletes by the object's id; a failure is only printed.
            getHelper().getCheckReheatDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheck_Reheat(Check_Reheat objComp) {
        try {
            // Plain update; a reheat check with no stored row is not created here.
            getHelper().getCheckReheatDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Check_Reheat
     * <p/>
     * Start CheckCalibration
     */
    public List<Check_Calibration> getAllCheckCalibration() {
        // Runs the same query as getAllCheck_Calibration, so either name returns every calibration
        // row.
        List<Check_Calibration> objComp = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Check_Calibration: ");
        try {
            return getHelper().getCheckCalibrationDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    /**
     * Same lookup as getCheck_CalibrationWithId: null for an unknown id or on error.
     */
    public Check_Calibration getCheckCalibrationWithId(int id) {
        Check_Calibration objComp = null;
        try {
            objComp = getHelper().getCheckCalibrationDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckCalibration(Check_Calibration objComp) {

        try {
            // Same plain insert as insertCheck_Calibration.
            getHelper().getCheckCalibrationDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckCalibration(Check_Calibration objComp) {
        try {
            // Same upsert as addCheck_Calibration, keyed on getCalibrationId() with a null id
            // going straight to create.
            if (objComp.getCalibrationId() != null && getHelper().getCheckCalibrationDao().idExists(objComp.getCalibrationId())) {
                getHelper().getCheckCalibrationDao().update(objComp);
            } else {
                getHelper().getCheckCalibrationDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Check_Calibration newCheckCalibration() {
        Check_Calibration objComp = new Check_Calibration();

        try {
            // Same as newCheck_Calibration: a blank row is created and the object is returned
            // regardless of failure.
            getHelper().getCheckCalibrationDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckCalibration(Check_Calibration objComp) {
        try {
            getHelper().getCheckCalibrationDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckCalibration(Check_Calibration objComp) {
        try {
            getHelper().getCheckCalibrationDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckCalibration
     * <p/>
     * Start Check_CookToCool
     */
    public List<Check_CookToCool> getAllCheckCookToCool() {
        List<Check_CookToCool> objComp = new ArrayList<>();
        Log.i(DatabaseHelper.class.getName(), "Check_CookToCool: ");
        try {
            return getHelper().getCheckCookToCoolDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public Check_CookToCool getCheckCookToCoolWithId(int id) {
        Check_CookToCool objComp = null;
        try {
            objComp = getHelper().getCheckCookToCoolDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckCookToCool(Check_CookToCool objComp) {

        try {
            getHelper().getCheckCookToCoolDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed on getCookToCoolId().
     */
    public void addCheckCookToCool(Check_CookToCool objComp) {
        try {
            if (getHelper().getCheckCookToCoolDao().idExists(objComp.getCookToCoolId())) {
                getHelper().getCheckCookToCoolDao().update(objComp);
            } else {
                // Reached when idExists is false, so any cook-to-cool id not yet in the table is
                // inserted as a new row.
                getHelper().getCheckCookToCoolDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Check_CookToCool newCheckCookToCool() {
        Check_CookToCool objComp = new Check_CookToCool();

        try {
            // Creates a blank cook-to-cool check and returns it, stored or not.
            getHelper().getCheckCookToCoolDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckCookToCool(Check_CookToCool objComp) {
        try {
            getHelper().getCheckCookToCoolDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckCookToCool(Check_CookToCool objComp) {
        try {
            getHelper().getCheckCookToCoolDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Check_CookToCool
     * <p/>
     * Start SystemTable
     */
    public List<SystemTable> getAllSystemTable() {
        List<SystemTable> objComp = new ArrayList<SystemTable>();
        Log.i(DatabaseHelper.class.getName(), "SystemTable: ");
        try {
            // Every system table row is returned, or an empty list on error.
            return getHelper().getSystemTableDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public SystemTable getSystemTableWithId(int id) {
        SystemTable objComp = null;
        try {
            // Null means either a missing row or a failed query.
            objComp = getHelper().getSystemTableDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertSystemTable(SystemTable objComp) {

        try {
            getHelper().getSystemTableDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addSystem(SystemTable objcomp) {
        try {
            // Upsert keyed on getSystemId(). A null id goes straight to create.
            if (objcomp.getSystemId() != null && getHelper().getSystemTableDao().idExists(objcomp.getSystemId())) {
                getHelper().getSystemTableDao().update(objcomp);
            } else {
                getHelper().getSystemTableDao().create(objcomp);
            }
        } catch (SQLException ex) {
            // Failures are logged at error level with the exception attached rather than printed,
            // and are not passed on to the caller.
            Log.e("HYGIENE", "Failed to add System Table", ex);
        }
    }


    public void deleteSystemTable(SystemTable objComp) {
        try {
            // Deletes by the object's id; a failure is printed and the row stays.
            getHelper().getSystemTableDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateSystemTable(SystemTable objComp) {
        try {
            // Plain update; there is no insert when the row is missing.
            getHelper().getSystemTableDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End SystemTable
     * <p/>
     * Start AvailableChecks
     */
    public List<AvailableChecks> getAllAvailableChecks() {
        List<AvailableChecks> objComp = new ArrayList<AvailableChecks>();
        try {
            Dao<AvailableChecks, Integer> checkConfigDao = getHelper().getAvailChecksDao();
            // orderBy with true sorts ascending, so the checks come back lowest check_type_order
            // first. For example, stored orders 3, 1 and 2 return in the order 1, 2, 3.
            QueryBuilder<AvailableChecks, Integer> queryBuilder = checkConfigDao.queryBuilder();
            // just return the records and order it
            queryBuilder.orderBy("check_type_order", true);

            PreparedQuery<AvailableChecks> preparedQuery = queryBuilder.prepare();
            objComp = checkConfigDao.query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    // returns the available checks for the given check type
    public List<AvailableChecks> getAvailableChecks(int check_system_type_id) {
        List<AvailableChecks> objComp = new ArrayList<AvailableChecks>();
        try {
            QueryBuilder<AvailableChecks, Integer> qb = getHelper().getAvailChecksDao().queryBuilder();
            Where<AvailableChecks, Integer> where = qb.where();
            where.eq("check_type_id", check_system_type_id);
            // Exact match on check_type_id, with no ordering applied, unlike
            // getAllAvailableChecks.
            objComp = qb.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public AvailableChecks getAvailableChecksWithId(int id) {
        AvailableChecks objComp = null;
        try {
            objComp = getHelper().getAvailChecksDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertAvailableChecks(AvailableChecks objComp) {

        try {
            getHelper().getAvailChecksDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addAvailableChecks(AvailableChecks objComp) {
        try {
            // Upsert keyed on getCheckId(). A null id goes straight to create without the idExists
            // lookup.
            if (objComp.getCheckId() != null && getHelper().getAvailChecksDao().idExists(objComp.getCheckId())) {
                getHelper().getAvailChecksDao().update(objComp);
            } else {
                getHelper().getAvailChecksDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public AvailableChecks newAvailableChecks() {
        AvailableChecks objComp = new AvailableChecks();

        try {
            // Inserts a blank available-check row and returns the object even if the insert threw.
            getHelper().getAvailChecksDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteAvailableChecks(AvailableChecks objComp) {
        try {
            getHelper().getAvailChecksDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateAvailableChecks(AvailableChecks objComp) {
        try {
            getHelper().getAvailChecksDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End AvailableChecks
     * <p/>
     * Start CleaningItemDepartmentSchedule
     */
    public List<CleaningItemDepartmentSchedule> getAllCleaningItemDepartmentSchedule() {
        List<CleaningItemDepartmentSchedule> objComp = new ArrayList<CleaningItemDepartmentSchedule>();
        try {
            // Every cleaning item department schedule is returned, or an empty list on error.
            return getHelper().getCleaningItemDeptDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CleaningItemDepartmentSchedule getCleaningItemDepartmentScheduleWithId(int id) {
        CleaningItemDepartmentSchedule objComp = null;
        try {
            objComp = getHelper().getCleaningItemDeptDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCleaningItemDepartmentSchedule(CleaningItemDepartmentSchedule objComp) {

        try {
            getHelper().getCleaningItemDeptDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCleaningItemDepartmentSchedule(CleaningItemDepartmentSchedule objComp) {
        try {
            // Upsert keyed on getCleaningItemDepartmentId(), with no null test before idExists.
            if (getHelper().getCleaningItemDeptDao().idExists(objComp.getCleaningItemDepartmentId())) {
                getHelper().getCleaningItemDeptDao().update(objComp);
            } else {
                getHelper().getCleaningItemDeptDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CleaningItemDepartmentSchedule newCleaningItemDepartmentSchedule() {
        CleaningItemDepartmentSchedule objComp = new CleaningItemDepartmentSchedule();

        try {
            // Creates a default schedule row and returns the object whether or not it was stored.
            getHelper().getCleaningItemDeptDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCleaningItemDepartmentSchedule(CleaningItemDepartmentSchedule objComp) {
        try {
            getHelper().getCleaningItemDeptDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCleaningItemDepartmentSchedule(CleaningItemDepartmentSchedule objComp) {
        try {
            getHelper().getCleaningItemDeptDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CleaningItemDepartmentSchedule
     * <p/>
     * Start Departments
     */
    public List<Departments> getAllDepartments() {
        List<Departments> objComp = new ArrayList<Departments>();
        try {
            // All departments are returned unsorted, or the empty list when the query throws.
            return getHelper().getDeptsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public Departments getDepartmentsWithId(int id) {
        Departments objComp = null;
        try {
            // Null for an unknown department id or a failed query.
            objComp = getHelper().getDeptsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertDepartments(Departments objComp) {

        try {
            getHelper().getDeptsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addDepartments(Departments objComp) {
        try {
            // Upsert keyed on getId(): an existing department is overwritten and any other is
            // inserted.
            if (getHelper().getDeptsDao().idExists(objComp.getId())) {
                getHelper().getDeptsDao().update(objComp);
            } else {
                getHelper().getDeptsDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Departments newDepartments() {
        Departments objComp = new Departments();

        try {
            // Creates a blank department row and returns the object, stored or not.
            getHelper().getDeptsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteDepartments(Departments objComp) {
        try {
            getHelper().getDeptsDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateDepartments(Departments objComp) {
        try {
            getHelper().getDeptsDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Departments
     * <p/>
     * Start CleaningItems
     */
    public List<CleaningItems> getAllCleaningItems() {
        List<CleaningItems> objComp = new ArrayList<CleaningItems>();
        try {
            return getHelper().getCleaningItemsDao().queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CleaningItems getCleaningItemsWithId(int id) {
        CleaningItems objComp = null;
        try {
            objComp = getHelper().getCleaningItemsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCleaningItems(CleaningItems objComp) {

        try {
            getHelper().getCleaningItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCleaningItems(CleaningItems objComp) {
        try {
            // Upsert keyed on getCleaningItemId().
            if (getHelper().getCleaningItemsDao().idExists(objComp.getCleaningItemId())) {
                getHelper().getCleaningItemsDao().update(objComp);
            } else {
                getHelper().getCleaningItemsDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CleaningItems newCleaningItems() {
        CleaningItems objComp = new CleaningItems();

        try {
            // Inserts a default cleaning item and returns it even when the insert failed.
            getHelper().getCleaningItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCleaningItems(CleaningItems objComp) {
        try {
            getHelper().getCleaningItemsDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCleaningItems(CleaningItems objComp) {
        try {
            getHelper().getCleaningItemsDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CleaningItems
     * <p/>
     * Start Settings_Cooking
     */
    public List<Settings_Cooking> getAllSettings_Cooking() {
        List<Settings_Cooking> objComp = new ArrayList<>();
        try {
            // Every cooking settings row is returned, or an empty list on error.
            return getHelper().getSettingsCookingDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public Settings_Cooking getSettings_CookingWithId(int id) {
        Settings_Cooking objComp = null;
        try {
            objComp = getHelper().getSettingsCookingDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertSettings_Cooking(Settings_Cooking objComp) {

        try {
            getHelper().getSettingsCookingDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addSettings_Cooking(Settings_Cooking objComp) {
        try {
            // Upsert keyed on getCookingSettingId().
            if (getHelper().getSettingsCookingDao().idExists(objComp.getCookingSettingId())) {
                getHelper().getSettingsCookingDao().update(objComp);
            } else {
                getHelper().getSettingsCookingDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Settings_Cooking newSettings_Cooking() {
        Settings_Cooking objComp = new Settings_Cooking();

        try {
            // Creates a blank settings row and returns the object, whether stored or not.
            getHelper().getSettingsCookingDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteSettings_Cooking(Settings_Cooking objComp) {
        try {
            getHelper().getSettingsCookingDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateSettings_Cooking(Settings_Cooking objComp) {
        try {
            getHelper().getSettingsCookingDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Settings_Cooking
     * <p/>
     * Start Check_Cleaning
     */
    public List<Check_Cleaning> getAllCheck_Cleaning() {
        List<Check_Cleaning> objComp = new ArrayList<>();
        try {
            // All cleaning checks are returned, or the empty list when the query throws.
            return getHelper().getCheckCleaningDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public Check_Cleaning getCheck_CleaningWithId(int id) {
        Check_Cleaning objComp = null;
        try {
            objComp = getHelper().getCheckCleaningDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheck_Cleaning(Check_Cleaning objComp) {

        try {
            getHelper().getCheckCleaningDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheck_Cleaning(Check_Cleaning objComp) {
        try {
            // Upsert keyed on getCleaningResultId().
            if (getHelper().getCheckCleaningDao().idExists(objComp.getCleaningResultId())) {
                getHelper().getCheckCleaningDao().update(objComp);
            } else {
                getHelper().getCheckCleaningDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Check_Cleaning newCheck_Cleaning() {
        Check_Cleaning objComp = new Check_Cleaning();

        try {
            // Inserts a default cleaning check and returns it regardless of failure.
            getHelper().getCheckCleaningDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheck_Cleaning(Check_Cleaning objComp) {
        try {
            getHelper().getCheckCleaningDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheck_Cleaning(Check_Cleaning objComp) {
        try {
            getHelper().getCheckCleaningDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Check_Cleaning
     * <p/>
     * Start FoodStorageEquipment
     */
    public List<FoodStorageEquipment> getAllFoodStorageEquipment() {
        List<FoodStorageEquipment> objComp = new ArrayList<>();
        try {
            // All food storage equipment rows are returned, or an empty list on error.
            return getHelper().getFoodStorageEquipmentDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public FoodStorageEquipment getFoodStorageEquipmentWithId(int id) {
        FoodStorageEquipment objComp = null;
        try {
            objComp = getHelper().getFoodStorageEquipmentDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertFoodStorageEquipment(FoodStorageEquipment objComp) {

        try {
            getHelper().getFoodStorageEquipmentDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addFoodStorageEquipment(FoodStorageEquipment objComp) {
        try {
            // Upsert keyed on getFoodStorageEquipmentId().
            if (getHelper().getFoodStorageEquipmentDao().idExists(objComp.getFoodStorageEquipmentId())) {
                getHelper().getFoodStorageEquipmentDao().update(objComp);
            } else {
                getHelper().getFoodStorageEquipmentDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public FoodStorageEquipment newFoodStorageEquipment() {
        FoodStorageEquipment objComp = new FoodStorageEquipment();

        try {
            // Creates a blank equipment row and returns the object, stored or not.
            getHelper().getFoodStorageEquipmentDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteFoodStorageEquipment(FoodStorageEquipment objComp) {
        try {
            getHelper().getFoodStorageEquipmentDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateFoodStorageEquipment(FoodStorageEquipment objComp) {
        try {
            getHelper().getFoodStorageEquipmentDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End FoodStorageEquipment
     * <p/>
     * Start CheckConfig_ColdHold
     */
    public List<CheckConfig_ColdHold> getAllCheckConfig_ColdHold() {
        List<CheckConfig_ColdHold> objComp = new ArrayList<>();
        try {
            // All cold-hold configurations are returned, or an empty list on error.
            return getHelper().getCheckConfigColdHoldDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_ColdHold getCheckConfig_ColdHoldWithId(int id) {
        CheckConfig_ColdHold objComp = null;
        try {
            objComp = getHelper().getCheckConfigColdHoldDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_ColdHold(CheckConfig_ColdHold objComp) {

        try {
            getHelper().getCheckConfigColdHoldDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_ColdHold(CheckConfig_ColdHold objComp) {
        try {
            // Upsert keyed on getColdHoldConfigId().
            if (getHelper().getCheckConfigColdHoldDao().idExists(objComp.getColdHoldConfigId())) {
                getHelper().getCheckConfigColdHoldDao().update(objComp);
            } else {
                getHelper().getCheckConfigColdHoldDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_ColdHold newCheckConfig_ColdHold() {
        CheckConfig_ColdHold objComp = new CheckConfig_ColdHold();

        try {
            // Inserts a default cold-hold configuration and returns it even if the insert threw.
            getHelper().getCheckConfigColdHoldDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_ColdHold(CheckConfig_ColdHold objComp) {
        try {
            getHelper().getCheckConfigColdHoldDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_ColdHold(CheckConfig_ColdHold objComp) {
        try {
            getHelper().getCheckConfigColdHoldDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_ColdHold
     * <p/>
     * Start CheckConfig_ItemReceipt_TempRanges
     */
    public List<CheckConfig_ItemReceipt_TempRanges> getAllCheckConfig_ItemReceipt_TempRanges() {
        List<CheckConfig_ItemReceipt_TempRanges> objComp = new ArrayList<>();
        try {
            // All item receipt temperature ranges are returned, or an empty list on error.
            return getHelper().getCheckConfigItemReceiptTempRangesDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_ItemReceipt_TempRanges getCheckConfig_ItemReceipt_TempRangesWithId(int id) {
        CheckConfig_ItemReceipt_TempRanges objComp = null;
        try {
            objComp = getHelper().getCheckConfigItemReceiptTempRangesDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_ItemReceipt_TempRanges(CheckConfig_ItemReceipt_TempRanges objComp) {

        try {
            getHelper().getCheckConfigItemReceiptTempRangesDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_ItemReceipt_TempRanges(CheckConfig_ItemReceipt_TempRanges objComp) {
        try {
            // Upsert keyed on getCheckConfigItemReceiptTempRangeId().
            if (getHelper().getCheckConfigItemReceiptTempRangesDao().idExists(objComp.getCheckConfigItemReceiptTempRangeId())) {
                getHelper().getCheckConfigItemReceiptTempRangesDao().update(objComp);
            } else {
                getHelper().getCheckConfigItemReceiptTempRangesDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_ItemReceipt_TempRanges newCheckConfig_ItemReceipt_TempRanges() {
        CheckConfig_ItemReceipt_TempRanges objComp = new CheckConfig_ItemReceipt_TempRanges();

        try {
            // Creates a blank temperature-range row and returns the object, stored or not.
            getHelper().getCheckConfigItemReceiptTempRangesDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_ItemReceipt_TempRanges(CheckConfig_ItemReceipt_TempRanges objComp) {
        try {
            getHelper().getCheckConfigItemReceiptTempRangesDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_ItemReceipt_TempRanges(CheckConfig_ItemReceipt_TempRanges objComp) {
        try {
            getHelper().getCheckConfigItemReceiptTempRangesDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_ItemReceipt_TempRanges
     * <p/>
     * Start CheckConfig_Reheat
     */
    public List<CheckConfig_Reheat> getAllCheckConfig_Reheat() {
        List<CheckConfig_Reheat> objComp = new ArrayList<>();
        try {
            // All reheat configurations are returned, or an empty list on error.
            return getHelper().getCheckConfigReHeatDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_Reheat getCheckConfig_ReheatWithId(int id) {
        CheckConfig_Reheat objComp = null;
        try {
            objComp = getHelper().getCheckConfigReHeatDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_Reheat(CheckConfig_Reheat objComp) {

        try {
            getHelper().getCheckConfigReHeatDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_Reheat(CheckConfig_Reheat objComp) {
        try {
            // Upsert keyed on getReheatConfigId().
            if (getHelper().getCheckConfigReHeatDao().idExists(objComp.getReheatConfigId())) {
                getHelper().getCheckConfigReHeatDao().update(objComp);
            } else {
                getHelper().getCheckConfigReHeatDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_Reheat newCheckConfig_Reheat() {
        CheckConfig_Reheat objComp = new CheckConfig_Reheat();

        try {
            // Inserts a default reheat configuration and returns it regardless of failure.
            getHelper().getCheckConfigReHeatDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_Reheat(CheckConfig_Reheat objComp) {
        try {
            getHelper().getCheckConfigReHeatDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_Reheat(CheckConfig_Reheat objComp) {
        try {
            getHelper().getCheckConfigReHeatDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_Reheat
     * <p/>
     * Start CheckConfig_Reheat_CorrectiveActions
     */
    public List<CheckConfig_Reheat_CorrectiveActions> getAllCheckConfig_Reheat_CorrectiveActions() {
        List<CheckConfig_Reheat_CorrectiveActions> objComp = new ArrayList<>();
        try {
            // All reheat corrective actions are returned, or an empty list on error.
            return getHelper().getCheckConfigReheatCorrectActionDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_Reheat_CorrectiveActions getCheckConfig_Reheat_CorrectiveActionsWithId(int id) {
        CheckConfig_Reheat_CorrectiveActions objComp = null;
        try {
            objComp = getHelper().getCheckConfigReheatCorrectActionDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_Reheat_CorrectiveActions(CheckConfig_Reheat_CorrectiveActions objComp) {

        try {
            getHelper().getCheckConfigReheatCorrectActionDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_Reheat_CorrectiveActions(CheckConfig_Reheat_CorrectiveActions objComp) {
        try {
            // Upsert keyed on getReheatConfigCorrectiveActionId().
            if (getHelper().getCheckConfigReheatCorrectActionDao().idExists(objComp.getReheatConfigCorrectiveActionId())) {
                getHelper().getCheckConfigReheatCorrectActionDao().update(objComp);
            } else {
                getHelper().getCheckConfigReheatCorrectActionDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_Reheat_CorrectiveActions newCheckConfig_Reheat_CorrectiveActions() {
        CheckConfig_Reheat_CorrectiveActions objComp = new CheckConfig_Reheat_CorrectiveActions();

        try {
            // Creates a blank reheat corrective action row and returns the object, stored or not.
            getHelper().getCheckConfigReheatCorrectActionDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_Reheat_CorrectiveActions(CheckConfig_Reheat_CorrectiveActions objComp) {
        try {
            getHelper().getCheckConfigReheatCorrectActionDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_Reheat_CorrectiveActions(CheckConfig_Reheat_CorrectiveActions objComp) {
        try {
            getHelper().getCheckConfigReheatCorrectActionDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_Reheat_CorrectiveActions
     * <p/>
     * Start CheckConfig_Reheat_SpecificItems
     */
    public List<CheckConfig_Reheat_SpecificItems> getAllCheckConfig_Reheat_SpecificItems() {
        List<CheckConfig_Reheat_SpecificItems> objComp = new ArrayList<>();
        try {
            // All reheat specific items are returned, or an empty list on error.
            return getHelper().getCheckConfigReheatSpecificItemsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_Reheat_SpecificItems getCheckConfig_Reheat_SpecificItemsWithId(int id) {
        CheckConfig_Reheat_SpecificItems objComp = null;
        try {
            objComp = getHelper().getCheckConfigReheatSpecificItemsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_Reheat_SpecificItems(CheckConfig_Reheat_SpecificItems objComp) {

        try {
            getHelper().getCheckConfigReheatSpecificItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_Reheat_SpecificItems(CheckConfig_Reheat_SpecificItems objComp) {
        try {
            // Upsert keyed on getReheatConfigSpecificItemId().
            if (getHelper().getCheckConfigReheatSpecificItemsDao().idExists(objComp.getReheatConfigSpecificItemId())) {
                getHelper().getCheckConfigReheatSpecificItemsDao().update(objComp);
            } else {
                getHelper().getCheckConfigReheatSpecificItemsDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_Reheat_SpecificItems newCheckConfig_Reheat_SpecificItems() {
        CheckConfig_Reheat_SpecificItems objComp = new CheckConfig_Reheat_SpecificItems();

        try {
            // Inserts a default reheat specific item and returns it even when the insert failed.
            getHelper().getCheckConfigReheatSpecificItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_Reheat_SpecificItems(CheckConfig_Reheat_SpecificItems objComp) {
        try {
            getHelper().getCheckConfigReheatSpecificItemsDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_Reheat_SpecificItems(CheckConfig_Reheat_SpecificItems objComp) {
        try {
            getHelper().getCheckConfigReheatSpecificItemsDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_Reheat_SpecificItems
     * <p/>
     * Start CheckConfig_ColdHold_CorrectiveActions
     */
    public List<CheckConfig_ColdHold_CorrectiveActions> getAllCheckConfig_ColdHold_CorrectiveActions() {
        List<CheckConfig_ColdHold_CorrectiveActions> objComp = new ArrayList<>();
        try {
            // All cold-hold corrective actions are returned, or an empty list on error.
            return getHelper().getCheckConfigColdHoldCorrectiveActionsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_ColdHold_CorrectiveActions getCheckConfig_ColdHold_CorrectiveActionsWithId(int id) {
        CheckConfig_ColdHold_CorrectiveActions objComp = null;
        try {
            objComp = getHelper().getCheckConfigColdHoldCorrectiveActionsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_ColdHold_CorrectiveActions(CheckConfig_ColdHold_CorrectiveActions objComp) {

        try {
            getHelper().getCheckConfigColdHoldCorrectiveActionsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_ColdHold_CorrectiveActions(CheckConfig_ColdHold_CorrectiveActions objComp) {
        try {
            // Upsert keyed on getColdHoldConfigCorrectiveActionId().
            if (getHelper().getCheckConfigColdHoldCorrectiveActionsDao().idExists(objComp.getColdHoldConfigCorrectiveActionId())) {
                getHelper().getCheckConfigColdHoldCorrectiveActionsDao().update(objComp);
            } else {
                getHelper().getCheckConfigColdHoldCorrectiveActionsDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_ColdHold_CorrectiveActions newCheckConfig_ColdHold_CorrectiveActions() {
        CheckConfig_ColdHold_CorrectiveActions objComp = new CheckConfig_ColdHold_CorrectiveActions();

        try {
            // Creates a blank cold-hold corrective action row and returns the object, stored or
            // not.
            getHelper().getCheckConfigColdHoldCorrectiveActionsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_ColdHold_CorrectiveActions(CheckConfig_ColdHold_CorrectiveActions objComp) {
        try {
            getHelper().getCheckConfigColdHoldCorrectiveActionsDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_ColdHold_CorrectiveActions(CheckConfig_ColdHold_CorrectiveActions objComp) {
        try {
            getHelper().getCheckConfigColdHoldCorrectiveActionsDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * End CheckConfig_ColdHold_CorrectiveActions
     * <p/>
     * Start Check_HotHoldToCool
     */
    public List<Check_HotHoldToCool> getAllCheck_HotHoldToCool() {
        List<Check_HotHoldToCool> objComp = new ArrayList<>();
        try {
            // All hot-hold-to-cool checks are returned, or an empty list on error.
            return getHelper().getCheckHotHoldToCoolDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public Check_HotHoldToCool getCheck_HotHoldToCoolWithId(int id) {
        Check_HotHoldToCool objComp = null;
        try {
            objComp = getHelper().getCheckHotHoldToCoolDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheck_HotHoldToCool(Check_HotHoldToCool objComp) {

        try {
            getHelper().getCheckHotHoldToCoolDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheck_HotHoldToCool(Check_HotHoldToCool objComp) {
        try {
            // Upsert keyed on getHotHoldToCoolId().
            if (getHelper().getCheckHotHoldToCoolDao().idExists(objComp.getHotHoldToCoolId())) {
                getHelper().getCheckHotHoldToCoolDao().update(objComp);
            } else {
                getHelper().getCheckHotHoldToCoolDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Check_HotHoldToCool newCheck_HotHoldToCool() {
        Check_HotHoldToCool objComp = new Check_HotHoldToCool();

        try {
            // Inserts a default hot-hold-to-cool check and returns it regardless of failure.
            getHelper().getCheckHotHoldToCoolDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheck_HotHoldToCool(Check_HotHoldToCool objComp) {
        try {
            getHelper().getCheckHotHoldToCoolDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheck_HotHoldToCool(Check_HotHoldToCool objComp) {
        try {
            getHelper().getCheckHotHoldToCoolDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * End Check_HotHoldToCool
     * <p/>
     * Start Check_ItemReceipt
     */
    public List<Check_ItemReceipt> getAllCheck_ItemReceipt() {
        List<Check_ItemReceipt> objComp = new ArrayList<>();
        try {
            // All item receipt checks are returned, or an empty list on error.
            return getHelper().getCheckItemReceiptDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public Check_ItemReceipt getCheck_ItemReceiptWithId(int id) {
        Check_ItemReceipt objComp = null;
        try {
            objComp = getHelper().getCheckItemReceiptDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheck_ItemReceipt(Check_ItemReceipt objComp) {

        try {
            getHelper().getCheckItemReceiptDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheck_ItemReceipt(Check_ItemReceipt objComp) {
        try {
            // Upsert keyed on getId() of the receipt check.
            if (getHelper().getCheckItemReceiptDao().idExists(objComp.getId())) {
                getHelper().getCheckItemReceiptDao().update(objComp);
            } else {
                getHelper().getCheckItemReceiptDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Check_ItemReceipt newCheck_ItemReceipt() {
        Check_ItemReceipt objComp = new Check_ItemReceipt();

        try {
            // Creates a blank item receipt check and returns the object, stored or not.
            getHelper().getCheckItemReceiptDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheck_ItemReceipt(Check_ItemReceipt objComp) {
        try {
            getHelper().getCheckItemReceiptDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheck_ItemReceipt(Check_ItemReceipt objComp) {
        try {
            getHelper().getCheckItemReceiptDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End Check_ItemReceipt
     * <p/>
     * Start CheckConfig_ColdHold_SpecificItems
     */
    public List<CheckConfig_ColdHold_SpecificItems> getAllCheckConfig_ColdHold_SpecificItems() {
        List<CheckConfig_ColdHold_SpecificItems> objComp = new ArrayList<>();
        try {
            // All cold-hold specific items are returned, or an empty list on error.
            return getHelper().getCheckConfigColdHoldSpecificItemsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_ColdHold_SpecificItems getCheckConfig_ColdHold_SpecificItemsWithId(int id) {
        CheckConfig_ColdHold_SpecificItems objComp = null;
        try {
            objComp = getHelper().getCheckConfigColdHoldSpecificItemsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_ColdHold_SpecificItems(CheckConfig_ColdHold_SpecificItems objComp) {

        try {
            getHelper().getCheckConfigColdHoldSpecificItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_ColdHold_SpecificItems(CheckConfig_ColdHold_SpecificItems objComp) {
        try {
            // Upsert keyed on getColdHoldConfigSpecificItemId().
            if (getHelper().getCheckConfigColdHoldSpecificItemsDao().idExists(objComp.getColdHoldConfigSpecificItemId())) {
                getHelper().getCheckConfigColdHoldSpecificItemsDao().update(objComp);
            } else {
                getHelper().getCheckConfigColdHoldSpecificItemsDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_ColdHold_SpecificItems newCheckConfig_ColdHold_SpecificItems() {
        CheckConfig_ColdHold_SpecificItems objComp = new CheckConfig_ColdHold_SpecificItems();

        try {
            // Inserts a default cold-hold specific item and returns it even if the insert threw.
            getHelper().getCheckConfigColdHoldSpecificItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_ColdHold_SpecificItems(CheckConfig_ColdHold_SpecificItems objComp) {
        try {
            getHelper().getCheckConfigColdHoldSpecificItemsDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_ColdHold_SpecificItems(CheckConfig_ColdHold_SpecificItems objComp) {
        try {
            getHelper().getCheckConfigColdHoldSpecificItemsDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_ColdHold_SpecificItems
     * <p/>
     * Start CheckConfig_Cooking
     */
    public List<CheckConfig_Cooking> getAllCheckConfig_Cooking() {
        List<CheckConfig_Cooking> objComp = new ArrayList<>();
        try {
            // All cooking configurations are returned, or an empty list on error.
            return getHelper().getCheckConfigCookingDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_Cooking getCheckConfig_CookingWithId(int id) {
        CheckConfig_Cooking objComp = null;
        try {
            objComp = getHelper().getCheckConfigCookingDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_Cooking(CheckConfig_Cooking objComp) {

        try {
            getHelper().getCheckConfigCookingDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_Cooking(CheckConfig_Cooking objComp) {
        try {
            // Always calls create and never update, with no idExists test, so changes to an
            // existing cooking configuration must go through updateCheckConfig_Cooking.
            getHelper().getCheckConfigCookingDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_Cooking newCheckConfig_Cooking() {
        CheckConfig_Cooking objComp = new CheckConfig_Cooking();

        try {
            getHelper().getCheckConfigCookingDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_Cooking(CheckConfig_Cooking objComp) {
        try {
            getHelper().getCheckConfigCookingDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_Cooking(CheckConfig_Cooking objComp) {
        try {
            // Plain update by id; a configuration with no stored row is not created.
            getHelper().getCheckConfigCookingDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_Cooking
     * <p/>
     * Start CheckConfig_Cooking_CorrectiveActions
     */
    public List<CheckConfig_Cooking_CorrectiveActions> getAllCheckConfig_Cooking_CorrectiveActions() {
        List<CheckConfig_Cooking_CorrectiveActions> objComp = new ArrayList<>();
        try {
            // All cooking corrective actions are returned, or an empty list on error.
            return getHelper().getCheckConfigCookingCorrectiveActionsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_Cooking_CorrectiveActions getCheckConfig_Cooking_CorrectiveActionsWithId(int id) {
        CheckConfig_Cooking_CorrectiveActions objComp = null;
        try {
            objComp = getHelper().getCheckConfigCookingCorrectiveActionsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_Cooking_CorrectiveActions(CheckConfig_Cooking_CorrectiveActions objComp) {

        try {
            getHelper().getCheckConfigCookingCorrectiveActionsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_Cooking_CorrectiveActions(CheckConfig_Cooking_CorrectiveActions objComp) {
        try {
            // Upsert keyed on getCookingConfigCorrectiveActionId().
            if (getHelper().getCheckConfigCookingCorrectiveActionsDao().idExists(objComp.getCookingConfigCorrectiveActionId())) {
                getHelper().getCheckConfigCookingCorrectiveActionsDao().update(objComp);
            } else {
                getHelper().getCheckConfigCookingCorrectiveActionsDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_Cooking_CorrectiveActions newCheckConfig_Cooking_CorrectiveActions() {
        CheckConfig_Cooking_CorrectiveActions objComp = new CheckConfig_Cooking_CorrectiveActions();

        try {
            // Creates a blank cooking corrective action row and returns the object, stored or not.
            getHelper().getCheckConfigCookingCorrectiveActionsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_Cooking_CorrectiveActions(CheckConfig_Cooking_CorrectiveActions objComp) {
        try {
            getHelper().getCheckConfigCookingCorrectiveActionsDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_Cooking_CorrectiveActions(CheckConfig_Cooking_CorrectiveActions objComp) {
        try {
            getHelper().getCheckConfigCookingCorrectiveActionsDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * End CheckConfig_Cooking_CorrectiveActions
     * <p/>
     * Start CheckConfig_CookToCool
     */
    public List<CheckConfig_CookToCool> getAllCheckConfig_CookToCool() {
        List<CheckConfig_CookToCool> objComp = new ArrayList<>();
        try {
            // All cook-to-cool configurations are returned, or an empty list on error.
            return getHelper().getCheckConfigCookToCoolDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_CookToCool getCheckConfig_CookToCoolWithId(int id) {
        CheckConfig_CookToCool objComp = null;
        try {
            objComp = getHelper().getCheckConfigCookToCoolDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_CookToCool(CheckConfig_CookToCool objComp) {

        try {
            getHelper().getCheckConfigCookToCoolDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_CookToCool(CheckConfig_CookToCool objComp) {
        try {
            // Upsert keyed on getCookToCoolConfigId().
            if (getHelper().getCheckConfigCookToCoolDao().idExists(objComp.getCookToCoolConfigId())) {
                getHelper().getCheckConfigCookToCoolDao().update(objComp);
            } else {
                getHelper().getCheckConfigCookToCoolDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_CookToCool newCheckConfig_CookToCool() {
        CheckConfig_CookToCool objComp = new CheckConfig_CookToCool();

        try {
            // Inserts a default cook-to-cool configuration and returns it regardless of failure.
            getHelper().getCheckConfigCookToCoolDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_CookToCool(CheckConfig_CookToCool objComp) {
        try {
            getHelper().getCheckConfigCookToCoolDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_CookToCool(CheckConfig_CookToCool objComp) {
        try {
            getHelper().getCheckConfigCookToCoolDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_CookToCool
     * <p/>
     * Start CheckConfig_ItemReceipt_SpecificItems
     */
    public List<CheckConfig_ItemReceipt_SpecificItems> getAllCheckConfig_ItemReceipt_SpecificItems() {
        List<CheckConfig_ItemReceipt_SpecificItems> objComp = new ArrayList<>();
        try {
            // All item receipt specific items are returned, or an empty list on error.
            return getHelper().getCheckConfigItemReceiptSpecificItemsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_ItemReceipt_SpecificItems getCheckConfig_ItemReceipt_SpecificItemsWithId(int id) {
        CheckConfig_ItemReceipt_SpecificItems objComp = null;
        try {
            objComp = getHelper().getCheckConfigItemReceiptSpecificItemsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_ItemReceipt_SpecificItems(CheckConfig_ItemReceipt_SpecificItems objComp) {

        try {
            getHelper().getCheckConfigItemReceiptSpecificItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_ItemReceipt_SpecificItems(CheckConfig_ItemReceipt_SpecificItems objComp) {
        try {
            // Upsert keyed on getItemReceiptSpecificItemConfigId().
            if (getHelper().getCheckConfigItemReceiptSpecificItemsDao().idExists(objComp.getItemReceiptSpecificItemConfigId())) {
                getHelper().getCheckConfigItemReceiptSpecificItemsDao().update(objComp);
            } else {
                getHelper().getCheckConfigItemReceiptSpecificItemsDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_ItemReceipt_SpecificItems newCheckConfig_ItemReceipt_SpecificItems() {
        CheckConfig_ItemReceipt_SpecificItems objComp = new CheckConfig_ItemReceipt_SpecificItems();

        try {
            // Creates a blank item receipt specific item and returns the object, stored or not.
            getHelper().getCheckConfigItemReceiptSpecificItemsDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_ItemReceipt_SpecificItems(CheckConfig_ItemReceipt_SpecificItems objComp) {
        try {
            getHelper().getCheckConfigItemReceiptSpecificItemsDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_ItemReceipt_SpecificItems(CheckConfig_ItemReceipt_SpecificItems objComp) {
        try {
            getHelper().getCheckConfigItemReceiptSpecificItemsDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_ItemReceipt_SpecificItems
     * <p/>
     * Start CheckConfig_ItemReceipt
     */
    public List<CheckConfig_ItemReceipt> getAllCheckConfig_ItemReceipt() {
        List<CheckConfig_ItemReceipt> objComp = new ArrayList<>();
        try {
            // All item receipt configurations are returned, or an empty list on error.
            return getHelper().getCheckConfigItemReceiptDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public CheckConfig_ItemReceipt getCheckConfig_ItemReceiptWithId(int id) {
        CheckConfig_ItemReceipt objComp = null;
        try {
            objComp = getHelper().getCheckConfigItemReceiptDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    public void insertCheckConfig_ItemReceipt(CheckConfig_ItemReceipt objComp) {

        try {
            getHelper().getCheckConfigItemReceiptDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addCheckConfig_ItemReceipt(CheckConfig_ItemReceipt objComp) {
        try {
            // Upsert keyed on getItemReceiptConfigId().
            if (getHelper().getCheckConfigItemReceiptDao().idExists(objComp.getItemReceiptConfigId())) {
                getHelper().getCheckConfigItemReceiptDao().update(objComp);
            } else {
                getHelper().getCheckConfigItemReceiptDao().create(objComp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CheckConfig_ItemReceipt newCheckConfig_ItemReceipt() {
        CheckConfig_ItemReceipt objComp = new CheckConfig_ItemReceipt();

        try {
            // Inserts a default item receipt configuration and returns it even when the insert
            // failed.
            getHelper().getCheckConfigItemReceiptDao().create(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return objComp;
    }

    public void deleteCheckConfig_ItemReceipt(CheckConfig_ItemReceipt objComp) {
        try {
            getHelper().getCheckConfigItemReceiptDao().delete(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCheckConfig_ItemReceipt(CheckConfig_ItemReceipt objComp) {
        try {
            getHelper().getCheckConfigItemReceiptDao().update(objComp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * End CheckConfig_ItemReceipt
     * <p/>
     * Start Server_Cache
     */
    public int addServerCache(Server_Cache cache) {
        try {
            // Returns the row count from ORMLite's create, which is 1 when the cache entry is
            // inserted; the catch returns 0, so 0 signals failure to the caller.
            return getHelper().getServerCacheDao().create(cache);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.v("HYGIENE", "ERROR=" + e.getMessage());
            return 0;
        }
    }

    public void deleteServerCache(Server_Cache objComp) {
        try {
            // Deletes the cache row by the object's id; an error is printed and the row stays.
            getHelper().getServerCacheDao().delete(objComp);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public List<Server_Cache> getAllServerCache() {
        List<Server_Cache> objComp = new ArrayList<>();
        try {
            // All cached server entries are returned unsorted, or an empty list on error.
            return getHelper().getServerCacheDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return objComp;
    }

    /**
     * End Server_Cache
     * <p/>
     * Returns the tasks due for cook to cool
     */
    public int getCookToCoolTasks(long removalTime) {
        // -1 is returned only when the query throws, so 0 means that no rows matched and -1 means
        // that no count could be taken.
        int taskDue = -1;
        try {
            // ORMLite chains these clauses left to right, giving (location CHILLER or AMBIENT) and
            // removal_time at or after removalTime. For example, two chiller rows at or after the
            // time plus one ambient row before it give 2. All matching rows are loaded just to
            // take their size.
            taskDue = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.CHILLER)
                    .or()
                    .eq("location", Check_Cooking.Location.AMBIENT)
                    .and()
                    .ge("removal_time", removalTime).query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return taskDue;
    }

    /**
     * This is the room temperature checks
     */
    public List<? extends MeasureableItem> getItemInAmbientStorage_CookToCool(Check_Cooking.Mode mode, int dept) {
        // Stays null when the query throws, so callers must check for null rather than for empty.
        // The Check_Cooking rows fit the wildcard list type because Check_Cooking is a
        // MeasureableItem.
        List<? extends MeasureableItem> cookingList = null;
        try {
            // The mode is fixed to COOK_TO_COOL and the location to AMBIENT; only the department
            // comes from the arguments. Completed rows are not excluded.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.AMBIENT)
                    .and().eq("mode", Check_Cooking.Mode.COOK_TO_COOL)
                    .and().eq("department_id", dept)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

    public List<? extends MeasureableItem> getItemInAmbientStorage_CookToCool(Check_Cooking.Mode mode) {
        List<? extends MeasureableItem> cookingList = null;
        try {
            // Same ambient COOK_TO_COOL filter as the department variant above but across every
            // department, still returning null on error.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.AMBIENT)
                    .and().eq("mode", Check_Cooking.Mode.COOK_TO_COOL)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

    public List<? extends MeasureableItem> getItemInAmbientStorage_HotHold(Check_Cooking.Mode mode, int dept) {
        List<? extends MeasureableItem> cookingList = null;
        try {
            // Ambient rows in HOT_HOLD_TO_COOL mode for one department, completed or not, and null
            // if the query throws.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.AMBIENT)
                    .and().eq("mode", Check_Cooking.Mode.HOT_HOLD_TO_COOL)
                    .and().eq("department_id", dept)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

    public List<? extends MeasureableItem> getItemInAmbientStorage_HotHold(Check_Cooking.Mode mode) {
        List<? extends MeasureableItem> cookingList = null;
        try {
            // Ambient HOT_HOLD_TO_COOL rows from every department; an error leaves the result
            // null.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.AMBIENT)
                    .and().eq("mode", Check_Cooking.Mode.HOT_HOLD_TO_COOL)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

    /**
     * This is the cool down checks
     */
    public List<? extends MeasureableItem> getItemsInChiller_CookToCool(Check_Cooking.Mode mode, int dept) {
        List<? extends MeasureableItem> cookingList = null;
        try {
            // Chiller rows in COOK_TO_COOL mode for one department. Unlike the variant without a
            // department below, completed rows are included.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.CHILLER)
                    .and().eq("mode", Check_Cooking.Mode.COOK_TO_COOL)
                    .and().eq("department_id", dept)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

    public List<? extends MeasureableItem> getItemsInChiller_CookToCool(Check_Cooking.Mode mode) {
        List<? extends MeasureableItem> cookingList = null;
        try {
            // Adds completed_column = false, so only chiller COOK_TO_COOL rows not yet completed
            // are returned, from every department.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.CHILLER)
                    .and().eq("completed_column", false)
                    .and().eq("mode", Check_Cooking.Mode.COOK_TO_COOL)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

    public List<? extends MeasureableItem> getItemsInChiller_HotHold(Check_Cooking.Mode mode, int dept) {
        List<? extends MeasureableItem> cookingList = null;
        try {
            // Chiller HOT_HOLD_TO_COOL rows for one department, completed or not; null on error.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.CHILLER)
                    .and().eq("mode", Check_Cooking.Mode.HOT_HOLD_TO_COOL)
                    .and().eq("department_id", dept)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

    public List<? extends MeasureableItem> getItemsInChiller_HotHold(Check_Cooking.Mode mode) {
        List<? extends MeasureableItem> cookingList = null;
        try {
            // Only chiller HOT_HOLD_TO_COOL rows not yet completed, across all departments; an
            // error leaves the result null.
            cookingList = getHelper().getCheckCookingDao().queryBuilder().where()
                    .eq("location", Check_Cooking.Location.CHILLER)
                    .and().eq("completed_column", false)
                    .and().eq("mode", Check_Cooking.Mode.HOT_HOLD_TO_COOL)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cookingList;
    }

}
