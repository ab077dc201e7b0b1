/*
 * Holds a flat set of public integer constants, one per code, with no methods or logic. Each name
 * ends in the number it holds, and the values fall into two ranges, 1 to 802 and 10001 to 10353.
 * Because every field is a static final int set from a literal, each one is a compile-time
 * constant that the compiler copies into any class that reads it. So changing a value here only
 * reaches other classes after they are recompiled as well.
 */
package unnamed;

/**
 * Declares no constructor, so Java adds a public no-argument one, but all members are static and
 * read through the class name without creating an instance.
 */
public class ErrorCodes2 {

	/**
	 * Declarations are not in numeric order, for example 12 comes before 1, so finding a value
	 * means searching the whole list rather than reading it in sequence. Some small numbers are
	 * never declared: 0, 3, 5 and 6 do not appear, so a caller that gets one of those back cannot
	 * match it to a name here.
	 */
	public static final int CODE_12 = 12;
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_4 = 4;
	public static final int CODE_7 = 7;
	public static final int CODE_9 = 9;
	public static final int CODE_8 = 8;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
	public static final int CODE_15 = 15;
	public static final int CODE_17 = 17;
	public static final int CODE_16 = 16;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_21 = 21;
	public static final int CODE_20 = 20;
	public static final int CODE_22 = 22;
	public static final int CODE_29 = 29;
	public static final int CODE_26 = 26;
	public static final int CODE_23 = 23;
	public static final int CODE_27 = 27;
	public static final int CODE_28 = 28;
	public static final int CODE_31 = 31;
	public static final int CODE_30 = 30;
	public static final int CODE_32 = 32;
	public static final int CODE_35 = 35;
	public static final int CODE_33 = 33;
	public static final int CODE_36 = 36;
	public static final int CODE_38 = 38;
	public static final int CODE_52 = 52;
	public static final int CODE_42 = 42;
	public static final int CODE_39 = 39;
	public static final int CODE_40 = 40;
	public static final int CODE_41 = 41;
	public static final int CODE_43 = 43;
	public static final int CODE_44 = 44;
	public static final int CODE_46 = 46;
	public static final int CODE_45 = 45;
	public static final int CODE_47 = 47;
	public static final int CODE_51 = 51;
	public static final int CODE_62 = 62;
	public static final int CODE_56 = 56;
	public static final int CODE_54 = 54;
	public static final int CODE_61 = 61;
	public static final int CODE_65 = 65;
	public static final int CODE_72 = 72;
	public static final int CODE_73 = 73;
	public static final int CODE_74 = 74;
	public static final int CODE_91 = 91;
	public static final int CODE_92 = 92;
	public static final int CODE_93 = 93;
	public static final int CODE_94 = 94;
	public static final int CODE_95 = 95;
	public static final int CODE_96 = 96;
	public static final int CODE_97 = 97;
	public static final int CODE_98 = 98;
	public static final int CODE_99 = 99;
	public static final int CODE_100 = 100;
	public static final int CODE_101 = 101;
	/**
	 * This five-digit value sits among the small codes, well away from the 10001 to 10353 block
	 * further down, so a search that reads only that block will not find it.
	 */
	public static final int CODE_10127 = 10127;
	public static final int CODE_254 = 254;
	public static final int CODE_164 = 164;
	public static final int CODE_155 = 155;
	public static final int CODE_152 = 152;
	public static final int CODE_153 = 153;
	public static final int CODE_154 = 154;
	public static final int CODE_157 = 157;
	public static final int CODE_156 = 156;
	public static final int CODE_158 = 158;
	public static final int CODE_159 = 159;
	public static final int CODE_160 = 160;
	public static final int CODE_162 = 162;
	public static final int CODE_163 = 163;
	public static final int CODE_171 = 171;
	public static final int CODE_168 = 168;
	public static final int CODE_165 = 165;
	public static final int CODE_169 = 169;
	public static final int CODE_173 = 173;
	public static final int CODE_172 = 172;
	public static final int CODE_174 = 174;
	public static final int CODE_175 = 175;
	public static final int CODE_177 = 177;
	public static final int CODE_176 = 176;
	public static final int CODE_190 = 190;
	public static final int CODE_161 = 161;
	public static final int CODE_194 = 194;
	public static final int CODE_191 = 191;
	public static final int CODE_192 = 192;
	public static final int CODE_193 = 193;
	public static final int CODE_167 = 167;
	public static final int CODE_200 = 200;
	public static final int CODE_251 = 251;
	/**
	 * Repeats 251, the same value as CODE_251 on the line above. A switch on these codes cannot
	 * use both names as case labels, since Java rejects two case labels with the same constant
	 * value. A code of 251 also cannot be mapped back to just one of the two names.
	 */
	public static final int CODE_251_ALT = 251;
	public static final int CODE_166 = 166;
	public static final int CODE_252 = 252;
	public static final int CODE_253 = 253;
	public static final int CODE_272 = 272;
	public static final int CODE_265 = 265;
	public static final int CODE_263 = 263;
	public static final int CODE_255 = 255;
	public static final int CODE_264 = 264;
	public static final int CODE_261 = 261;
	public static final int CODE_268 = 268;
	public static final int CODE_266 = 266;
	public static final int CODE_259 = 259;
	public static final int CODE_269 = 269;
	public static final int CODE_270 = 270;
	public static final int CODE_271 = 271;
	public static final int CODE_170 = 170;
	public static final int CODE_273 = 273;
	public static final int CODE_267 = 267;
	public static final int CODE_301 = 301;
	public static final int CODE_351 = 351;
	public static final int CODE_151 = 151;
	public static final int CODE_352 = 352;
	public static final int CODE_353 = 353;
	public static final int CODE_403 = 403;
	public static final int CODE_262 = 262;
	public static final int CODE_400 = 400;
	public static final int CODE_401 = 401;
	public static final int CODE_402 = 402;
	public static final int CODE_258 = 258;
	/**
	 * Starts the highest group of three-digit values, 800 to 802, which is mixed in with 258 and
	 * 260. No value between 403 and 800 is declared.
	 */
	public static final int CODE_800 = 800;
	public static final int CODE_801 = 801;
	public static final int CODE_260 = 260;
	public static final int CODE_802 = 802;
	/**
	 * Begins the five-digit values. 10001 to 10004 and 10051 to 10053 are also declared under the
	 * same names in RequestConstants, so both classes can produce an equal int and the number
	 * alone does not show which class it came from. SystemAlbumBridge.onActionFinish returns the
	 * literals 10001, 10002 and 10003, which are equal to these values.
	 */
	public static final int CODE_10001 = 10001;
	public static final int CODE_10002 = 10002;
	public static final int CODE_10004 = 10004;
	public static final int CODE_10003 = 10003;
	public static final int CODE_10051 = 10051;
	public static final int CODE_10052 = 10052;
	public static final int CODE_10102 = 10102;
	public static final int CODE_10101 = 10101;
	public static final int CODE_10104 = 10104;
	public static final int CODE_10107 = 10107;
	public static final int CODE_10109 = 10109;
	public static final int CODE_10108 = 10108;
	public static final int CODE_10110 = 10110;
	public static final int CODE_10111 = 10111;
	/**
	 * A two-digit value placed inside the five-digit run, so that run is not contiguous in the
	 * source even though its numbers mostly rise.
	 */
	public static final int CODE_71 = 71;
	public static final int CODE_10112 = 10112;
	public static final int CODE_10117 = 10117;
	public static final int CODE_10114 = 10114;
	public static final int CODE_10113 = 10113;
	public static final int CODE_10115 = 10115;
	public static final int CODE_10116 = 10116;
	public static final int CODE_10119 = 10119;
	public static final int CODE_10118 = 10118;
	public static final int CODE_10120 = 10120;
	public static final int CODE_10122 = 10122;
	public static final int CODE_10121 = 10121;
	public static final int CODE_10123 = 10123;
	public static final int CODE_10126 = 10126;
	public static final int CODE_10251 = 10251;
	public static final int CODE_10142 = 10142;
	public static final int CODE_10133 = 10133;
	public static final int CODE_10131 = 10131;
	public static final int CODE_10128 = 10128;
	public static final int CODE_10132 = 10132;
	public static final int CODE_10134 = 10134;
	public static final int CODE_10136 = 10136;
	public static final int CODE_10137 = 10137;
	public static final int CODE_10139 = 10139;
	public static final int CODE_10138 = 10138;
	public static final int CODE_10140 = 10140;
	/**
	 * From here on, three-digit values from 120 to 136 are mixed in among the five-digit ones, and
	 * more are added near the end of the class.
	 */
	public static final int CODE_121 = 121;
	public static final int CODE_10144 = 10144;
	public static final int CODE_10143 = 10143;
	public static final int CODE_10145 = 10145;
	public static final int CODE_10146 = 10146;
	public static final int CODE_10149 = 10149;
	public static final int CODE_10147 = 10147;
	public static final int CODE_10150 = 10150;
	public static final int CODE_10151 = 10151;
	public static final int CODE_10154 = 10154;
	public static final int CODE_10152 = 10152;
	public static final int CODE_10155 = 10155;
	public static final int CODE_10156 = 10156;
	public static final int CODE_10174 = 10174;
	public static final int CODE_10171 = 10171;
	public static final int CODE_10161 = 10161;
	public static final int CODE_10172 = 10172;
	public static final int CODE_10173 = 10173;
	public static final int CODE_10180 = 10180;
	public static final int CODE_10181 = 10181;
	public static final int CODE_10182 = 10182;
	public static final int CODE_10201 = 10201;
	public static final int CODE_10200 = 10200;
	public static final int CODE_10210 = 10210;
	public static final int CODE_10264 = 10264;
	public static final int CODE_10255 = 10255;
	public static final int CODE_10252 = 10252;
	public static final int CODE_10253 = 10253;
	public static final int CODE_10254 = 10254;
	public static final int CODE_10257 = 10257;
	public static final int CODE_10256 = 10256;
	public static final int CODE_10258 = 10258;
	public static final int CODE_10260 = 10260;
	public static final int CODE_10259 = 10259;
	public static final int CODE_10261 = 10261;
	public static final int CODE_10262 = 10262;
	public static final int CODE_10269 = 10269;
	public static final int CODE_10266 = 10266;
	public static final int CODE_10265 = 10265;
	public static final int CODE_10267 = 10267;
	public static final int CODE_10271 = 10271;
	public static final int CODE_10270 = 10270;
	public static final int CODE_10272 = 10272;
	public static final int CODE_10275 = 10275;
	public static final int CODE_10274 = 10274;
	public static final int CODE_10276 = 10276;
	public static final int CODE_10277 = 10277;
	public static final int CODE_10278 = 10278;
	public static final int CODE_10279 = 10279;
	public static final int CODE_122 = 122;
	public static final int CODE_10282 = 10282;
	public static final int CODE_10281 = 10281;
	public static final int CODE_10283 = 10283;
	public static final int CODE_10285 = 10285;
	public static final int CODE_10284 = 10284;
	public static final int CODE_10286 = 10286;
	public static final int CODE_10302 = 10302;
	public static final int CODE_10301 = 10301;
	public static final int CODE_10351 = 10351;
	public static final int CODE_10352 = 10352;
	public static final int CODE_10280 = 10280;
	public static final int CODE_123 = 123;
	public static final int CODE_124 = 124;
	public static final int CODE_128 = 128;
	public static final int CODE_127 = 127;
	public static final int CODE_10162 = 10162;
	public static final int CODE_10130 = 10130;
	public static final int CODE_125 = 125;
	public static final int CODE_136 = 136;
	public static final int CODE_10129 = 10129;
	public static final int CODE_134 = 134;
	public static final int CODE_132 = 132;
	public static final int CODE_133 = 133;
	public static final int CODE_300 = 300;
	public static final int CODE_102 = 102;
	public static final int CODE_10268 = 10268;
	public static final int CODE_10353 = 10353;
	public static final int CODE_129 = 129;
	public static final int CODE_130 = 130;
	public static final int CODE_131 = 131;
	public static final int CODE_10135 = 10135;
	public static final int CODE_10273 = 10273;
	public static final int CODE_126 = 126;
	public static final int CODE_10141 = 10141;
	public static final int CODE_10263 = 10263;
	public static final int CODE_10148 = 10148;
	public static final int CODE_135 = 135;
	public static final int CODE_10153 = 10153;
	public static final int CODE_120 = 120;
	/**
	 * The last declared value, 10053, equals RequestConstants.CODE_10053. Any new code must avoid
	 * reusing a number unless the two names are meant to be interchangeable, as with CODE_251_ALT.
	 */
	public static final int CODE_10053 = 10053;
}
