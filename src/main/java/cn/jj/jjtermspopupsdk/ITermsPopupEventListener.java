package cn.jj.jjtermspopupsdk;

//sdk使用者需要继承该接口并实现相关底层逻辑
public interface ITermsPopupEventListener {
	/**
	 * @param code 事件结果的code值
	 * @param msg 返回的结果信息
	 */
	void onResult(int code, String msg);
}
