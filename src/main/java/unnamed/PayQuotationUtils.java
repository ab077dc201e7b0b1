/*
 * Parses a JSON array of pay methods, each holding a QuotationTable array of quotations that each
 * hold a GoodsTable array of goods, into thin PayMethod, Quotation and Goods wrappers that read
 * fields from the wrapped JSONObject on every call. The public helpers start from parsePayMethods
 * and mostly look only at the first quotation of each pay method. They turn it into flat string
 * lists: pay methods without their table, deduplicated goods summaries, or merged entries that
 * combine pay method, quotation type and goods fields through toNormalizedJson. Goods are matched
 * on GoodsID and GoodsAmount, compared as strings by isSameGoods or as ints by
 * sameGoodsIdAndAmount. JSON errors are caught and printed, so callers get empty, partial or ""
 * results rather than exceptions. Every key is taken from the fieldNames arrays by index, so
 * reordering those arrays changes the output of every method.
 */
package unnamed;

import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayQuotationUtils {

    /**
     * Returns one JSON string per pay method, holding only its top-level fields; an empty or
     * unparseable input gives an empty list.
     */
    public static List<String> buildPayMethodList(String jsonStringPayList) {
        List<String> listPayMethods = new ArrayList<>();
        if (StringUtils.isEmptyString(jsonStringPayList)) {
            return listPayMethods;
        }
        List<PayMethod> listPay = parsePayMethods(jsonStringPayList);
        for (PayMethod payMethod : listPay) {
            JSONObject jsonMethod = payMethod.json;
            // The object was freshly parsed from the input string, so removing the table alters
            // nothing the caller holds.
            jsonMethod.remove("QuotationTable");
            listPayMethods.add(jsonMethod.toString());
        }
        return listPayMethods;
    }

    /**
     * Builds compact goods JSON holding only GoodsID, GoodsName, GoodsAmount and ShownMoney from
     * each pay method's first quotation, with missing ints set to 0 and a missing name set to "".
     * Goods with the same id and amount are kept once, first occurrence first: two pay methods
     * that both offer GoodsID 5 with amount 10 yield a single entry.
     */
    public static List<String> buildGoodsList(String jsonStringPayList) {
        List<String> listGoods = new ArrayList<>();
        if (StringUtils.isEmptyString(jsonStringPayList)) {
            return listGoods;
        }
        List<PayMethod> listPay = parsePayMethods(jsonStringPayList);
        for (PayMethod payMethod : listPay) {
            Quotation quotation = payMethod.getFirstQuotation();
            if (quotation != null) {
                List<Goods> listGoods2 = quotation.getGoods();
                for (Goods goods : listGoods2) {
                    JSONObject jsonGoods = goods.json;
                    JSONObject newjson = new JSONObject();
                    try {
                        newjson.put(Goods.fieldNames[0], JSONUtils.getInt(jsonGoods, Goods.fieldNames[0], 0));
                        newjson.put(Goods.fieldNames[1], JSONUtils.getString(jsonGoods, Goods.fieldNames[1], ""));
                        newjson.put(Goods.fieldNames[2], JSONUtils.getInt(jsonGoods, Goods.fieldNames[2], 0));
                        // Index 12 is ShownMoney; fields 3 through 11, such as prices and scheme
                        // data, are not copied.
                        newjson.put(Goods.fieldNames[12], JSONUtils.getInt(jsonGoods, Goods.fieldNames[12], 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String newGoodsInfo = newjson.toString();
                    // Each check re-parses every stored string through isSameGoods, so the cost
                    // grows with the square of the number of goods.
                    if (!containsSameGoods(listGoods, newGoodsInfo)) {
                        listGoods.add(newGoodsInfo);
                    }
                }
            }
        }
        return listGoods;
    }

    /**
     * Like buildGoodsList but keeps every goods field except PayChannelID. Duplicates are found by
     * integer comparison, so a non-numeric GoodsID counts as 0 and all such goods with the same
     * amount collapse into one entry.
     */
    public static JSONArray buildGoodsArray(String jsonStringPayList) {
        JSONArray listGoods = new JSONArray();
        if (StringUtils.isEmptyString(jsonStringPayList)) {
            return listGoods;
        }
        List<PayMethod> listPay = parsePayMethods(jsonStringPayList);
        for (PayMethod payMethod : listPay) {
            Quotation quotation = payMethod.getFirstQuotation();
            if (quotation != null) {
                List<Goods> listGoods2 = quotation.getGoods();
                for (Goods goods : listGoods2) {
                    JSONObject jsonGoods = goods.json;
                    JSONObject jsonGoods2 = null;
                    try {
                        // The toString round trip yields a separate object, so the removal below
                        // leaves goods.json untouched.
                        jsonGoods2 = new JSONObject(jsonGoods.toString());
                        jsonGoods2.remove(Goods.fieldNames[11]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // jsonGoods2 stays null only if the copy threw, and such goods are skipped.
                    if (jsonGoods2 != null && !containsGoods(listGoods, jsonGoods2)) {
                        listGoods.put(jsonGoods2);
                    }
                }
            }
        }
        return listGoods;
    }

    /**
     * The input must be JSON array text whose elements are objects. If element i is not an object,
     * the catch leaves the loop: elements before i are returned and the rest are lost.
     */
    public static List<PayMethod> parsePayMethods(String jsonStringPayList) {
        List<PayMethod> listPayMethods = new ArrayList<>();
        if (StringUtils.isEmptyString(jsonStringPayList)) {
            return listPayMethods;
        }
        try {
            JSONArray jsonPayList = new JSONArray(jsonStringPayList);
            for (int i = 0; i < jsonPayList.length(); i++) {
                JSONObject t = jsonPayList.getJSONObject(i);
                PayMethod payMethod = new PayMethod(t);
                listPayMethods.add(payMethod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listPayMethods;
    }

    /**
     * Linear scan that stops at the first match; an empty list gives false.
     */
    public static boolean containsSameGoods(List<String> listGoods, String goodsInfo) {
        boolean contains = false;
        Iterator<String> it = listGoods.iterator();
        while (true) {
            if (it.hasNext()) {
                String t = it.next();
                if (isSameGoods(goodsInfo, t)) {
                    contains = true;
                    break;
                }
            } else {
                break;
            }
        }
        return contains;
    }

    /**
     * A non-object element is printed and skipped instead of ending the scan.
     */
    public static boolean containsGoods(JSONArray listGoods, JSONObject goodsInfo) {
        boolean contains = false;
        for (int i = 0; i < listGoods.length(); i++) {
            try {
                JSONObject t = listGoods.getJSONObject(i);
                if (sameGoodsIdAndAmount(t, goodsInfo)) {
                    contains = true;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contains;
    }

    /**
     * Missing or non-numeric values read as 0, so two goods that both lack GoodsID and GoodsAmount
     * count as the same.
     */
    public static boolean sameGoodsIdAndAmount(JSONObject jsonGoods1, JSONObject jsonGoods2) {
        if (jsonGoods1.optInt(Goods.fieldNames[0], 0) == jsonGoods2.optInt(Goods.fieldNames[0], 0) && jsonGoods1.optInt(Goods.fieldNames[2], 0) == jsonGoods2.optInt(Goods.fieldNames[2], 0)) {
            return true;
        }
        return false;
    }

    /**
     * Takes two JSON strings and compares GoodsID and GoodsAmount as strings; missing keys default
     * to "", so two strings lacking both keys match.
     */
    public static boolean isSameGoods(String jsonStrPayGoodsInfo, String jsonStrPayGoodsInfo2) {
        String cp_goodsid1 = JSONUtils.getString(jsonStrPayGoodsInfo, "GoodsID", "");
        String cp_goodsamount1 = JSONUtils.getString(jsonStrPayGoodsInfo, "GoodsAmount", "");
        String cp_goodsid2 = JSONUtils.getString(jsonStrPayGoodsInfo2, "GoodsID", "");
        String cp_goodsamount2 = JSONUtils.getString(jsonStrPayGoodsInfo2, "GoodsAmount", "");
        if (cp_goodsid1.equals(cp_goodsid2) && cp_goodsamount1.equals(cp_goodsamount2)) {
            return true;
        }
        return false;
    }

    /**
     * Removes MoneyRate and PayChannelID from the goods of every quotation, not just the first,
     * and returns the re-serialised array. getJSONArray is strict, so one pay method without
     * QuotationTable or one quotation without GoodsTable makes the whole call return "", unlike
     * the lenient wrapper getters.
     */
    public static String stripGoodsFields(String fullPricePayList) {
        try {
            JSONArray jsonPayList = new JSONArray(fullPricePayList);
            for (int i = 0; i < jsonPayList.length(); i++) {
                JSONObject payMethod = jsonPayList.getJSONObject(i);
                JSONArray jsonTable = payMethod.getJSONArray(PayMethod.fieldNames[2]);
                for (int j = 0; j < jsonTable.length(); j++) {
                    JSONObject jsonQuotation = jsonTable.getJSONObject(j);
                    JSONArray array = jsonQuotation.getJSONArray(Quotation.fieldNames[1]);
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject jsonGoods = array.getJSONObject(k);
                        jsonGoods.remove(Goods.fieldNames[6]);
                        jsonGoods.remove(Goods.fieldNames[11]);
                    }
                }
            }
            return jsonPayList.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * For each pay method, finds the first goods in its first quotation that matches
     * jsonStrPayGoodsInfo by id and amount, and adds one flattened entry. The result has at most
     * one entry per pay method.
     */
    public static List<String> matchGoodsEntries(String fullPricePayList, String jsonStrPayGoodsInfo) {
        List<String> listGoods = new ArrayList<>();
        if (StringUtils.isEmptyString(fullPricePayList)) {
            return listGoods;
        }
        List<PayMethod> listPay = parsePayMethods(fullPricePayList);
        for (PayMethod payMethod : listPay) {
            Quotation quotation = payMethod.getFirstQuotation();
            if (quotation != null) {
                String payMethodId = payMethod.getPayMethodId();
                String payMethodName = payMethod.getPayMethodName();
                String quotationType = quotation.getQuotationType();
                List<Goods> listGoods2 = quotation.getGoods();
                for (Goods goods : listGoods2) {
                    if (isSameGoods(jsonStrPayGoodsInfo, goods.json.toString())) {
                        Map<String, String> mapEntry = new HashMap<>();
                        mapEntry.put(PayMethod.fieldNames[0], payMethodId);
                        mapEntry.put(PayMethod.fieldNames[1], payMethodName);
                        mapEntry.put(Quotation.fieldNames[0], quotationType);
                        mapEntry.put(Goods.fieldNames[0], goods.getField(Goods.fieldNames[0]));
                        mapEntry.put(Goods.fieldNames[1], goods.getField(Goods.fieldNames[1]));
                        mapEntry.put(Goods.fieldNames[2], goods.getField(Goods.fieldNames[2]));
                        mapEntry.put(Goods.fieldNames[3], goods.getField(Goods.fieldNames[3]));
                        mapEntry.put(Goods.fieldNames[4], goods.getField(Goods.fieldNames[4]));
                        mapEntry.put(Goods.fieldNames[5], goods.getField(Goods.fieldNames[5]));
                        mapEntry.put(Goods.fieldNames[7], goods.getField(Goods.fieldNames[7]));
                        mapEntry.put(Goods.fieldNames[8], goods.getField(Goods.fieldNames[8]));
                        mapEntry.put(Goods.fieldNames[9], goods.getField(Goods.fieldNames[9]));
                        mapEntry.put(Goods.fieldNames[10], goods.getField(Goods.fieldNames[10]));
                        // MoneyRate and PayChannelID are included here, unlike getPayMethodEntries
                        // and getMatchingEntry; ShownMoney is never included.
                        mapEntry.put(Goods.fieldNames[6], goods.getField(Goods.fieldNames[6]));
                        mapEntry.put(Goods.fieldNames[11], goods.getField(Goods.fieldNames[11]));
                        String entryInfo = toNormalizedJson(mapEntry);
                        listGoods.add(entryInfo);
                        // Stops after the first match, so a second goods with the same id and
                        // amount in the same quotation is ignored.
                        break;
                    }
                }
            }
        }
        return listGoods;
    }

    /**
     * Turns the string map into JSON, then rewrites selected keys as ints through optInt; strings
     * such as GoodsName stay strings. A missing or non-numeric value becomes 0, and a key absent
     * from the map is added as 0: a map with PayMethodID "12" and no MoneyRate gives
     * "PayMethodID":12 and "MoneyRate":0. A null map gives an empty object.
     */
    public static String toNormalizedJson(Map<String, String> map) {
        if (map == null) {
            return new JSONObject().toString();
        }
        JSONObject json = new JSONObject(map);
        try {
            json.put(PayMethod.fieldNames[0], json.optInt(PayMethod.fieldNames[0]));
            json.put(Quotation.fieldNames[0], json.optInt(Quotation.fieldNames[0]));
            json.put(Goods.fieldNames[0], json.optInt(Goods.fieldNames[0]));
            json.put(Goods.fieldNames[2], json.optInt(Goods.fieldNames[2]));
            json.put(Goods.fieldNames[3], json.optInt(Goods.fieldNames[3]));
            json.put(Goods.fieldNames[5], json.optInt(Goods.fieldNames[5]));
            json.put(Goods.fieldNames[7], json.optInt(Goods.fieldNames[7]));
            json.put(Goods.fieldNames[9], json.optInt(Goods.fieldNames[9]));
            json.put(Goods.fieldNames[6], json.optInt(Goods.fieldNames[6]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns one entry for each goods in the first quotation of the first pay method whose id
     * equals payMethodId. A matching pay method without quotations is passed over and the search
     * goes on; a null payMethodId matches nothing.
     */
    public static List<String> getPayMethodEntries(String jsonPayStrList, String payMethodId) {
        List<String> listInfo = new ArrayList<>();
        if (StringUtils.isEmptyString(jsonPayStrList)) {
            return listInfo;
        }
        List<PayMethod> listPay = parsePayMethods(jsonPayStrList);
        for (PayMethod payMethod : listPay) {
            if (payMethod.getPayMethodId().equals(payMethodId)) {
                Quotation quotation = payMethod.getFirstQuotation();
                if (quotation != null) {
                    String payname = payMethod.getPayMethodName();
                    String quotation_type = quotation.getQuotationType();
                    List<Goods> listGoods = quotation.getGoods();
                    for (Goods goods : listGoods) {
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put(PayMethod.fieldNames[0], payMethodId);
                        resultMap.put(PayMethod.fieldNames[1], payname);
                        resultMap.put(Quotation.fieldNames[0], quotation_type);
                        resultMap.put(Goods.fieldNames[0], goods.getField(Goods.fieldNames[0]));
                        resultMap.put(Goods.fieldNames[1], goods.getField(Goods.fieldNames[1]));
                        resultMap.put(Goods.fieldNames[2], goods.getField(Goods.fieldNames[2]));
                        resultMap.put(Goods.fieldNames[3], goods.getField(Goods.fieldNames[3]));
                        resultMap.put(Goods.fieldNames[4], goods.getField(Goods.fieldNames[4]));
                        resultMap.put(Goods.fieldNames[5], goods.getField(Goods.fieldNames[5]));
                        resultMap.put(Goods.fieldNames[7], goods.getField(Goods.fieldNames[7]));
                        resultMap.put(Goods.fieldNames[8], goods.getField(Goods.fieldNames[8]));
                        resultMap.put(Goods.fieldNames[9], goods.getField(Goods.fieldNames[9]));
                        // MoneyRate is not put here, yet toNormalizedJson adds it as 0, so every
                        // entry carries "MoneyRate":0.
                        resultMap.put(Goods.fieldNames[10], goods.getField(Goods.fieldNames[10]));
                        String strInfo = toNormalizedJson(resultMap);
                        listInfo.add(strInfo);
                    }
                    // Leaves after the first matching pay method that has a quotation, so later
                    // methods with the same id are ignored.
                    break;
                }
            }
        }
        return listInfo;
    }

    /**
     * Returns the merged entry for the goods that matches payStrGoodsInfo under the given pay
     * method, or "" when the list or id is empty or nothing matches. Unlike getPayMethodEntries,
     * the outer loop does not stop, so when several pay methods share the id, the last one with a
     * match wins.
     */
    public static String getMatchingEntry(String jsonPayStrList, String payMethodId, String payStrGoodsInfo) {
        String strInfo = "";
        if (StringUtils.isEmptyString(jsonPayStrList) || StringUtils.isEmptyString(payMethodId)) {
            return "";
        }
        List<PayMethod> listPay = parsePayMethods(jsonPayStrList);
        for (PayMethod payMethod : listPay) {
            if (payMethod.getPayMethodId().equals(payMethodId)) {
                String payname = payMethod.getPayMethodName();
                Quotation quotation = payMethod.getFirstQuotation();
                if (quotation == null) {
                    continue;
                }
                String quotation_type = quotation.getQuotationType();
                List<Goods> listGoods = quotation.getGoods();
                for (Goods goods : listGoods) {
                    if (isSameGoods(payStrGoodsInfo, goods.json.toString())) {
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put(PayMethod.fieldNames[0], payMethodId);
                        resultMap.put(PayMethod.fieldNames[1], payname);
                        resultMap.put(Quotation.fieldNames[0], quotation_type);
                        resultMap.put(Goods.fieldNames[0], goods.getField(Goods.fieldNames[0]));
                        resultMap.put(Goods.fieldNames[1], goods.getField(Goods.fieldNames[1]));
                        resultMap.put(Goods.fieldNames[2], goods.getField(Goods.fieldNames[2]));
                        resultMap.put(Goods.fieldNames[3], goods.getField(Goods.fieldNames[3]));
                        resultMap.put(Goods.fieldNames[4], goods.getField(Goods.fieldNames[4]));
                        resultMap.put(Goods.fieldNames[5], goods.getField(Goods.fieldNames[5]));
                        resultMap.put(Goods.fieldNames[7], goods.getField(Goods.fieldNames[7]));
                        resultMap.put(Goods.fieldNames[8], goods.getField(Goods.fieldNames[8]));
                        resultMap.put(Goods.fieldNames[9], goods.getField(Goods.fieldNames[9]));
                        resultMap.put(Goods.fieldNames[10], goods.getField(Goods.fieldNames[10]));
                        strInfo = toNormalizedJson(resultMap);
                        // Stops only the goods scan within this quotation; the pay method loop
                        // carries on.
                        break;
                    }
                }
            }
        }
        return strInfo;
    }

    /**
     * Wraps one pay method object; fieldNames holds its keys, with index 2 naming the quotation
     * array.
     */
    public static class PayMethod {
        public static String[] fieldNames = {"PayMethodID", "PayMethodName", "QuotationTable"};
        public JSONObject json;

        public PayMethod(JSONObject json) {
            this.json = json;
        }

        public String getPayMethodId() {
            if (this.json == null) {
                return "";
            }
            return JSONUtils.getString(this.json, fieldNames[0], "");
        }

        public String getPayMethodName() {
            if (this.json == null) {
                return "";
            }
            return JSONUtils.getString(this.json, fieldNames[1], "");
        }

        /**
         * A missing or non-array QuotationTable is printed and gives an empty list; a non-object
         * element ends the loop, keeping the quotations before it.
         */
        public List<Quotation> getQuotations() {
            List<Quotation> listQuotations = new ArrayList<>();
            if (this.json == null) {
                return listQuotations;
            }
            try {
                JSONArray jsonArrayQuotation = this.json.getJSONArray(fieldNames[2]);
                for (int i = 0; i < jsonArrayQuotation.length(); i++) {
                    JSONObject t = jsonArrayQuotation.getJSONObject(i);
                    Quotation quotation = new Quotation(t);
                    listQuotations.add(quotation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return listQuotations;
        }

        /**
         * Wraps the whole table on every call and keeps only index 0; returns null when there are
         * no quotations, which every caller in this class checks.
         */
        public Quotation getFirstQuotation() {
            Quotation quotation = null;
            List<Quotation> listQuotation = getQuotations();
            if (!listQuotation.isEmpty()) {
                quotation = listQuotation.get(0);
            }
            return quotation;
        }
    }

    /**
     * Wraps one quotation; index 1 of fieldNames names its goods array.
     */
    public static class Quotation {
        public static String[] fieldNames = {"QuotationType", "GoodsTable"};
        public JSONObject json;

        public String getQuotationType() {
            if (this.json == null) {
                return "";
            }
            return JSONUtils.getString(this.json, fieldNames[0], "");
        }

        public Quotation(JSONObject json) {
            this.json = json;
        }

        /**
         * Same lenient parsing as getQuotations: a missing table gives an empty list, and a bad
         * element ends the list early.
         */
        public List<Goods> getGoods() {
            List<Goods> goodsList = new ArrayList<>();
            if (this.json == null) {
                return goodsList;
            }
            try {
                JSONArray jsonArrayGoods = this.json.getJSONArray(fieldNames[1]);
                for (int i = 0; i < jsonArrayGoods.length(); i++) {
                    JSONObject t = jsonArrayGoods.getJSONObject(i);
                    Goods goods = new Goods(t);
                    goodsList.add(goods);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return goodsList;
        }
    }

    public static class Goods {
        /**
         * Index 6, MoneyRate, and index 11, PayChannelID, are the fields stripGoodsFields removes;
         * index 12, ShownMoney, is read only by buildGoodsList.
         */
        public static String[] fieldNames = {"GoodsID", "GoodsName", "GoodsAmount", "MoneyType", "MoneyName", "MoneyAmount", "MoneyRate", "ECASchemeID", "ECASchemeContent", "AppSchemeID", "AppSchemeContent", "PayChannelID", "ShownMoney"};
        public JSONObject json;

        /**
         * Returns "" for a null json, an empty field name or a missing key.
         */
        public String getField(String fieldName) {
            if (this.json == null || StringUtils.isEmptyString(fieldName)) {
                return "";
            }
            return JSONUtils.getString(this.json, fieldName, "");
        }

        public Goods(JSONObject json) {
            this.json = json;
        }

        /**
         * Stricter than isSameGoods: GoodsID, GoodsAmount, MoneyType and MoneyAmount must all be
         * equal as strings, with missing keys read as "".
         */
        public boolean matchesGoods(JSONObject jsonGoodsInfo) {
            String cp_goodsid1 = JSONUtils.getString(jsonGoodsInfo, fieldNames[0], "");
            String cp_goodsamount1 = JSONUtils.getString(jsonGoodsInfo, fieldNames[2], "");
            String cp_moneytype1 = JSONUtils.getString(jsonGoodsInfo, fieldNames[3], "");
            String cp_moneyamount1 = JSONUtils.getString(jsonGoodsInfo, fieldNames[5], "");
            String cp_goodsid2 = getField(fieldNames[0]);
            String cp_goodsamount2 = getField(fieldNames[2]);
            String cp_moneytype2 = getField(fieldNames[3]);
            String cp_moneyamount2 = getField(fieldNames[5]);
            if (cp_goodsid1.equals(cp_goodsid2) && cp_goodsamount1.equals(cp_goodsamount2) && cp_moneytype1.equals(cp_moneytype2) && cp_moneyamount1.equals(cp_moneyamount2)) {
                return true;
            }
            return false;
        }
    }
}
