/*
 * Holds integer constants from 10000 to 10055, named after their values, plus three String key
 * names. Like the other constant class, these are compile-time constants and are copied into the
 * classes that use them.
 */
package unnamed;

public final class RequestConstants {

    /**
     * In 10000 to 10055, only 10010, 10017 and 10049 are not declared. Declaration order is not
     * numeric, and 10046 is declared last.
     */
    public static final int CODE_10000 = 10000;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10007 = 10007;
    public static final int CODE_10008 = 10008;
    public static final int CODE_10011 = 10011;

    public static final int CODE_10009 = 10009;
    public static final int CODE_10012 = 10012;
    public static final int CODE_10013 = 10013;
    public static final int CODE_10015 = 10015;
    public static final int CODE_10014 = 10014;
    public static final int CODE_10016 = 10016;
    public static final int CODE_10022 = 10022;
    public static final int CODE_10019 = 10019;
    public static final int CODE_10018 = 10018;
    public static final int CODE_10020 = 10020;
    public static final int CODE_10021 = 10021;
    public static final int CODE_10024 = 10024;
    public static final int CODE_10023 = 10023;
    public static final int CODE_10025 = 10025;
    public static final int CODE_10027 = 10027;
    public static final int CODE_10026 = 10026;
    public static final int CODE_10028 = 10028;
    public static final int CODE_10029 = 10029;
    public static final int CODE_10040 = 10040;
    public static final int CODE_10033 = 10033;
    public static final int CODE_10030 = 10030;
    public static final int CODE_10031 = 10031;
    public static final int CODE_10032 = 10032;
    public static final int CODE_10034 = 10034;
    public static final int CODE_10035 = 10035;
    public static final int CODE_10037 = 10037;
    public static final int CODE_10036 = 10036;
    public static final int CODE_10038 = 10038;
    public static final int CODE_10039 = 10039;
    public static final int CODE_10044 = 10044;
    public static final int CODE_10042 = 10042;
    public static final int CODE_10041 = 10041;
    public static final int CODE_10043 = 10043;
    public static final int CODE_10045 = 10045;
    public static final int CODE_10047 = 10047;
    public static final int CODE_10048 = 10048;
    public static final int CODE_10050 = 10050;
    public static final int CODE_10051 = 10051;
    public static final int CODE_10052 = 10052;
    public static final int CODE_10053 = 10053;
    public static final int CODE_10054 = 10054;
    public static final int CODE_10055 = 10055;

    /**
     * These three values repeat CODE_10000, CODE_10001 and CODE_10002 exactly, so comparing an int
     * cannot tell a name from its ALT twin, and the two cannot both be case labels in one switch.
     */
    public static final int CODE_10000_ALT = 10000;
    public static final int CODE_10001_ALT = 10001;
    public static final int CODE_10002_ALT = 10002;
    public static final int CODE_10046 = 10046;
    
    /**
     * Exact, case-sensitive key strings. Anything that looks up entries by these keys must use the
     * same spelling and capitalization.
     */
    public static final String FUNC_ID_KEY = "FuncID";
    public static final String PAYLOAD_KEY = "Payload";
    public static final String IS_NEED_LOGIN_KEY = "IsNeedLogin";
}
