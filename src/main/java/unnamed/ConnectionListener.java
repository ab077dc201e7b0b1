/*
 * Declares named integer codes and the callbacks a connection listener receives. Each notification
 * carries an int id chosen by the caller, and OnNotifyMsg adds a message type and a raw byte
 * payload. The constants are plain compile-time values. Several of them share a value: code0 and
 * code0Alt are both 0, and code1 and code1Alt are both 1. Comparisons therefore cannot tell those
 * names apart.
 */
package unnamed;

public abstract interface ConnectionListener
{
    /**
     * Constant names encode only their value, and they are not declared in numeric order, so
     * search by value rather than by position.
     */
    public static final int code9 = 9;
    public static final int code0 = 0;
    public static final int code1 = 1;
    public static final int code2 = 2;
    /**
     * Same value as code0; a switch statement cannot have a case for both names, because Java
     * rejects duplicate case labels.
     */
    public static final int code0Alt = 0;
    public static final int code6 = 6;
    /**
     * Same value as code1, so the duplicate-label restriction applies here too.
     */
    public static final int code1Alt = 1;
    public static final int code7 = 7;
    public static final int code8 = 8;
    public static final int code10 = 10;
    public static final int code11 = 11;
    public static final int code12 = 12;
    public static final int code90 = 90;
    public static final int code13 = 13;
    public static final int code96 = 96;
    public static final int code97 = 97;
    public static final int code100 = 100;
    public static final int code98 = 98;
    public static final int code101 = 101;
    public static final int code16 = 16;
    public static final int code103 = 103;
    public static final int code102 = 102;
    public static final int code104 = 104;
    public static final int code15 = 15;
    public static final int code18 = 18;
    public static final int code17 = 17;
    public static final int code19 = 19;
    public static final int code21 = 21;
    public static final int code20 = 20;
    public static final int code22 = 22;
    public static final int code23 = 23;
    public static final int code35 = 35;
    public static final int code28 = 28;
    public static final int code24 = 24;
    public static final int code25 = 25;
    public static final int code26 = 26;
    public static final int code29 = 29;
    public static final int code30 = 30;
    public static final int code32 = 32;
    public static final int code31 = 31;
    public static final int code33 = 33;
    public static final int code34 = 34;
    public static final int code39 = 39;
    public static final int code37 = 37;
    public static final int code36 = 36;
    public static final int code38 = 38;
    public static final int code40 = 40;
    public static final int code44 = 44;
    public static final int code45 = 45;
    public static final int code50 = 50;
    public static final int code51 = 51;
    public static final int code52 = 52;
    public static final int code53 = 53;
    public static final int code54 = 54;
    public static final int code55 = 55;
    public static final int code56 = 56;
    public static final int code57 = 57;
    public static final int code59 = 59;
    public static final int code58 = 58;
    public static final int code60 = 60;
    public static final int code61 = 61;
    /**
     * The 59000 to 59005 codes are scattered through the list rather than grouped.
     */
    public static final int code59003 = 59003;
    public static final int code254 = 254;
    public static final int code251 = 251;
    public static final int code252 = 252;
    public static final int code253 = 253;
    public static final int code301 = 301;
    public static final int code300 = 300;
    public static final int code302 = 302;
    public static final int code303 = 303;
    public static final int code304 = 304;
    public static final int code59001 = 59001;
    public static final int code59002 = 59002;
    public static final int code59004 = 59004;
    public static final int code59000 = 59000;
    public static final int code59005 = 59005;
    public static final int code216 = 216;
    public static final int code41 = 41;
    public static final int code92 = 92;
    public static final int code93 = 93;
    public static final int code94 = 94;
    public static final int code106 = 106;
    public static final int code206 = 206;
    public static final int code200 = 200;
    public static final int code107 = 107;
    public static final int code214 = 214;
    public static final int code212 = 212;
    public static final int code210 = 210;
    public static final int code211 = 211;
    public static final int code62 = 62;
    public static final int code207 = 207;
    public static final int code208 = 208;
    public static final int code209 = 209;
    public static final int code156 = 156;
    public static final int code213 = 213;
    public static final int code63 = 63;
    
    /**
     * Every callback takes the same leading int id, so one listener can tell which caller-supplied
     * id a notification belongs to.
     */
    public abstract void OnNotifyConnectSuccess(int id);
    
    public abstract void OnNotifyDisconnect(int id);
    
    public abstract void OnNotifyConnectExceededRetryCount(int id);
    
    public abstract void OnNotifyTimeout(int id);
    
    /**
     * data is a raw byte array whose layout depends on type; the listener must decode it itself.
     */
    public abstract void OnNotifyMsg(int id, int type, byte[] data);
}
