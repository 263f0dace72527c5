/*
 * Holds integer resource IDs for drawables as public static fields. Each field's name ends in the
 * hexadecimal form of its value.
 */
package com.norbelia.total.ids;

/**
 * Every value here begins with 0x7f08, so the IDs differ only in their low 16 bits. The fields are
 * not in sorted order, which has no effect on reading them.
 */
public final class R$drawable {
    /**
     * These fields are not final, so callers read the value at run time rather than compiling it
     * in. 2130706432 plus 0x080203 (524803) gives 2131231235.
     */
    public static int drawable_7f080203=2131231235;
    public static int drawable_7f080204=2131231236;
    public static int drawable_7f0800c4=2131230916;
    public static int drawable_7f080123=2131231011;
    public static int drawable_7f08012d=2131231021;
    public static int drawable_7f08012e=2131231022;
    public static int drawable_7f080135=2131231029;
    public static int drawable_7f080136=2131231030;
    public static int drawable_7f080137=2131231031;
    public static int drawable_7f08013b=2131231035;
    public static int drawable_7f08013c=2131231036;
    public static int drawable_7f08013d=2131231037;
    public static int drawable_7f08013e=2131231038;
    public static int drawable_7f080144=2131231044;
    public static int drawable_7f080148=2131231048;
    public static int drawable_7f080149=2131231049;
    public static int drawable_7f08014a=2131231050;
    public static int drawable_7f08015c=2131231068;
    public static int drawable_7f08015d=2131231069;
    public static int drawable_7f08016a=2131231082;
    public static int drawable_7f0801b9=2131231161;
    public static int drawable_7f0801bb=2131231163;
    public static int drawable_7f0801c0=2131231168;
    public static int drawable_7f0801c3=2131231171;
    public static int drawable_7f0801c6=2131231174;
    public static int drawable_7f0801d0=2131231184;
    public static int drawable_7f0801d1=2131231185;
    public static int drawable_7f080202=2131231234;
}
