package com.ixvodex.quantumdatasdk;

/**
 *
 * @file SdkID.java
 * @brief This class defines SDK's IDs so that there will be a more readable source code
 */

public class SdkID {

    /**
     * IDs run from 0 to MAX_SDK without gaps.
     */
    public static final int IMAGE_SDK  = 0x00;
    public static final int SCRIPT_SDK = 0x01;
    /**
     * MAX_SDK must be moved whenever a higher ID is added.
     */
    public static final int MAX_SDK    = SCRIPT_SDK;
}
