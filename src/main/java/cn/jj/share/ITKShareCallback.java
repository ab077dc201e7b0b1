package cn.jj.share;

/**
 * 分享事件回调接口
 */

public interface ITKShareCallback {

	/** 分享成功 */
	public int ITKShareCallback_Code_Success = 0;

	/** 分享结果未知 */
	public int ITKShareCallback_Code_Unknown = 1;

	/** 客户端取消分享*/
	public int ITKShareCallback_Code_UserCancel = 2;

	/** 当前平台不支持这种分享*/
	public int ITKShareCallback_Code_Unsupport = 3;

	/** 发送失败*/
	public int ITKShareCallback_Code_SendFail = 4;

	/** 缺失分享图片或分享图片不存在*/
	public int ITKShareCallback_Code_ImageError = 5;

	/** 输入参数错误*/
	public int ITKShareCallback_Code_ParamError = 6;

	/** 无权限*/
	public int ITKShareCallback_Code_NoPermission = 7;

	/** 成功，结果未知*/
	public int ITKShareCallback_Code_ResultUnknown = 8;

	/**
	 * 回调接口
	 * @param iResult 事件返回码
	 */
	public void onShareResult(int iResult);
}
