package com.fenvalix.hawk.dummydatabase;

/**
 * One product written off as waste, sent to the server through Gson, so the field names are the
 * server's keys. Items sort by name, and two items for the same product are the same entry.
 */
public class CheckWaste implements Comparable<CheckWaste> {

    public enum Reason {
        DAMAGED, NOT_FOR_SALE, OUT_OF_DATE, RANGE_REVIEW
    }

    private String name;
    private int productId;
    /**
     * Never null: a new item starts as DAMAGED, the first choice on the entry screen.
     */
    private Reason reason = Reason.DAMAGED;
    private String comments;
    /**
     * Null until a quantity is entered.
     */
    private Integer quantity;
    private int departmentId;
    private int checkId;

    public CheckWaste() {
    }

    public CheckWaste(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public Reason getReason() {
        return reason;
    }

    public void setReason(Reason reason) {
        this.reason = reason;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    /**
     * By name ignoring case; an item without a name sorts first.
     */
    @Override
    public int compareTo(CheckWaste another) {
        if (name == null) return another.name == null ? 0 : -1;
        if (another.name == null) return 1;
        return name.compareToIgnoreCase(another.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckWaste)) return false;
        CheckWaste c = (CheckWaste) o;
        return productId == c.productId && (name == null ? c.name == null : name.equals(c.name));
    }

    @Override
    public int hashCode() {
        return 31 * productId + (name == null ? 0 : name.hashCode());
    }

    /**
     * The name, for ArrayAdapter and the fast-scroll sections.
     */
    @Override
    public String toString() {
        return name;
    }
}
