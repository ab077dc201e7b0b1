/*
 * Holds shared numeric codes and string keys as compile-time constants. Each CODE_n name carries
 * the value n it is set to. The numbers skip ranges, so a missing number such as 17 or 103 simply
 * has no constant. These are static final primitives and strings, so javac inlines them into
 * callers, and changing a value here needs the callers to be rebuilt too.
 */
package unnamed;

public class Constants {

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    /**
     * CODE_1_B has the same value as CODE_1, so one switch cannot use both as case labels, and
     * code that compares against either one also matches the other.
     */
    public static final int CODE_1_B = 1;
    public static final int CODE_2 = 2;
    /**
     * Likewise CODE_2_B equals CODE_2, so the two are interchangeable wherever they are compared.
     */
    public static final int CODE_2_B = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_20 = 20;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;
    public static final int CODE_116 = 116;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;
    public static final int CODE_131 = 131;
    public static final int CODE_132 = 132;
    public static final int CODE_133 = 133;
    public static final int CODE_135 = 135;
    public static final int CODE_136 = 136;
    public static final int CODE_138 = 138;
    public static final int CODE_142 = 142;
    public static final int CODE_147 = 147;
    public static final int CODE_149 = 149;
    public static final int CODE_150 = 150;
    public static final int CODE_151 = 151;
    public static final int CODE_152 = 152;
    public static final int CODE_153 = 153;
    public static final int CODE_154 = 154;
    public static final int CODE_155 = 155;
    /**
     * The four-digit codes run from 1313 to 1384 with gaps, so a range check built from
     * neighbouring constants would also accept unnamed values in between.
     */
    public static final int CODE_1313 = 1313;
    public static final int CODE_1317 = 1317;
    public static final int CODE_1319 = 1319;
    public static final int CODE_1320 = 1320;
    public static final int CODE_1321 = 1321;
    public static final int CODE_1323 = 1323;
    public static final int CODE_1324 = 1324;
    public static final int CODE_1326 = 1326;
    public static final int CODE_1333 = 1333;
    public static final int CODE_1353 = 1353;
    public static final int CODE_1361 = 1361;
    public static final int CODE_1384 = 1384;

    /**
     * These are string identifiers rather than numeric codes; changing their text changes which
     * entry or channel any lookup by that name reaches.
     */
    public static final String COST_GAMECOIN_REPEAT_STATUS_KEY = "cost_gamecoin_repeat_status";
    public static final String ORIGIN_PKG_NAME_KEY = "origin_pkgname";
    public static final String UPLOAD_USER_INFO_CHANNEL = "cn.jj.channel.upload.user.info";
}
