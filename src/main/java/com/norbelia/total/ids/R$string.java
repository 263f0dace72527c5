/*
 * Maps names to integer string identifiers through public static int fields of one final class,
 * which other code reads by field name. Each name ends in an eight-digit hexadecimal number, and
 * the decimal value assigned to it is that same number in base ten. The fields are not declared in
 * numeric order and none is final, so any code may read or reassign them. No call order is needed
 * beyond Java initializing the class on first use.
 */
package com.norbelia.total.ids;

/**
 * Marked final so nothing can subclass it. With no constructor declared, Java supplies a public
 * no-argument one, but every field is static, so an instance holds no data of its own.
 */
public final class R$string {
    /**
     * Worked example of the name-to-value rule: 0x7f130000 is 2131951616 and the suffix 0x5e is
     * 94, giving 2131951710. Anyone adding or editing an entry must keep the two in step, because
     * callers pick a field by name but receive only its value.
     */
    public static int string_7f13005e = 2131951710;
    /**
     * The step from the field above is 2131951826 minus 2131951710, or 116, so values are sparse
     * and code cannot walk a numeric range to find the declared entries.
     */
    public static int string_7f1300d2 = 2131951826;
    public static int string_7f130131 = 2131951921;
    public static int string_7f130285 = 2131952261;
    public static int string_7f1303fa = 2131952634;
    public static int string_7f130473 = 2131952755;
    public static int string_7f130501 = 2131952897;
    public static int string_7f130060 = 2131951712;
    public static int string_7f1300d3 = 2131951827;
    public static int string_7f13016a = 2131951978;
    public static int string_7f130388 = 2131952520;
    public static int string_7f1303fb = 2131952635;
    public static int string_7f130474 = 2131952756;
    public static int string_7f130502 = 2131952898;
    /**
     * Names use lowercase hex digits after the 7f13 prefix. Java identifiers are case-sensitive,
     * so a name spelled with uppercase letters would be a separate field, not this one. This
     * field's value, 2131951720, is 0x7f130000 plus 0x68 (104).
     */
    public static int string_7f130068 = 2131951720;
    public static int string_7f1300d4 = 2131951828;
    public static int string_7f13016b = 2131951979;
    public static int string_7f13038a = 2131952522;
    public static int string_7f1303fe = 2131952638;
    public static int string_7f130475 = 2131952757;
    public static int string_7f130503 = 2131952899;
    /**
     * Because the fields are static but not final, they are not compile-time constants. Each use
     * reads the field's current value instead of a copy fixed at compile time, and none of them
     * can serve as a case label in a switch.
     */
    public static int string_7f130080 = 2131951744;
    public static int string_7f1300d5 = 2131951829;
    public static int string_7f13016e = 2131951982;
    public static int string_7f13038b = 2131952523;
    public static int string_7f1303ff = 2131952639;
    public static int string_7f130476 = 2131952758;
    public static int string_7f130504 = 2131952900;
    public static int string_7f130088 = 2131951752;
    public static int string_7f1300d6 = 2131951830;
    public static int string_7f130172 = 2131951986;
    public static int string_7f13038c = 2131952524;
    public static int string_7f130400 = 2131952640;
    public static int string_7f130477 = 2131952759;
    public static int string_7f130509 = 2131952905;
    public static int string_7f130089 = 2131951753;
    public static int string_7f1300d7 = 2131951831;
    public static int string_7f130175 = 2131951989;
    public static int string_7f13038d = 2131952525;
    public static int string_7f130406 = 2131952646;
    public static int string_7f130478 = 2131952760;
    public static int string_7f13050a = 2131952906;
    /**
     * Declaration order is not value order: 2131951757 here is lower than string_7f13050a just
     * above it at 2131952906. Code that needs the identifiers sorted must sort them itself rather
     * than rely on position.
     */
    public static int string_7f13008d = 2131951757;
    public static int string_7f1300d8 = 2131951832;
    public static int string_7f130176 = 2131951990;
    public static int string_7f13038f = 2131952527;
    public static int string_7f130410 = 2131952656;
    public static int string_7f130479 = 2131952761;
    public static int string_7f13050b = 2131952907;
    public static int string_7f13008e = 2131951758;
    public static int string_7f1300d9 = 2131951833;
    public static int string_7f130177 = 2131951991;
    public static int string_7f130390 = 2131952528;
    public static int string_7f130411 = 2131952657;
    public static int string_7f13047a = 2131952762;
    /**
     * Higher suffixes give higher values by plain addition: 0x50c is 1292, so the shared base
     * 2131951616 plus 1292 yields 2131952908.
     */
    public static int string_7f13050c = 2131952908;
    public static int string_7f13008f = 2131951759;
    public static int string_7f1300da = 2131951834;
    public static int string_7f130178 = 2131951992;
    public static int string_7f13039d = 2131952541;
    public static int string_7f130412 = 2131952658;
    public static int string_7f13047b = 2131952763;
    public static int string_7f13050d = 2131952909;
    public static int string_7f130090 = 2131951760;
    public static int string_7f1300db = 2131951835;
    public static int string_7f130179 = 2131951993;
    public static int string_7f13039f = 2131952543;
    public static int string_7f130417 = 2131952663;
    public static int string_7f13047c = 2131952764;
    public static int string_7f13050e = 2131952910;
    public static int string_7f130092 = 2131951762;
    public static int string_7f1300dc = 2131951836;
    public static int string_7f13017e = 2131951998;
    public static int string_7f1303a1 = 2131952545;
    public static int string_7f130419 = 2131952665;
    public static int string_7f13047d = 2131952765;
    public static int string_7f13050f = 2131952911;
    public static int string_7f130093 = 2131951763;
    public static int string_7f1300df = 2131951839;
    public static int string_7f13017f = 2131951999;
    public static int string_7f1303a2 = 2131952546;
    public static int string_7f13041c = 2131952668;
    public static int string_7f13047e = 2131952766;
    public static int string_7f130510 = 2131952912;
    public static int string_7f130096 = 2131951766;
    public static int string_7f1300e1 = 2131951841;
    public static int string_7f130189 = 2131952009;
    public static int string_7f1303a6 = 2131952550;
    public static int string_7f130421 = 2131952673;
    public static int string_7f13047f = 2131952767;
    public static int string_7f130532 = 2131952946;
    public static int string_7f130098 = 2131951768;
    public static int string_7f1300e2 = 2131951842;
    public static int string_7f13018a = 2131952010;
    public static int string_7f1303a7 = 2131952551;
    public static int string_7f130422 = 2131952674;
    public static int string_7f130480 = 2131952768;
    /**
     * 2131952947, which is 0x7f130000 plus 0x533 (1331), lies far below Integer.MAX_VALUE of
     * 2147483647, so it fits an int with no sign change or overflow.
     */
    public static int string_7f130533 = 2131952947;
    /**
     * Subtracting the shared base recovers the suffix: 2131951787 minus 2131951616 is 171, which
     * is 0xab, matching this field's name. This subtraction is a quick way to confirm an edited
     * entry.
     */
    public static int string_7f1300ab = 2131951787;
    public static int string_7f1300e5 = 2131951845;
    public static int string_7f13018e = 2131952014;
    public static int string_7f1303a9 = 2131952553;
    public static int string_7f130423 = 2131952675;
    public static int string_7f130481 = 2131952769;
    public static int string_7f1300ac = 2131951788;
    public static int string_7f1300ea = 2131951850;
    public static int string_7f130192 = 2131952018;
    public static int string_7f1303b0 = 2131952560;
    public static int string_7f130424 = 2131952676;
    public static int string_7f130482 = 2131952770;
    public static int string_7f1300ad = 2131951789;
    public static int string_7f1300ec = 2131951852;
    public static int string_7f130194 = 2131952020;
    public static int string_7f1303b1 = 2131952561;
    public static int string_7f130425 = 2131952677;
    public static int string_7f130483 = 2131952771;
    public static int string_7f1300ae = 2131951790;
    public static int string_7f1300ed = 2131951853;
    public static int string_7f130199 = 2131952025;
    public static int string_7f1303b2 = 2131952562;
    public static int string_7f130426 = 2131952678;
    public static int string_7f130484 = 2131952772;
    public static int string_7f1300af = 2131951791;
    public static int string_7f1300ee = 2131951854;
    public static int string_7f13019c = 2131952028;
    public static int string_7f1303b3 = 2131952563;
    public static int string_7f130427 = 2131952679;
    public static int string_7f130485 = 2131952773;
    public static int string_7f1300b0 = 2131951792;
    public static int string_7f1300ef = 2131951855;
    public static int string_7f13019d = 2131952029;
    public static int string_7f1303b4 = 2131952564;
    public static int string_7f130428 = 2131952680;
    public static int string_7f130486 = 2131952774;
    public static int string_7f1300b1 = 2131951793;
    public static int string_7f1300f1 = 2131951857;
    public static int string_7f13019e = 2131952030;
    public static int string_7f1303b5 = 2131952565;
    public static int string_7f130429 = 2131952681;
    public static int string_7f130487 = 2131952775;
    public static int string_7f1300b2 = 2131951794;
    public static int string_7f1300f2 = 2131951858;
    /**
     * Java rejects two fields with one name in a class, so a second entry with suffix 1a4 would
     * fail to compile. Nothing in the language stops two different names from holding the same
     * value, though. Here 0x1a4 is 420, giving 2131952036.
     */
    public static int string_7f1301a4 = 2131952036;
    public static int string_7f1303b6 = 2131952566;
    public static int string_7f13042a = 2131952682;
    public static int string_7f130488 = 2131952776;
    public static int string_7f1300b3 = 2131951795;
    public static int string_7f1300f3 = 2131951859;
    public static int string_7f1301a6 = 2131952038;
    public static int string_7f1303b7 = 2131952567;
    public static int string_7f13042b = 2131952683;
    public static int string_7f13048a = 2131952778;
    public static int string_7f1300b4 = 2131951796;
    public static int string_7f1300fc = 2131951868;
    public static int string_7f1301a7 = 2131952039;
    public static int string_7f1303bc = 2131952572;
    public static int string_7f13042f = 2131952687;
    public static int string_7f13048b = 2131952779;
    public static int string_7f1300b5 = 2131951797;
    public static int string_7f1300fd = 2131951869;
    public static int string_7f1301a8 = 2131952040;
    public static int string_7f1303bd = 2131952573;
    public static int string_7f13043c = 2131952700;
    public static int string_7f13048f = 2131952783;
    public static int string_7f1300b6 = 2131951798;
    public static int string_7f1300fe = 2131951870;
    public static int string_7f1301a9 = 2131952041;
    public static int string_7f1303c5 = 2131952581;
    public static int string_7f13043d = 2131952701;
    public static int string_7f130490 = 2131952784;
    /**
     * Suffixes are zero-padded to eight digits, so 0x1c appears as 7f13001c. Its value is
     * 2131951616 plus 28, or 2131951644, the same as reading 0x7f13001c directly.
     */
    public static int string_7f13001c = 2131951644;
    public static int string_7f1300b7 = 2131951799;
    public static int string_7f1300ff = 2131951871;
    public static int string_7f1301ab = 2131952043;
    public static int string_7f1303c6 = 2131952582;
    public static int string_7f130451 = 2131952721;
    public static int string_7f1304c2 = 2131952834;
    public static int string_7f13001e = 2131951646;
    public static int string_7f1300b8 = 2131951800;
    public static int string_7f130105 = 2131951877;
    public static int string_7f1301ac = 2131952044;
    public static int string_7f1303c9 = 2131952585;
    public static int string_7f130453 = 2131952723;
    public static int string_7f1304c4 = 2131952836;
    public static int string_7f130020 = 2131951648;
    public static int string_7f1300b9 = 2131951801;
    public static int string_7f13010a = 2131951882;
    public static int string_7f1301ad = 2131952045;
    public static int string_7f1303ca = 2131952586;
    public static int string_7f130455 = 2131952725;
    public static int string_7f1304cd = 2131952845;
    public static int string_7f130021 = 2131951649;
    public static int string_7f1300ba = 2131951802;
    public static int string_7f13010b = 2131951883;
    public static int string_7f1301b0 = 2131952048;
    public static int string_7f1303cb = 2131952587;
    public static int string_7f130457 = 2131952727;
    public static int string_7f1304ce = 2131952846;
    public static int string_7f130022 = 2131951650;
    public static int string_7f1300bb = 2131951803;
    public static int string_7f13010d = 2131951885;
    public static int string_7f1301b1 = 2131952049;
    public static int string_7f1303cc = 2131952588;
    public static int string_7f130458 = 2131952728;
    public static int string_7f1304cf = 2131952847;
    public static int string_7f130023 = 2131951651;
    public static int string_7f1300bd = 2131951805;
    public static int string_7f13010e = 2131951886;
    public static int string_7f1301b6 = 2131952054;
    public static int string_7f1303d1 = 2131952593;
    public static int string_7f130459 = 2131952729;
    public static int string_7f1304d3 = 2131952851;
    public static int string_7f130024 = 2131951652;
    public static int string_7f1300be = 2131951806;
    public static int string_7f13010f = 2131951887;
    public static int string_7f1301b9 = 2131952057;
    public static int string_7f1303d2 = 2131952594;
    public static int string_7f13045a = 2131952730;
    public static int string_7f1304d9 = 2131952857;
    public static int string_7f130026 = 2131951654;
    public static int string_7f1300bf = 2131951807;
    public static int string_7f130110 = 2131951888;
    /**
     * Reading any of these fields is an active use that makes Java initialize the class, which
     * runs all these assignments together. This one then holds 2131952064, the base plus 0x1c0
     * (448), until some code stores a different value.
     */
    public static int string_7f1301c0 = 2131952064;
    public static int string_7f1303d3 = 2131952595;
    public static int string_7f13045b = 2131952731;
    public static int string_7f1304da = 2131952858;
    public static int string_7f130027 = 2131951655;
    public static int string_7f1300c0 = 2131951808;
    public static int string_7f130111 = 2131951889;
    public static int string_7f1301c1 = 2131952065;
    public static int string_7f1303d4 = 2131952596;
    public static int string_7f13045d = 2131952733;
    public static int string_7f1304db = 2131952859;
    public static int string_7f13002b = 2131951659;
    public static int string_7f1300c1 = 2131951809;
    public static int string_7f130112 = 2131951890;
    public static int string_7f1301c2 = 2131952066;
    public static int string_7f1303d9 = 2131952601;
    /**
     * Public access lets any class in any package read or write this field directly, with no
     * method in between. Its starting value, 2131952735, is the base plus 0x45f (1119).
     */
    public static int string_7f13045f = 2131952735;
    public static int string_7f1304dd = 2131952861;
    public static int string_7f13002d = 2131951661;
    public static int string_7f1300c2 = 2131951810;
    public static int string_7f130114 = 2131951892;
    public static int string_7f1301c3 = 2131952067;
    public static int string_7f1303da = 2131952602;
    public static int string_7f130463 = 2131952739;
    public static int string_7f1304de = 2131952862;
    public static int string_7f13002e = 2131951662;
    public static int string_7f1300c3 = 2131951811;
    public static int string_7f130115 = 2131951893;
    public static int string_7f1301c4 = 2131952068;
    public static int string_7f1303db = 2131952603;
    public static int string_7f130464 = 2131952740;
    public static int string_7f1304df = 2131952863;
    public static int string_7f13002f = 2131951663;
    public static int string_7f1300c4 = 2131951812;
    public static int string_7f130119 = 2131951897;
    public static int string_7f1301c5 = 2131952069;
    public static int string_7f1303dd = 2131952605;
    public static int string_7f130465 = 2131952741;
    public static int string_7f1304e0 = 2131952864;
    public static int string_7f130030 = 2131951664;
    public static int string_7f1300c5 = 2131951813;
    public static int string_7f13011a = 2131951898;
    public static int string_7f1301c8 = 2131952072;
    public static int string_7f1303de = 2131952606;
    public static int string_7f130466 = 2131952742;
    public static int string_7f1304e1 = 2131952865;
    public static int string_7f130031 = 2131951665;
    public static int string_7f1300c6 = 2131951814;
    public static int string_7f13011b = 2131951899;
    public static int string_7f1301d4 = 2131952084;
    public static int string_7f1303e1 = 2131952609;
    public static int string_7f130467 = 2131952743;
    public static int string_7f1304e4 = 2131952868;
    public static int string_7f130032 = 2131951666;
    public static int string_7f1300c7 = 2131951815;
    public static int string_7f13011c = 2131951900;
    /**
     * The jump from string_7f1301d4 just above (2131952084) to 2131952162 here is 78, the same as
     * 0x222 minus 0x1d4. A gap between two names therefore equals the gap between their values.
     */
    public static int string_7f130222 = 2131952162;
    public static int string_7f1303e2 = 2131952610;
    public static int string_7f130468 = 2131952744;
    public static int string_7f1304e5 = 2131952869;
    public static int string_7f130033 = 2131951667;
    public static int string_7f1300c8 = 2131951816;
    public static int string_7f13011d = 2131951901;
    public static int string_7f130223 = 2131952163;
    public static int string_7f1303e5 = 2131952613;
    public static int string_7f130469 = 2131952745;
    public static int string_7f1304e6 = 2131952870;
    public static int string_7f130038 = 2131951672;
    public static int string_7f1300c9 = 2131951817;
    public static int string_7f13011e = 2131951902;
    public static int string_7f130224 = 2131952164;
    public static int string_7f1303e6 = 2131952614;
    public static int string_7f13046a = 2131952746;
    public static int string_7f1304e7 = 2131952871;
    public static int string_7f13003a = 2131951674;
    public static int string_7f1300ca = 2131951818;
    public static int string_7f13011f = 2131951903;
    public static int string_7f130225 = 2131952165;
    public static int string_7f1303ed = 2131952621;
    public static int string_7f13046b = 2131952747;
    public static int string_7f1304e8 = 2131952872;
    public static int string_7f130046 = 2131951686;
    public static int string_7f1300cb = 2131951819;
    public static int string_7f130122 = 2131951906;
    /**
     * 0x23a is 570, so this field holds 2131951616 plus 570, which is 2131952186. Written in
     * hexadecimal, that sum is the name's own suffix.
     */
    public static int string_7f13023a = 2131952186;
    public static int string_7f1303ee = 2131952622;
    public static int string_7f13046c = 2131952748;
    public static int string_7f1304e9 = 2131952873;
    public static int string_7f130048 = 2131951688;
    public static int string_7f1300cc = 2131951820;
    public static int string_7f130127 = 2131951911;
    public static int string_7f13023c = 2131952188;
    public static int string_7f1303ef = 2131952623;
    public static int string_7f13046d = 2131952749;
    public static int string_7f1304f7 = 2131952887;
    public static int string_7f13004b = 2131951691;
    public static int string_7f1300cd = 2131951821;
    public static int string_7f13012c = 2131951916;
    public static int string_7f13023e = 2131952190;
    public static int string_7f1303f0 = 2131952624;
    public static int string_7f13046e = 2131952750;
    public static int string_7f1304fa = 2131952890;
    public static int string_7f13004d = 2131951693;
    public static int string_7f1300ce = 2131951822;
    public static int string_7f13012d = 2131951917;
    public static int string_7f130241 = 2131952193;
    public static int string_7f1303f5 = 2131952629;
    public static int string_7f13046f = 2131952751;
    public static int string_7f1304fb = 2131952891;
    public static int string_7f13004e = 2131951694;
    public static int string_7f1300cf = 2131951823;
    public static int string_7f13012e = 2131951918;
    public static int string_7f130244 = 2131952196;
    public static int string_7f1303f6 = 2131952630;
    public static int string_7f130470 = 2131952752;
    public static int string_7f1304fc = 2131952892;
    public static int string_7f130056 = 2131951702;
    public static int string_7f1300d0 = 2131951824;
    public static int string_7f13012f = 2131951919;
    public static int string_7f130245 = 2131952197;
    public static int string_7f1303f7 = 2131952631;
    public static int string_7f130471 = 2131952753;
    public static int string_7f1304fd = 2131952893;
    public static int string_7f130057 = 2131951703;
    public static int string_7f1300d1 = 2131951825;
    public static int string_7f130130 = 2131951920;
    public static int string_7f130284 = 2131952260;
    public static int string_7f1303f9 = 2131952633;
    public static int string_7f130472 = 2131952754;
    /**
     * Last entry: 0x4ff is 1279, giving 2131952895. A new field may go anywhere in the class body,
     * since position changes neither values nor lookups by name.
     */
    public static int string_7f1304ff = 2131952895;
}
