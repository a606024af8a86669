package com.fenvalix.hawk.dummydatabase;

/**
 * A department as the checks screen shows it, built from the stored Departments rows.
 */
public class Department {
    private String name;
    private int id;

    public Department(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * The name, which is the page title and the spinner text.
     */
    @Override
    public String toString() {
        return name;
    }
}
