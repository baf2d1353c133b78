/*
 * Holds one mutable static flag for disabled ads, starting false.
 */
package com.jalnetor.theruns;

public class Constants {
    public static boolean isAdsDisabled = false;
}
