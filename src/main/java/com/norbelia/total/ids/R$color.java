/*
 * Holds integer resource IDs for colors as public static fields. Each field's name ends in the
 * hexadecimal form of the value it stores.
 */
package com.norbelia.total.ids;

public final class R$color {
    /**
     * The suffix 7f060054 matches the value: 0x7f000000 is 2130706432, and 0x060054 adds 393300,
     * giving 2131099732.
     */
    public static int color_7f060054=2131099732;
    public static int color_7f060057=2131099735;
    public static int color_7f060059=2131099737;
    public static int color_7f06005e=2131099742;
    public static int color_7f06005f=2131099743;
    public static int color_7f060064=2131099748;
    public static int color_7f060067=2131099751;
    public static int color_7f06006c=2131099756;
    public static int color_7f06006d=2131099757;
    public static int color_7f060071=2131099761;
    public static int color_7f060073=2131099763;
    public static int color_7f060074=2131099764;
    public static int color_7f060077=2131099767;
    public static int color_7f060383=2131100547;
    public static int color_7f0603ab=2131100587;
    public static int color_7f0603ac=2131100588;
    public static int color_7f0603ad=2131100589;
}
