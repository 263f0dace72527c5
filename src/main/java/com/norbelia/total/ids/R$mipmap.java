/*
 * Holds mipmap resource IDs as static int fields named by their hex values. For example,
 * 0x7f100000 equals 2131755008.
 */
package com.norbelia.total.ids;

public final class R$mipmap {
    public static int mipmap_7f100000=2131755008;
    public static int mipmap_7f100010=2131755024;
    public static int mipmap_7f100012=2131755026;
    public static int mipmap_7f100122=2131755298;
    public static int mipmap_7f100128=2131755304;
    public static int mipmap_7f100130=2131755312;
    public static int mipmap_7f100144=2131755332;
}
