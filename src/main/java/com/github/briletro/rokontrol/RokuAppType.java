package com.github.briletro.rokontrol;

/**
 * Kind of screen the Roku reports in its application state.  Each constant carries the lower-case string
 * used on the wire; {@link #fromString(String)} maps such a string back to its constant.
 */
public enum RokuAppType {

    /**
     * Wire value "appl".
     */
    APPL("appl"),

    /**
     * Wire value "menu".
     */
    MENU("menu");

    private String value;

    RokuAppType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches ignoring case, so "Menu" gives MENU; a null or unknown string matches nothing and
     * throws IllegalArgumentException.
     */
    public static RokuAppType fromString(String s) {
        for (RokuAppType type : RokuAppType.values()) {
            if (type.value.equalsIgnoreCase(s)) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }

}
