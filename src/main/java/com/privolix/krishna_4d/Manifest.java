/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.privolix.krishna_4d;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.privolix.krishna_4d.permission.C2D_MESSAGE";
    }
}
