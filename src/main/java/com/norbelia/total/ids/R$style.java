/*
 * Holds eight named integer style identifiers, each equal to the hexadecimal number in its name,
 * so 0x7f140001 gives 2132017153.
 */
package com.norbelia.total.ids;

public final class R$style {
    public static int style_7f140001 = 2132017153;
    public static int style_7f140003 = 2132017155;
    public static int style_7f140134 = 2132017460;
    public static int style_7f140170 = 2132017520;
    public static int style_7f140173 = 2132017523;
    public static int style_7f14018c = 2132017548;
    public static int style_7f1404d5 = 2132018389;
    public static int style_7f1404d6 = 2132018390;
}
