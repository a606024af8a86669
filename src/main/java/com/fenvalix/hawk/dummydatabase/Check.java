/*
 * Holds one check entry: its type, display name, urgency, task count, sub-site and menu order. The
 * constructor sets all six, setters can change each one, and toString prints all six, with the
 * type shown by enum name.
 */
package com.fenvalix.hawk.dummydatabase;

public class Check {

    private String name;
    /**
     * These are boxed Integers, so any of them may be null, and toString then prints the text
     * null.
     */
    private Integer numberOfTasks;
    private Integer menuOrder;
    private Integer subSite;
    private Type type;
    private CheckUrgency urgency;

    /**
     * The constants are declared as NONURGENT, OVERDUE, URGENT, so any ordering by compareTo or
     * ordinal runs in that order.
     */
    public enum CheckUrgency{
        NONURGENT,
        OVERDUE,
        URGENT
    }

    public Check(Type type, String name, CheckUrgency urgency, Integer numberOfTasks, Integer subSite, Integer menuOrder) {
        this.type = type;
        this.name = name;
        this.urgency = urgency;
        this.numberOfTasks = numberOfTasks;
        this.subSite = subSite;
        this.menuOrder = menuOrder;
    }

    public String getName() {
        return name;
    }

    public Integer getNumberOfTasks() {
        return numberOfTasks;
    }

    public Integer getSubSite() {
        return subSite;
    }

    public Type getType() {
        return type;
    }

    public CheckUrgency getUrgency() {
        return urgency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfTasks(Integer numberOfTasks) {
        this.numberOfTasks = numberOfTasks;
    }

    public void setSubSite(Integer subSite) {
        this.subSite = subSite;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUrgency(CheckUrgency urgency) {
        this.urgency = urgency;
    }

    public enum Type{

        CLEANING(2),
        EAUDIT(3),
        CALIBRATE(4),
        COLD_HOLD(5),
        HOT_HOLD(6),
        COOKING(7),
        DELIVERY(8),
        FOOD_STORAGE(9),
        REHEAT(10),
        COOK_TO_COOL(11),
        HOT_HOLD_TO_COOL(12),
        WASTAGE(13);

        /**
         * The id is separate from the ordinal. CLEANING has ordinal 0 but id 2, and WASTAGE has
         * ordinal 11 but id 13, so code that maps to or from numeric ids must use this field.
         */
        public final int id;

        Type(int id) {
            this.id = id;
        }


    }

    public Integer getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(Integer menuOrder) {
        this.menuOrder = menuOrder;
    }

    @Override
    public String toString() {
        return "Check [name=" + name + ", numberOfTasks=" + numberOfTasks + ", menuOrder=" + menuOrder
                + ", subSite=" + subSite + ", type=" + type + ", urgency=" + urgency + "]";
    }
}
