// Stand-in for the Alibaba (UC) game SDK (cn.gundam.sdk.shell): the parameters of a call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
