package com.cyvavik.umobileutil;

/**
 * This is a compile-time constant, so classes using it keep the old value until they are
 * recompiled.
 */
public class Version {

    /**
     * Should be in the format of xx.yy where xx is an integer and yy may be an alpha-numeric string.
     */
    public static final String version = "01.66";
}
