package cn.jj.sdkcomtools.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常见处理
 * @ClassName: StringUtils.java 
 */
public class StringUtils {
    public static final int CONVERT_FAIL = -1;
    
    /**
     * 全角转半角
     * @param input
     * @return 字符串
     */
    public static String ToDBC(String input) {  
        // Null input throws inside the try and is returned unchanged, that is, as null.
        try {
            char[] c = input.toCharArray();  
            for (int i = 0; i < c.length; i++) {  
                // The ideographic space 12288 becomes an ASCII space. Fullwidth forms 65281..65374
                // shift down by 65248, e.g. 65313 becomes 65 ('A').
                if (c[i] == 12288) {  
                    c[i] = (char) 32;  
                    continue;  
                }  
                
                if (c[i] > 65280 && c[i] < 65375)  
                    c[i] = (char) (c[i] - 65248);  
            }  
            return new String(c);
        } catch (Exception e) {
            e.printStackTrace();
            return input;
        }
        
    }   
    
    /**
    * 半角转全角
    * @param input
    * @return 字符串
    */
    public static String ToSBC(String input) {
        try {
            char[] c = input.toCharArray(); 
            for (int i = 0; i < c.length; i++) {  
                // This is the reverse mapping. A space becomes 12288 and every printable char from
                // 33 to 126 shifts up by 65248, e.g. 'A' (65) becomes 65313.
                if (c[i] == 32) {  
                    c[i] = (char) 12288;  
                    continue;  
                }  
                if (c[i] > 32 && c[i] < 127)  
                    c[i] = (char) (c[i] + 65248);  
            } 
            return new String(c);
        } catch (Exception e) {
            e.printStackTrace();
            return input;
        }
    }   
    
    /**
     * 格式化字符串
     * @param format
     * @param args
     * @return 字符串
     */
    public static String format(String format, Object ... args){    	
		return String.format(Locale.getDefault(), format, args);
    }
	
	/**
	 * 解析UTF8的字节序列
	 * @param utf8Bytes
	 * @return 字符串
	 */
	public static String UTF8ToString(byte[] utf8Bytes){
		String strRet = null;
		// Null or empty input gives null rather than an empty string.
		if((null!=utf8Bytes) && (utf8Bytes.length!=0)){
			try {
				strRet = new String(utf8Bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return strRet;
	}
	
	/**
	 * 解析UTF8的字节序列的前nLength个字节
	 * @param utf8Bytes
	 * @return 字符串
	 */
	public static String UTF8ToString(byte[] utf8Bytes,int nLength){
	    // nLength must lie in 0..utf8Bytes.length or arraycopy throws. A length of 0 gives null.
	    byte[] newBuf = new byte[nLength];
	    System.arraycopy(utf8Bytes, 0, newBuf, 0, nLength);
	    return UTF8ToString(newBuf);
	}
	
	
	/**
	 * 把字符串转换为UTF8的字节流
	 * @param szSrcString
	 * @return 字节数组
	 */
	public static byte[] stringToUTF8(String szSrcString){
		byte[] ret = null;
		if(isEmptyString(szSrcString)){  //判断空字符串
			return null;
		}
		try {
			ret = szSrcString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	   * 功能描述:手机号码匹配<br>
	   * 1开头、11位数字
	   * @param mobiles
	   * @return <li> true:匹配
	   *         <li> false:不匹配
	   */
	public static boolean isMobileNumber(String mobiles) {
		// The input must be non-null. It must be a full match of 1 followed by exactly ten digits,
		// so 11 digits in total.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	   * 功能描述:判断是否同时包含字母和数字<br>
	   * @param mobiles
	   * @return <li> true:匹配
	   *         <li> false:不匹配
	   */
	public static boolean isAlphanumeric(String mobiles) {
		// The lookaheads require at least one ASCII letter and one digit anywhere, and any other
		// characters are allowed, e.g. "a1!" matches.
		Pattern p = Pattern.compile("(?=.*[a-zA-Z])(?=.*[0-9]).*");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	   * 功能描述:判断是否全为字母<br>
	   * @param str
	   * @return <li> true:匹配
	   *         <li> false:不匹配
	   */
	public static boolean isAlpha(String str) {
		// An empty string returns false here and in isNumeric, because + needs at least one
		// character.
		Pattern p = Pattern.compile("[a-zA-Z]+");
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
     * 功能描述:判断是否全为数字<br>
     * @param str
     * @return <li> true:匹配
     *         <li> false:不匹配
     */
	public static boolean isNumeric(String str) {
		Pattern p = Pattern.compile("[0-9]+");
		Matcher m = p.matcher(str);
		return m.matches();
	}
	/**
	 * 格式化币种(仅支持人民币，其他币种返回空串)
	 * @param	currencyCode
	 * @param 	currency
	 * @return String
	 */
	public static String formatCurrency(String currencyCode, int currency)
	{
		String ret = "";

		// 只针对人民币
		if(currencyCode.equals("CNY"))
		{
			// The China locale is used for this currency format only.
			NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.CHINA);
			// The int is formatted as whole yuan. Swapping the dot for a space and splitting keeps
			// only the part before the decimals, e.g. 1234 gives the currency sign followed by
			// 1,234.
			String finalRet = formatter.format(currency);
			finalRet = finalRet.replace(".", " ");
			String[] splt = finalRet.split(" ");
			if (0 < splt.length)
			{
				ret = splt[0];
			}
		}
		
		return ret;
	}
	
    /**
     * 功能描述:判断是否包含空格<br>
     * @param str
     * @return <li> true:包含
     *         <li> false:不包含
     */
	public static boolean isContainSpace(String str){
		return (str.indexOf(" ") != -1);
	}
	
	public static boolean isEmptyString(String str){
		return str == null || str.equals("");
	}
	
	/**
	 * 格式化文件大小
	 * @param lFileSize
	 * @return String
	 */
	public static String formatSize(long lFileSize)
	{
		DecimalFormat nf = new DecimalFormat("0.00");
		// Units are binary. For example, 1536 gives 1.50 KB and 1048576 gives 1.00 MB.
		if (lFileSize < 1024) 
		{
			return String.valueOf(lFileSize) + " B";
		}
		else if (lFileSize < 1024 * 1024) 
		{
			float fSize = (float)lFileSize / (float)1024;
			return nf.format(fSize) + " KB";
		}
		else if (lFileSize < 1024 * 1024 * 1024) 
		{
			float fSize = (float)lFileSize / (float)(1024 * 1024);
			return nf.format(fSize) + " MB";
		}
		else
		{
			double dFileSize = (double)lFileSize;
			double dSize = dFileSize / 1024 / 1024 / 1024; 
			return nf.format(dSize) + " GB";
		}
	}
	

	/**
	 * 转化日期格式(M月d日)
	 * @param	iTime	1351591200
	 * @return String
	 */
	public static String convertIntToCHSTimeMD(long iTime)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.CHINA);
		// iTime is in seconds since the epoch, and multiplying by 1000 gives the milliseconds Date
		// expects. The output uses the device time zone.
		String ie=sdf.format(new java.util.Date(iTime*1000));
		return ie;
	}
	
	/**
	 * 转化日期格式(M月d日，a h时m分s秒)
	 * @param	iTime	
	 * @return String
	 */
	public static String convertIntToCHSTimeMDHMS(long iTime)
	{
		// a gives the Chinese AM/PM marker, and hh gives a 12-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("M月d日，ahh时mm分ss秒", Locale.CHINA);
		String ie=sdf.format(new java.util.Date(iTime*1000));
		return ie;
	}
	
	/**
	 * 将字符串强制转换编码
	 * @param	strParam		字符串
	 * @param	strEncode		编码
	 * @return
	 */
	public static String convertString(String strParam, String strEncode)
	{
		if(isEmptyString(strParam))
		{
			return "";
		}
		
		String strRet = "";
		try
		{
			// The string is encoded with strEncode and then decoded with the platform default
			// charset. An unknown encoding yields an empty string.
			byte[] bParam = strParam.getBytes(strEncode);
			strRet = new String(bParam);
		}
		catch(Exception e)
		{
		}

		return strRet;
	}
	
	public static String convertString(String strParam)
	{
		return strParam;
    }

	/**
	 * 将字符串转换为整形数字
	 * @param	strParam
	 * @return int
	 */
	public static int convertToInt(String strParam)
	{
		// Returns -1 for empty or unparsable input, so a real "-1" cannot be told apart from a
		// failure.
		if (isEmptyString(strParam))
		{
			return CONVERT_FAIL;
		}

		int iRet = CONVERT_FAIL;
		try
		{
			iRet = Integer.parseInt(strParam);
		}
		catch(Exception e)
		{
		}

		return iRet;
	}
	
	/**
     * 字符串转小写
     * @param str
     * @return
     */
    public static String toLower(String str){
        // The default locale is used, so results depend on the device language and on any earlier
        // Locale.setDefault call.
        return str.toLowerCase(Locale.getDefault());
    }
    
    /**
     * 字符串转大写
     * @param str
     * @return
     */
    public static String toUpper(String str){
        return str.toUpperCase(Locale.getDefault());
    }
    
    /**
	 * 去掉字符串首尾的空格
	 * @param str
	 * @return 字符串
	 */
	public static String trimString(String str)
	{
		if (isEmptyString(str))
		{
			return "";
		}
		
		return str.trim();
	}

	/**
	 * After trimming, at most one strKey is removed from the start and one from the end, and the
	 * result is not trimmed again. For example, "'a b'" with key "'" gives "a b".
	 */
	public static String trimString(String str, String strKey) {
		if (isEmptyString(str)) {
			return "";
		}
		String strRet = str.trim();
		if (!isEmptyString(strKey)) {
			if (strRet.startsWith(strKey)) {
				strRet = strRet.substring(strKey.length());
			}
			if (strRet.endsWith(strKey)) {
				strRet = strRet.substring(0, strRet.length()-strKey.length());
			}
		}

		return strRet;
	}
}
