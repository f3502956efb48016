/*
 * Exposes one public compile-time boolean constant, fixed to true.
 */
package com.z4.hdpoker;

public class Version {
    public static final boolean HDPOKER_FINAL = true;
}
