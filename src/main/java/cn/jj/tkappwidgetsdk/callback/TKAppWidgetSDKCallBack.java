package cn.jj.tkappwidgetsdk.callback;

/**
 * Result sink for createTKAppWidget. Code 1 is also sent when no manager exists.
 */
public interface TKAppWidgetSDKCallBack {
	/**
	 * 消息响应
	 * @param resCode 0成功，1失败
	 * @param data 附加信息
	 */
	void onMsgResp(int resCode, String data);
}
