/*
 * Holds layout resource IDs as public static int fields, each named after its own value written in
 * hex. The fields are static but not final, so each value is shared state held once in the class,
 * and Java does not copy it into callers as a constant. Taken together, the entries fall into
 * three ascending runs: 0x0031 to 0x0053, 0x0055 to 0x0115, and 0x0116 to 0x0149, none overlapping
 * another.
 */
package com.norbelia.total.ids;

/**
 * Layout resource IDs use type byte 0x0d, so the base 0x7f0d0000 is 2131558400. Each value is that
 * base plus the entry index in the field name. For example, 0x0055 is 85, giving 2131558485.
 */
public final class R$layout {
    /**
     * This first run climbs in index order from 0x0055 to 0x0115; gaps such as 0x0079 to 0x0094
     * show that indices need not be contiguous.
     */
    public static int layout_7f0d0055=2131558485;
    public static int layout_7f0d0058=2131558488;
    public static int layout_7f0d0059=2131558489;
    public static int layout_7f0d0064=2131558500;
    public static int layout_7f0d0078=2131558520;
    public static int layout_7f0d0079=2131558521;
    public static int layout_7f0d0094=2131558548;
    public static int layout_7f0d0095=2131558549;
    public static int layout_7f0d0096=2131558550;
    public static int layout_7f0d009a=2131558554;
    public static int layout_7f0d009b=2131558555;
    public static int layout_7f0d009c=2131558556;
    public static int layout_7f0d009f=2131558559;
    public static int layout_7f0d00a0=2131558560;
    public static int layout_7f0d00a1=2131558561;
    public static int layout_7f0d00a2=2131558562;
    public static int layout_7f0d00a3=2131558563;
    public static int layout_7f0d00a4=2131558564;
    public static int layout_7f0d00a5=2131558565;
    /**
     * 0x00b7 is 183, so the base plus 183 gives 2131558583.
     */
    public static int layout_7f0d00b7=2131558583;
    public static int layout_7f0d00c2=2131558594;
    public static int layout_7f0d00cf=2131558607;
    public static int layout_7f0d00d0=2131558608;
    public static int layout_7f0d00d1=2131558609;
    /**
     * 0x0111 is 273, giving 2131558673; from here the index needs a third hex digit.
     */
    public static int layout_7f0d0111=2131558673;
    public static int layout_7f0d0115=2131558677;
    /**
     * From here the list alternates between a low run (from 0x0031) and a high run (from 0x0116).
     * The order carries no meaning, but each value must stay unique, or two fields would name the
     * same resource.
     */
    public static int layout_7f0d0031=2131558449;
    /**
     * 0x0116 is 278, giving 2131558678, one above the 0x0115 that ends the first run, so the high
     * run cannot collide with it.
     */
    public static int layout_7f0d0116=2131558678;
    public static int layout_7f0d0032=2131558450;
    public static int layout_7f0d0118=2131558680;
    public static int layout_7f0d0033=2131558451;
    public static int layout_7f0d0119=2131558681;
    public static int layout_7f0d0034=2131558452;
    public static int layout_7f0d011a=2131558682;
    public static int layout_7f0d0035=2131558453;
    public static int layout_7f0d011b=2131558683;
    public static int layout_7f0d0036=2131558454;
    public static int layout_7f0d011c=2131558684;
    public static int layout_7f0d003a=2131558458;
    public static int layout_7f0d011d=2131558685;
    public static int layout_7f0d003c=2131558460;
    public static int layout_7f0d0129=2131558697;
    public static int layout_7f0d003d=2131558461;
    /**
     * 0x0142 is 322, giving 2131558722; the high run jumps here from 0x0129.
     */
    public static int layout_7f0d0142=2131558722;
    public static int layout_7f0d003e=2131558462;
    public static int layout_7f0d0143=2131558723;
    public static int layout_7f0d0040=2131558464;
    public static int layout_7f0d0144=2131558724;
    public static int layout_7f0d0041=2131558465;
    public static int layout_7f0d0145=2131558725;
    public static int layout_7f0d0042=2131558466;
    public static int layout_7f0d0146=2131558726;
    public static int layout_7f0d0044=2131558468;
    public static int layout_7f0d0147=2131558727;
    public static int layout_7f0d0045=2131558469;
    public static int layout_7f0d0148=2131558728;
    public static int layout_7f0d0046=2131558470;
    public static int layout_7f0d0149=2131558729;
    public static int layout_7f0d0047=2131558471;
    /**
     * After 0x0149 the alternation stops and only the low run goes on, up to 0x0053, which stays
     * below the 0x0055 that opens the first run.
     */
    public static int layout_7f0d0048=2131558472;
    public static int layout_7f0d0049=2131558473;
    public static int layout_7f0d004a=2131558474;
    public static int layout_7f0d004c=2131558476;
    public static int layout_7f0d004d=2131558477;
    public static int layout_7f0d004f=2131558479;
    public static int layout_7f0d0050=2131558480;
    public static int layout_7f0d0052=2131558482;
    /**
     * 0x0053 is 83, giving 2131558483.
     */
    public static int layout_7f0d0053=2131558483;
}
