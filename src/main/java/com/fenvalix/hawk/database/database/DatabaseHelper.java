/*
 * Opens and maintains the app's local SQLite file through ORMLite. The constructor fixes the file
 * name and schema version, onCreate builds one table per model class on a fresh install, and
 * onUpgrade adds columns to an older file one version at a time. After the file is open, the
 * helper's connectionSource serves three other jobs: two reset methods that delete the rows of
 * most tables, a method that closes the connection and deletes the file, and a set of getters.
 * Each getter creates a DAO on first use, keeps it in a field and hands back that same object
 * later.
 */
package com.fenvalix.hawk.database.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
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
import com.fenvalix.hawk.database.model.Check_ColdHold;
import com.fenvalix.hawk.database.model.Check_CookToCool;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.model.Check_FoodStorage;
import com.fenvalix.hawk.database.model.Check_HotHoldItem;
import com.fenvalix.hawk.database.model.Check_HotHoldToCool;
import com.fenvalix.hawk.database.model.Check_ItemReceipt;
import com.fenvalix.hawk.database.model.Check_Reheat;
import com.fenvalix.hawk.database.model.CleaningItemDepartmentSchedule;
import com.fenvalix.hawk.database.model.CleaningItems;
import com.fenvalix.hawk.database.model.Client;
import com.fenvalix.hawk.database.model.CorrectiveActions;
import com.fenvalix.hawk.database.model.CreatedBy;
import com.fenvalix.hawk.database.model.Departments;
import com.fenvalix.hawk.database.model.Exceptions;
import com.fenvalix.hawk.database.model.FoodStorageEquipment;
import com.fenvalix.hawk.database.model.Items;
import com.fenvalix.hawk.database.model.Product;
import com.fenvalix.hawk.database.model.Schedule;
import com.fenvalix.hawk.database.model.Server_Cache;
import com.fenvalix.hawk.database.model.Settings_Cooking;
import com.fenvalix.hawk.database.model.Supplier;
import com.fenvalix.hawk.database.model.SupplierStorageType;
import com.fenvalix.hawk.database.model.SystemTable;
import com.fenvalix.hawk.database.model.Thermometers;
import com.fenvalix.hawk.database.model.UpdatedBy;
import com.fenvalix.hawk.database.model.Users;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

/**
 * Extends OrmLiteSqliteOpenHelper, which supplies connectionSource and getDao and passes the
 * platform's create and upgrade callbacks to the ConnectionSource overloads below. The file name
 * and DATABASE_VERSION reach the platform through the constructor. On each open, the platform
 * compares the version stored in the file with DATABASE_VERSION and calls onCreate for a new file
 * or onUpgrade for an older one.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    // Database name
    private static final String DATABASE_NAME = "HygieneDB.sqlite";

    // database version
    private static final int DATABASE_VERSION = 7;

    // the DAO object for operations on tables

    private Dao<Users, Integer> usersDao = null;
    /**
     * Every DAO field starts null and is set only by its own getter below. A null value means
     * either that the getter has not run yet or that its getDao call failed; in both cases the
     * next call to the getter tries again.
     */
    private Dao<Server_Cache, Integer> serverCacheDao = null;

    private Dao<CheckConfig_Cleaning, Integer> checkConfigCleaningDao = null;
    private Dao<Assets, Integer> assetsDao = null;
    /**
     * Filled by getHotHoldDao. It holds the Check_HotHoldItem DAO; the Check_HotHoldToCool DAO
     * lives in checkHotHoldToCoolDao.
     */
    private Dao<Check_HotHoldItem, Integer> checkHotHoldItemDao = null;
    private Dao<SupplierStorageType, Integer> supplierStorageTypeDao = null;
    private Dao<Exceptions, Integer> exceptionsDao = null;
    private Dao<Product, Integer> productsDao = null;
    /**
     * Filled by getConfigDao and holds the DAO for CheckConfig_Table_Checks, a table that
     * onUpgrade alters in versions 3 and 7.
     */
    private Dao<CheckConfig_Table_Checks, Integer> configsDao = null;
    /**
     * Starts with a capital letter, unlike most fields here, but it is a plain instance field like
     * the others.
     */
    private Dao<CheckConfigurationSchedules, Integer> CheckConfigurationSchedulesDao = null;
    private Dao<Check_Cooking, Integer> checkCookingDao = null;
    private Dao<Items, Integer> itemsDao = null;
    private Dao<Supplier, Integer> suppliersDao = null;
    private Dao<Thermometers, Integer> thermometersDao = null;
    private Dao<Check_Calibration, Integer> checkCalibrationDao = null;
    private Dao<Check_Reheat, Integer> checkReheatDao = null;
    private Dao<Check_ItemReceipt, Integer> checkItemReceiptDao = null;
    private Dao<SystemTable, Integer> systemTableDao = null;
    /**
     * Holds a Check_CookToCool DAO for getCheckCookToCoolDao. cookToCoolDao holds one for the same
     * model class and is filled separately by getCookToCoolDao.
     */
    private Dao<Check_CookToCool, Integer> checkCookToCoolDao = null;

    private Dao<Check_Cleaning, Integer> checkCleaningDao = null;
    private Dao<CleaningItems, Integer> cleaningItemsDao = null;

    private Dao<Departments, Integer> departmentsDao = null;

    private Dao<CleaningItemDepartmentSchedule, Integer> cleaningItemsDepartmentDao = null;
    /**
     * Filled only by getCookToCoolDao, independently of checkCookToCoolDao, although both hold
     * DAOs for the same model class.
     */
    private Dao<Check_CookToCool, Integer> cookToCoolDao = null;
    private Dao<Check_HotHoldToCool, Integer> checkHotHoldToCoolDao = null;
    private Dao<CheckConfig_ColdHold, Integer> checkConfigColdHoldDao = null;
    private Dao<CheckConfig_ItemReceipt_TempRanges, Integer> checkConfigItemReceiptTempRangesDao = null;
    private Dao<AvailableChecks, Integer> availChecksDao = null;
    private Dao<CheckConfig_Reheat_CorrectiveActions, Integer> checkConfigReHeatCorrectActionDao = null;
    private Dao<CheckConfig_Reheat, Integer> checkConfigReheatDao = null;
    private Dao<Check_ColdHold, Integer> checkColdHoldDao = null;
    private Dao<CheckConfig_Reheat_SpecificItems, Integer> checkConfigReheatSpecificItemsDao = null;
    /**
     * Shared by getCheckFoodStorageDao and getCheckConfigFoodStorageDao. Whichever of the two runs
     * first fills it, and the other then returns the same object.
     */
    private Dao<Check_FoodStorage, Integer> checkFoodStorageDao = null;
    private Dao<CheckConfig_ColdHold_CorrectiveActions, Integer> checkConfigColdHoldCorrectiveActionsDao = null;
    private Dao<CheckConfig_ColdHold_SpecificItems, Integer> checkConfigColdHoldSpecificItemsDao = null;
    private Dao<CheckConfig_ItemReceipt_SpecificItems, Integer> checkConfigItemReceiptSpecificItemsDao = null;
    private Dao<CheckConfig_Cooking_CorrectiveActions, Integer> checkConfigCookingCorrectiveActionsDao = null;
    /**
     * Capitalised like CheckConfigurationSchedulesDao. It is read and written only by
     * getCorrectiveActionsDao.
     */
    private Dao<CorrectiveActions, Integer> CorrectiveActionsDao = null;
    private Dao<CheckConfig_Cooking, Integer> checkConfigCookingDao = null;
    private Dao<CheckConfig_CookToCool, Integer> checkConfigCookToCoolDao = null;
    private Dao<Settings_Cooking, Integer> settingsCookingDao = null;
    private Dao<FoodStorageEquipment, Integer> foodStorageEquipmentDao = null;
    private Dao<CheckConfig_ItemReceipt, Integer> checkConfigItemReceiptDao = null;


    /**
     * Passes a null cursor factory, so the platform's default cursors are used. The name and
     * version given here decide which file is opened and whether onCreate or onUpgrade runs when
     * the connection first opens.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called when the database is created
     *
     * @param sqLiteDatabase
     * @param connectionSource
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // create all the tables for the application

        try {

            // Each createTable call builds its CREATE TABLE statement from the model class's
            // ORMLite annotations. The calls run one at a time in this order, so a failure stops
            // the method and the remaining tables are not attempted. A fresh install runs only
            // onCreate, never onUpgrade, so columns that onUpgrade adds reach new installs only
            // through the fields the model classes declare.
            TableUtils.createTable(connectionSource, Users.class);
            TableUtils.createTable(connectionSource, Server_Cache.class);
            TableUtils.createTable(connectionSource, CheckConfig_Cleaning.class);
            TableUtils.createTable(connectionSource, SupplierStorageType.class);
            TableUtils.createTable(connectionSource, Check_HotHoldItem.class);
            TableUtils.createTable(connectionSource, Assets.class);
            TableUtils.createTable(connectionSource, Items.class);
            TableUtils.createTable(connectionSource, Check_Cooking.class);
            // UpdatedBy, Client, Schedule and CreatedBy get tables here, but no getter below
            // returns a DAO for them, and their rows are removed only by the two clear methods.
            TableUtils.createTable(connectionSource, UpdatedBy.class);

            TableUtils.createTable(connectionSource, CheckConfigurationSchedules.class);

            TableUtils.createTable(connectionSource, Client.class);
            TableUtils.createTable(connectionSource, Schedule.class);

            TableUtils.createTable(connectionSource, CreatedBy.class);
            TableUtils.createTable(connectionSource, AvailableChecks.class);
            TableUtils.createTable(connectionSource, Check_Calibration.class);
            TableUtils.createTable(connectionSource, Check_Cleaning.class);
            TableUtils.createTable(connectionSource, Check_ColdHold.class);
            TableUtils.createTable(connectionSource, Check_CookToCool.class);
            TableUtils.createTable(connectionSource, Check_FoodStorage.class);
            TableUtils.createTable(connectionSource, Check_HotHoldToCool.class);
            TableUtils.createTable(connectionSource, Check_ItemReceipt.class);
            TableUtils.createTable(connectionSource, Check_Reheat.class);
            TableUtils.createTable(connectionSource, CheckConfig_ColdHold_CorrectiveActions.class);
            TableUtils.createTable(connectionSource, CheckConfig_ColdHold_SpecificItems.class);
            TableUtils.createTable(connectionSource, CheckConfig_ColdHold.class);
            TableUtils.createTable(connectionSource, CheckConfig_Cooking_CorrectiveActions.class);
            TableUtils.createTable(connectionSource, CorrectiveActions.class);
            TableUtils.createTable(connectionSource, CheckConfig_Cooking.class);
            TableUtils.createTable(connectionSource, CheckConfig_CookToCool.class);
            TableUtils.createTable(connectionSource, CheckConfig_ItemReceipt_SpecificItems.class);
            TableUtils.createTable(connectionSource, CheckConfig_ItemReceipt_TempRanges.class);
            TableUtils.createTable(connectionSource, CheckConfig_ItemReceipt.class);
            TableUtils.createTable(connectionSource, CheckConfig_Reheat_SpecificItems.class);
            TableUtils.createTable(connectionSource, CheckConfig_Reheat_CorrectiveActions.class);
            TableUtils.createTable(connectionSource, CheckConfig_Reheat.class);
            TableUtils.createTable(connectionSource, CleaningItemDepartmentSchedule.class);
            TableUtils.createTable(connectionSource, CleaningItems.class);
            TableUtils.createTable(connectionSource, Departments.class);
            TableUtils.createTable(connectionSource, Exceptions.class);
            TableUtils.createTable(connectionSource, FoodStorageEquipment.class);
            TableUtils.createTable(connectionSource, Settings_Cooking.class);
            TableUtils.createTable(connectionSource, Supplier.class);
            TableUtils.createTable(connectionSource, SystemTable.class);
            TableUtils.createTable(connectionSource, Thermometers.class);
            TableUtils.createTable(connectionSource, Product.class);


            // CheckConfig_Table_Checks is created last, after every other table. Its columns on a
            // new install come only from its model class, while older files receive
            // stageOneMaximumCoolEndTemp and requireQuantity through onUpgrade.
            TableUtils.createTable(connectionSource, CheckConfig_Table_Checks.class);
        } catch (SQLException e) {
            // Either SQLException is logged and rethrown unchecked, which aborts opening the
            // database, so the version is not recorded and the next open creates it again.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            // java.sql.SQLException is the exception TableUtils.createTable declares. It is
            // printed rather than sent to Log, and then rethrown unchecked in the same way as the
            // other catch.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Called when your application is upgraded and connects to an older version of the database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each case adds the columns of its version. The loop runs the case of every version after
        // oldVersion up to newVersion in turn, so an upgrade from version 1 or 2 also gets the
        // columns of versions 2 and 3. A version with no case adds no columns.
        for (int version = oldVersion + 1; version <= newVersion; version++) switch (version) {

            // Runs only when the stored version is 1, because the loop starts at oldVersion plus
            // one.
            case 2:
                // Adds two REAL columns to the Product table; existing rows get NULL in both. Each
                // ALTER has its own try, so one that fails (e.g. the column exists) is only logged
                // and the next still runs.
                try {
                    // extractTableName reads the name from the class's @DatabaseTable annotation,
                    // or derives it from the class name when the annotation gives none. The ALTER
                    // therefore targets the same table name that createTable used.
                    String tableName = DatabaseTableConfig.extractTableName(Product.class);
                    // executeRaw sends the SQL string exactly as built; the DAO only supplies the
                    // connection it runs on.
                    getDao(Product.class).executeRaw(
                            "ALTER TABLE " + tableName + " ADD COLUMN cookinMinTemp REAL");
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    // Logs under a fixed tag, so every failed ALTER in this method shows up in the
                    // log under one label with only the SQLite message to tell them apart.
                    Log.e("database error", "class DatabaseHelper, error: " + e.getMessage());
                }
                try {
                    String tableName = DatabaseTableConfig.extractTableName(Product.class);
                    getDao(Product.class).executeRaw(
                            "ALTER TABLE " + tableName + " ADD COLUMN reheatMinTemp REAL");

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Log.e("database error", "class DatabaseHelper, error: " + e.getMessage());
                }
                break;

            // Runs when the stored version is 1 or 2. A file upgraded from 1 gets the version 2
            // columns first, then these.
            case 3:
                try {
                    String tableName = DatabaseTableConfig.extractTableName(CheckConfig_Table_Checks.class);
                    // The Product DAO only carries the connection here. The table altered is the
                    // one named in the SQL, which is the CheckConfig_Table_Checks table extracted
                    // just above.
                    getDao(Product.class).executeRaw(
                            "ALTER TABLE " + tableName + " ADD COLUMN stageOneMaximumCoolEndTemp REAL");
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Log.e("database error", "class DatabaseHelper, error: " + e.getMessage());
                }
                try {
                    // Each ALTER extracts its own table name just before it.
                    String tableName = DatabaseTableConfig.extractTableName(Check_Cooking.class);
                    // Adds the column to the Check_Cooking table. Existing rows get NULL in it,
                    // since the ALTER gives no default.
                    getDao(Check_Cooking.class).executeRaw(
                            "ALTER TABLE " + tableName + " ADD COLUMN removal_time_chiller REAL");

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Log.e("database error", "class DatabaseHelper, error: " + e.getMessage());
                }
                break;

            // Labelled with DATABASE_VERSION, currently 7, so this case runs for any stored
            // version from 1 to 6. For example, with oldVersion 3 and newVersion 7 the loop visits
            // 4, 5, 6 and 7; only 7 matches a case, so only these three statements run. Changing
            // the constant moves this case to the new number, and a file already at 7 would then
            // run these statements again, with each duplicate-column error only logged.
            case DATABASE_VERSION:

                // The three statements run in order, each inside its own try. SQLite rejects ADD
                // COLUMN for a column that already exists; that error is only logged, the next
                // statement still runs, and the platform records the new version.
                try {
                    String tableName = DatabaseTableConfig.extractTableName(CheckConfig_Table_Checks.class);
                    // Again the Product DAO only supplies the connection. The statement alters the
                    // CheckConfig_Table_Checks table named just above.
                    getDao(Product.class).executeRaw(
                            "ALTER TABLE " + tableName + " ADD COLUMN requireQuantity REAL");
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Log.e("database error", "class DatabaseHelper, error: " + e.getMessage());
                }
                try {
                    String tableName = DatabaseTableConfig.extractTableName(Check_Cooking.class);
                    // Gives Check_Cooking rows a notificationId column. Existing rows hold NULL
                    // until the app writes a value.
                    getDao(Check_Cooking.class).executeRaw(
                            "ALTER TABLE " + tableName + " ADD COLUMN notificationId INTEGER");
                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    Log.e("database error", "class DatabaseHelper, error: " + e.getMessage());
                }
                try {
                    String tableName = DatabaseTableConfig.extractTableName(Assets.class);
                    // Adds a column with the same name and type to the Assets table, in its own
                    // try, so it still runs if the Check_Cooking ALTER failed.
                    getDao(Assets.class).executeRaw(
                            "ALTER TABLE " + tableName + " ADD COLUMN notificationId INTEGER");

                } catch (java.sql.SQLException e) {
                e.printStackTrace();
                Log.e("database error", "class DatabaseHelper, error: " + e.getMessage());
            }
                // Ends the version 7 case. The loop then stops, because version now exceeds
                // newVersion.
                break;
        }
    }

    /**
     * Closes the connection and deletes the database.
     *
     * @param c Context of current activity.
     */
    void deleteDatabase(Context c) {
        // Both steps share one try, so if close throws, the file is not deleted, and the exception
        // is only printed. The cached DAO fields are not reset here and keep the objects they
        // already hold.
        try {

            // Closes the helper's connection source before deleting, so the helper no longer holds
            // an open handle on the file.
            connectionSource.close();
            // The literal matches DATABASE_NAME. Context.deleteDatabase removes the file from the
            // app's database directory together with its journal and related files, and returns
            // false rather than throwing when the file is absent.
            c.deleteDatabase("HygieneDB.sqlite");

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Empties the tables one by one with TableUtils.clearTable, which deletes rows and leaves the
     * tables and their columns in place. No transaction wraps the calls, so an exception stops the
     * run partway: tables before it are already empty, the failing table and those after it keep
     * their rows, and the error is only printed.
     */
    void clearDatabase() {
        try {
            TableUtils.clearTable(connectionSource, Users.class);
            TableUtils.clearTable(connectionSource, Server_Cache.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Cleaning.class);
            TableUtils.clearTable(connectionSource, SupplierStorageType.class);
            TableUtils.clearTable(connectionSource, Check_HotHoldItem.class);
            TableUtils.clearTable(connectionSource, Assets.class);
            // CheckConfig_Table_Checks is cleared in this position, although onCreate creates it
            // last. The clear order follows this list, not the creation order.
            TableUtils.clearTable(connectionSource, CheckConfig_Table_Checks.class);
            TableUtils.clearTable(connectionSource, Items.class);
            TableUtils.clearTable(connectionSource, Check_Cooking.class);
            TableUtils.clearTable(connectionSource, UpdatedBy.class);
            TableUtils.clearTable(connectionSource, CheckConfigurationSchedules.class);
            TableUtils.clearTable(connectionSource, Client.class);
            TableUtils.clearTable(connectionSource, Schedule.class);
            TableUtils.clearTable(connectionSource, CreatedBy.class);
            TableUtils.clearTable(connectionSource, AvailableChecks.class);
            TableUtils.clearTable(connectionSource, Check_Calibration.class);
            TableUtils.clearTable(connectionSource, Check_Cleaning.class);
            TableUtils.clearTable(connectionSource, Check_ColdHold.class);
            TableUtils.clearTable(connectionSource, Check_CookToCool.class);
            TableUtils.clearTable(connectionSource, Check_FoodStorage.class);
            TableUtils.clearTable(connectionSource, Check_HotHoldToCool.class);
            TableUtils.clearTable(connectionSource, Check_ItemReceipt.class);
            TableUtils.clearTable(connectionSource, Check_Reheat.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ColdHold_CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ColdHold_SpecificItems.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ColdHold.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Cooking_CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Cooking.class);
            TableUtils.clearTable(connectionSource, CheckConfig_CookToCool.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ItemReceipt_SpecificItems.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ItemReceipt_TempRanges.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ItemReceipt.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Reheat_SpecificItems.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Reheat_CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Reheat.class);
            TableUtils.clearTable(connectionSource, CleaningItemDepartmentSchedule.class);
            TableUtils.clearTable(connectionSource, CleaningItems.class);
            TableUtils.clearTable(connectionSource, Departments.class);
            TableUtils.clearTable(connectionSource, Exceptions.class);
            TableUtils.clearTable(connectionSource, FoodStorageEquipment.class);
            TableUtils.clearTable(connectionSource, Settings_Cooking.class);
            TableUtils.clearTable(connectionSource, Supplier.class);
            // SystemTable and Thermometers are cleared here but kept by clearDatabaseForRefresh.
            // This is the one difference between the two methods' lists.
            TableUtils.clearTable(connectionSource, SystemTable.class);
            TableUtils.clearTable(connectionSource, Thermometers.class);
            // Product is the last table cleared. An earlier failure leaves its rows untouched.
            TableUtils.clearTable(connectionSource, Product.class);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the same tables in the same order as clearDatabase, except SystemTable and
     * Thermometers, whose rows survive this reset. It has the same partial-failure behaviour: a
     * thrown exception is printed and every table after it keeps its rows.
     */
    void clearDatabaseForRefresh() {

        try {
            // Debug log under the devtester tag, written before any table is touched, so it
            // appears even if the first clear fails.
            Log.d("devtester","db delete in database lib ");
            TableUtils.clearTable(connectionSource, Users.class);
            TableUtils.clearTable(connectionSource, Server_Cache.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Cleaning.class);
            TableUtils.clearTable(connectionSource, SupplierStorageType.class);
            TableUtils.clearTable(connectionSource, Check_HotHoldItem.class);
            TableUtils.clearTable(connectionSource, Assets.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Table_Checks.class);
            TableUtils.clearTable(connectionSource, Items.class);
            TableUtils.clearTable(connectionSource, Check_Cooking.class);
            TableUtils.clearTable(connectionSource, UpdatedBy.class);
            TableUtils.clearTable(connectionSource, CheckConfigurationSchedules.class);
            TableUtils.clearTable(connectionSource, Client.class);
            TableUtils.clearTable(connectionSource, Schedule.class);
            TableUtils.clearTable(connectionSource, CreatedBy.class);
            TableUtils.clearTable(connectionSource, AvailableChecks.class);
            TableUtils.clearTable(connectionSource, Check_Calibration.class);
            TableUtils.clearTable(connectionSource, Check_Cleaning.class);
            TableUtils.clearTable(connectionSource, Check_ColdHold.class);
            TableUtils.clearTable(connectionSource, Check_CookToCool.class);
            TableUtils.clearTable(connectionSource, Check_FoodStorage.class);
            TableUtils.clearTable(connectionSource, Check_HotHoldToCool.class);
            TableUtils.clearTable(connectionSource, Check_ItemReceipt.class);
            TableUtils.clearTable(connectionSource, Check_Reheat.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ColdHold_CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ColdHold_SpecificItems.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ColdHold.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Cooking_CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Cooking.class);
            TableUtils.clearTable(connectionSource, CheckConfig_CookToCool.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ItemReceipt_SpecificItems.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ItemReceipt_TempRanges.class);
            TableUtils.clearTable(connectionSource, CheckConfig_ItemReceipt.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Reheat_SpecificItems.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Reheat_CorrectiveActions.class);
            TableUtils.clearTable(connectionSource, CheckConfig_Reheat.class);
            TableUtils.clearTable(connectionSource, CleaningItemDepartmentSchedule.class);
            TableUtils.clearTable(connectionSource, CleaningItems.class);
            TableUtils.clearTable(connectionSource, Departments.class);
            TableUtils.clearTable(connectionSource, Exceptions.class);
            TableUtils.clearTable(connectionSource, FoodStorageEquipment.class);
            TableUtils.clearTable(connectionSource, Settings_Cooking.class);
            TableUtils.clearTable(connectionSource, Supplier.class);
            // Product comes straight after Supplier here, because SystemTable and Thermometers are
            // skipped.
            TableUtils.clearTable(connectionSource, Product.class);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Lazy getter. The first call asks ORMLite for the Assets DAO and stores it in assetsDao, and
     * later calls return the stored object without calling getDao again. If getDao throws, the
     * error is printed, the field stays null and null is returned, so callers must handle null and
     * the next call simply retries. Every getter below follows this same pattern for its own
     * field.
     */
    public Dao<Assets, Integer> getAssetsDao() {
        if (assetsDao == null) {
            try {
                assetsDao = getDao(Assets.class);
            } catch (java.sql.SQLException e) {
                // Only printed. The method then falls through and returns the field, which is
                // still null.
                e.printStackTrace();
            }
        }
        return assetsDao;

    }


    /**
     * Returns the DAO for CheckConfig_Table_Checks, whose table gains stageOneMaximumCoolEndTemp
     * and requireQuantity through onUpgrade.
     */
    public Dao<CheckConfig_Table_Checks, Integer> getConfigDao() {
        if (configsDao == null) {
            try {
                configsDao = getDao(CheckConfig_Table_Checks.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return configsDao;

    }

    /**
     * Lazily creates and caches the CheckConfig_Cleaning DAO in checkConfigCleaningDao, and
     * returns null while getDao keeps failing.
     */
    public Dao<CheckConfig_Cleaning, Integer> getCheckConfigCleaningDao() {
        if (checkConfigCleaningDao == null) {
            try {
                checkConfigCleaningDao = getDao(CheckConfig_Cleaning.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigCleaningDao;

    }

    /**
     * Returns the Check_HotHoldItem DAO. The hot-hold-to-cool check has its own getter,
     * getCheckHotHoldToCoolDao.
     */
    public Dao<Check_HotHoldItem, Integer> getHotHoldDao() {
        if (checkHotHoldItemDao == null) {
            try {
                checkHotHoldItemDao = getDao(Check_HotHoldItem.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkHotHoldItemDao;

    }


    /**
     * Caches the SupplierStorageType DAO on first successful use.
     */
    public Dao<SupplierStorageType, Integer> getSupplierStorageTypeDao() {
        if (supplierStorageTypeDao == null) {
            try {
                supplierStorageTypeDao = getDao(SupplierStorageType.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return supplierStorageTypeDao;

    }

    /**
     * Fills the capitalised field CheckConfigurationSchedulesDao on first use.
     */
    public Dao<CheckConfigurationSchedules, Integer> getCheckConfigurationSchedulesDao() {
        if (CheckConfigurationSchedulesDao == null) {
            try {
                CheckConfigurationSchedulesDao = getDao(CheckConfigurationSchedules.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return CheckConfigurationSchedulesDao;

    }

    /**
     * Returns the Users DAO, created once and then reused.
     */
    public Dao<Users, Integer> getUsersDao() {
        if (usersDao == null) {
            try {
                usersDao = getDao(Users.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return usersDao;

    }

    /**
     * Exceptions here is the app's model class, not a Java exception type. The getter caches its
     * DAO like the others.
     */
    public Dao<Exceptions, Integer> getExceptionsDao() {
        if (exceptionsDao == null) {
            try {
                exceptionsDao = getDao(Exceptions.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return exceptionsDao;

    }

    /**
     * Returns the Product DAO. On files upgraded from version 1, its table includes the
     * cookinMinTemp and reheatMinTemp columns.
     */
    public Dao<Product, Integer> getProductsDao() {
        if (productsDao == null) {
            try {
                productsDao = getDao(Product.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return productsDao;

    }

    /**
     * Returns the Check_Cooking DAO, whose table gained removal_time_chiller in version 3 and
     * notificationId in version 7.
     */
    public Dao<Check_Cooking, Integer> getCheckCookingDao() {
        if (checkCookingDao == null) {
            try {
                checkCookingDao = getDao(Check_Cooking.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkCookingDao;

    }

    /**
     * Returns the Supplier DAO, cached in suppliersDao.
     */
    public Dao<Supplier, Integer> getSuppliersDao() {
        if (suppliersDao == null) {
            try {
                suppliersDao = getDao(Supplier.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return suppliersDao;

    }

    /**
     * Returns the Items DAO, created on the first call and reused afterwards.
     */
    public Dao<Items, Integer> getItemsDao() {
        if (itemsDao == null) {
            try {
                itemsDao = getDao(Items.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return itemsDao;

    }

    /**
     * Returns the Thermometers DAO. Rows in that table survive clearDatabaseForRefresh but not
     * clearDatabase.
     */
    public Dao<Thermometers, Integer> getThermometersDao() {
        if (thermometersDao == null) {
            try {
                thermometersDao = getDao(Thermometers.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return thermometersDao;

    }


    /**
     * Caches the Check_Calibration DAO in checkCalibrationDao.
     */
    public Dao<Check_Calibration, Integer> getCheckCalibrationDao() {
        if (checkCalibrationDao == null) {
            try {
                checkCalibrationDao = getDao(Check_Calibration.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkCalibrationDao;

    }

    /**
     * Caches the Check_Reheat DAO. The reheat configuration has separate getters for its own model
     * classes.
     */
    public Dao<Check_Reheat, Integer> getCheckReheatDao() {
        if (checkReheatDao == null) {
            try {
                checkReheatDao = getDao(Check_Reheat.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkReheatDao;

    }

    /**
     * Caches the Check_ItemReceipt DAO on first successful use.
     */
    public Dao<Check_ItemReceipt, Integer> getCheckItemReceiptDao() {
        if (checkItemReceiptDao == null) {
            try {
                checkItemReceiptDao = getDao(Check_ItemReceipt.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkItemReceiptDao;

    }

    /**
     * Returns the SystemTable DAO. That table is one of the two that clearDatabaseForRefresh
     * leaves intact.
     */
    public Dao<SystemTable, Integer> getSystemTableDao() {
        if (systemTableDao == null) {
            try {
                systemTableDao = getDao(SystemTable.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return systemTableDao;

    }


    /**
     * One of two getters for Check_CookToCool. It fills checkCookToCoolDao, while getCookToCoolDao
     * fills cookToCoolDao, and each caches on its own first call.
     */
    public Dao<Check_CookToCool, Integer> getCheckCookToCoolDao() {
        if (checkCookToCoolDao == null) {
            try {
                checkCookToCoolDao = getDao(Check_CookToCool.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkCookToCoolDao;

    }

    /**
     * Caches the Check_Cleaning DAO in checkCleaningDao.
     */
    public Dao<Check_Cleaning, Integer> getCheckCleaningDao() {
        if (checkCleaningDao == null) {
            try {
                checkCleaningDao = getDao(Check_Cleaning.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkCleaningDao;

    }


    /**
     * Caches the CleaningItems DAO, retrying getDao on each call while the field is still null.
     */
    public Dao<CleaningItems, Integer> getCleaningItemsDao() {
        if (cleaningItemsDao == null) {
            try {
                cleaningItemsDao = getDao(CleaningItems.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return cleaningItemsDao;

    }

    /**
     * Second getter for Check_CookToCool. It is backed by cookToCoolDao rather than
     * checkCookToCoolDao, so the two fields are filled independently.
     */
    public Dao<Check_CookToCool, Integer> getCookToCoolDao() {
        if (cookToCoolDao == null) {
            try {
                cookToCoolDao = getDao(Check_CookToCool.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return cookToCoolDao;

    }


    /**
     * Returns the Check_HotHoldToCool DAO, which is separate from the Check_HotHoldItem DAO
     * returned by getHotHoldDao.
     */
    public Dao<Check_HotHoldToCool, Integer> getCheckHotHoldToCoolDao() {
        if (checkHotHoldToCoolDao == null) {
            try {
                checkHotHoldToCoolDao = getDao(Check_HotHoldToCool.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkHotHoldToCoolDao;

    }

    /**
     * Caches the CheckConfig_ColdHold DAO on first successful use.
     */
    public Dao<CheckConfig_ColdHold, Integer> getCheckConfigColdHoldDao() {
        if (checkConfigColdHoldDao == null) {
            try {
                checkConfigColdHoldDao = getDao(CheckConfig_ColdHold.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigColdHoldDao;

    }

    /**
     * Caches the CheckConfig_ItemReceipt_TempRanges DAO in its own field.
     */
    public Dao<CheckConfig_ItemReceipt_TempRanges, Integer> getCheckConfigItemReceiptTempRangesDao() {
        if (checkConfigItemReceiptTempRangesDao == null) {
            try {
                checkConfigItemReceiptTempRangesDao = getDao(CheckConfig_ItemReceipt_TempRanges.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigItemReceiptTempRangesDao;

    }

    /**
     * Returns the AvailableChecks DAO, stored in availChecksDao.
     */
    public Dao<AvailableChecks, Integer> getAvailChecksDao() {
        if (availChecksDao == null) {
            try {
                availChecksDao = getDao(AvailableChecks.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return availChecksDao;

    }

    /**
     * Returns the Departments DAO through the shortened name getDeptsDao.
     */
    public Dao<Departments, Integer> getDeptsDao() {
        if (departmentsDao == null) {
            try {
                departmentsDao = getDao(Departments.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return departmentsDao;

    }

    /**
     * Fills checkConfigReHeatCorrectActionDao, whose capitalisation differs from the method name,
     * with the CheckConfig_Reheat_CorrectiveActions DAO.
     */
    public Dao<CheckConfig_Reheat_CorrectiveActions, Integer> getCheckConfigReheatCorrectActionDao() {
        if (checkConfigReHeatCorrectActionDao == null) {
            try {
                checkConfigReHeatCorrectActionDao = getDao(CheckConfig_Reheat_CorrectiveActions.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigReHeatCorrectActionDao;

    }

    /**
     * Returns the CheckConfig_Reheat DAO, stored in checkConfigReheatDao.
     */
    public Dao<CheckConfig_Reheat, Integer> getCheckConfigReHeatDao() {
        if (checkConfigReheatDao == null) {
            try {
                checkConfigReheatDao = getDao(CheckConfig_Reheat.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigReheatDao;

    }

    /**
     * Caches the Check_ColdHold DAO on first successful use.
     */
    public Dao<Check_ColdHold, Integer> getCheckColdHoldDao() {
        if (checkColdHoldDao == null) {
            try {
                checkColdHoldDao = getDao(Check_ColdHold.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkColdHoldDao;

    }

    /**
     * Caches the CheckConfig_Reheat_SpecificItems DAO.
     */
    public Dao<CheckConfig_Reheat_SpecificItems, Integer> getCheckConfigReheatSpecificItemsDao() {
        if (checkConfigReheatSpecificItemsDao == null) {
            try {
                checkConfigReheatSpecificItemsDao = getDao(CheckConfig_Reheat_SpecificItems.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigReheatSpecificItemsDao;

    }

/**
 * Same lazy pattern for the Server_Cache DAO. It is indented differently from the other getters
 * but behaves the same way.
 */
public Dao<Server_Cache,Integer>getServerCacheDao(){
    if (serverCacheDao == null) {
        try {
            serverCacheDao = getDao(Server_Cache.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
    return serverCacheDao;
}

    /**
     * Returns the Check_FoodStorage DAO through checkFoodStorageDao, a field that
     * getCheckConfigFoodStorageDao also reads and fills.
     */
    public Dao<Check_FoodStorage, Integer> getCheckFoodStorageDao() {
        if (checkFoodStorageDao == null) {
            try {
                checkFoodStorageDao = getDao(Check_FoodStorage.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkFoodStorageDao;

    }


    /**
     * Returns the CleaningItemDepartmentSchedule DAO, stored in cleaningItemsDepartmentDao.
     */
    public Dao<CleaningItemDepartmentSchedule, Integer> getCleaningItemDeptDao() {
        if (cleaningItemsDepartmentDao == null) {
            try {
                cleaningItemsDepartmentDao = getDao(CleaningItemDepartmentSchedule.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return cleaningItemsDepartmentDao;

    }

    /**
     * Caches the CheckConfig_ColdHold_CorrectiveActions DAO.
     */
    public Dao<CheckConfig_ColdHold_CorrectiveActions, Integer> getCheckConfigColdHoldCorrectiveActionsDao() {
        if (checkConfigColdHoldCorrectiveActionsDao == null) {
            try {
                checkConfigColdHoldCorrectiveActionsDao = getDao(CheckConfig_ColdHold_CorrectiveActions.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigColdHoldCorrectiveActionsDao;

    }

    /**
     * Caches the CheckConfig_ColdHold_SpecificItems DAO.
     */
    public Dao<CheckConfig_ColdHold_SpecificItems, Integer> getCheckConfigColdHoldSpecificItemsDao() {
        if (checkConfigColdHoldSpecificItemsDao == null) {
            try {
                checkConfigColdHoldSpecificItemsDao = getDao(CheckConfig_ColdHold_SpecificItems.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigColdHoldSpecificItemsDao;

    }

    /**
     * Caches the CheckConfig_ItemReceipt_SpecificItems DAO.
     */
    public Dao<CheckConfig_ItemReceipt_SpecificItems, Integer> getCheckConfigItemReceiptSpecificItemsDao() {
        if (checkConfigItemReceiptSpecificItemsDao == null) {
            try {
                checkConfigItemReceiptSpecificItemsDao = getDao(CheckConfig_ItemReceipt_SpecificItems.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigItemReceiptSpecificItemsDao;

    }

    /**
     * Caches the CheckConfig_Cooking_CorrectiveActions DAO.
     */
    public Dao<CheckConfig_Cooking_CorrectiveActions, Integer> getCheckConfigCookingCorrectiveActionsDao() {
        if (checkConfigCookingCorrectiveActionsDao == null) {
            try {
                checkConfigCookingCorrectiveActionsDao = getDao(CheckConfig_Cooking_CorrectiveActions.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigCookingCorrectiveActionsDao;

    }

    /**
     * Returns the CorrectiveActions DAO through the capitalised field CorrectiveActionsDao.
     */
    public Dao<CorrectiveActions, Integer> getCorrectiveActionsDao() {
        if (CorrectiveActionsDao == null) {
            try {
                CorrectiveActionsDao = getDao(CorrectiveActions.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return CorrectiveActionsDao;

    }

    /**
     * Caches the CheckConfig_Cooking DAO in checkConfigCookingDao.
     */
    public Dao<CheckConfig_Cooking, Integer> getCheckConfigCookingDao() {
        if (checkConfigCookingDao == null) {
            try {
                checkConfigCookingDao = getDao(CheckConfig_Cooking.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigCookingDao;

    }

    /**
     * Caches the CheckConfig_CookToCool DAO on first successful use.
     */
    public Dao<CheckConfig_CookToCool, Integer> getCheckConfigCookToCoolDao() {
        if (checkConfigCookToCoolDao == null) {
            try {
                checkConfigCookToCoolDao = getDao(CheckConfig_CookToCool.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigCookToCoolDao;

    }

    /**
     * Despite its name, returns the Check_FoodStorage DAO and shares checkFoodStorageDao with
     * getCheckFoodStorageDao, so both methods hand back the same cached object once either has
     * filled it.
     */
    public Dao<Check_FoodStorage, Integer> getCheckConfigFoodStorageDao() {
        if (checkFoodStorageDao == null) {
            try {
                checkFoodStorageDao = getDao(Check_FoodStorage.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkFoodStorageDao;

    }

    /**
     * Returns the Settings_Cooking DAO, created once and reused.
     */
    public Dao<Settings_Cooking, Integer> getSettingsCookingDao() {
        if (settingsCookingDao == null) {
            try {
                settingsCookingDao = getDao(Settings_Cooking.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return settingsCookingDao;

    }


    /**
     * Returns the FoodStorageEquipment DAO, stored in foodStorageEquipmentDao.
     */
    public Dao<FoodStorageEquipment, Integer> getFoodStorageEquipmentDao() {
        if (foodStorageEquipmentDao == null) {
            try {
                foodStorageEquipmentDao = getDao(FoodStorageEquipment.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return foodStorageEquipmentDao;

    }


    /**
     * Caches the CheckConfig_ItemReceipt DAO. Like every getter here, it returns null while getDao
     * keeps failing.
     */
    public Dao<CheckConfig_ItemReceipt, Integer> getCheckConfigItemReceiptDao() {
        if (checkConfigItemReceiptDao == null) {
            try {
                checkConfigItemReceiptDao = getDao(CheckConfig_ItemReceipt.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return checkConfigItemReceiptDao;

    }

}
