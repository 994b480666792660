/*
 * Byte sizes of a Java float and short as named constants.
 */
package com.privolix.krishna_4d;

public class Constants {

    public static final int BYTES_PER_FLOAT = 4;
    public static final int BYTES_PER_SHORT = 2;

}
