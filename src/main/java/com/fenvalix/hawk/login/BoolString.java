/*
 * Mutable pair of a String and a nullable Boolean in public fields.
 */
package com.fenvalix.hawk.login;

public class BoolString {
    public BoolString(String string, Boolean bool) {
        this.string = string;
        this.bool = bool;
    }

    public String string;
    public Boolean bool;
}
