/*
 * Joins a list of strings into one string and splits it back, using one separator shared by both
 * directions and changeable at runtime.
 */
package cn.jj.sdkcomtools.utils;

import java.util.ArrayList;

public class StringArrayListUtil {

    // 分隔符
    private static final String SEPARATOR = "<&~#>";
    /**
     * Shared by every caller, so changing it makes earlier joined strings split wrongly; split
     * reads it as a regex, so a value such as "|" needs escaping.
     */
    public static String curSpt = SEPARATOR;

    /**
     *
     * 功能描述:把StringArrayList转换成String 一个字串
     *
     * @param stringList
     * @return
     */
    public static String arrayToString(ArrayList<String> stringList) {
        // An empty list returns null, not an empty string; a null list throws.
        int i, nArySize = stringList.size();
        String resultString = null;

        for (i = 0; i < nArySize; i++) {
            if (i == 0) {
                resultString = stringList.get(i);
            } else {
                resultString += curSpt;
                resultString += stringList.get(i);
            }
        }
        return resultString;
    }


    public static String getSeparator() {
        return curSpt;
    }

    public static void setSeparator(String separator) {
        StringArrayListUtil.curSpt = separator;
    }

    /**
     * 功能描述:判断str是否为空
     *
     * @param str
     *            待判断的str
     * @return str为空，返回true，否则，返回false
     */
    public static boolean strIsEmpty(String str) {
        return ((null == str) || (str.length() == 0));
    }

    /**
     *
     * 功能描述:把一个以分隔符分隔的字串转换成StringArrayList,此函数不会实现字串内容翻译
     *
     * @param stringContent
     * @return
     */
    public static ArrayList<String> stringToArray(String stringContent) {
        ArrayList<String> resultList = new ArrayList<String>();
        // 判断内容是否为空
        if (strIsEmpty(stringContent)) {
            return resultList;
        }
        // split drops trailing empty items, so ["a", ""] joins to "a<&~#>" and splits back to just
        // ["a"].
        String[] itemArray = stringContent.split(curSpt);
        for (String item : itemArray) {
            resultList.add(item);
        }
        return resultList;
    }
}
