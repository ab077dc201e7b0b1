/*
 * Validates a doPay order string in three steps: it must not be empty, must parse as a JSON object
 * and must have a non-empty ProductID. The first step that fails sets errMsg and returns false,
 * and on success errMsg is left untouched. The other entry points take the same arguments and
 * return checkOrderParam's result.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.StringUtils;

/**
 * Checks the order parameters the game hands to doPay: a JSON object naming the product it buys
 * (ProductID). On failure errMsg says why. The channels call it under several names; each
 * delegates to checkOrderParam.
 */
public class ParamChecker {

    public static boolean checkOrderParam(String param, Ref<String> errMsg) {
        if (StringUtils.isEmptyString(param)) {
            // errMsg must be non-null, since each failing step writes to it.
            errMsg.set("param is empty");
            return false;
        }
        try {
            // For example, {"ProductID":""} and {"Price":1} both fail here, because optString
            // gives "" for a missing key.
            if (StringUtils.isEmptyString(new JSONObject(param).optString("ProductID"))) {
                errMsg.set("ProductID is empty");
                return false;
            }
        } catch (JSONException e) {
            // Also reached for text that is not a JSON object, such as "[1]".
            errMsg.set("param is not a json object");
            return false;
        }
        return true;
    }

    public static boolean checkJsonParam(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean checkParam(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean checkParams(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean checkPayAmount(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean checkPayParam(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean checkPayParams(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean checkProductParam(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean checkStringParam(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
    public static boolean isValidParam(String param, Ref<String> errMsg) { return checkOrderParam(param, errMsg); }
}
