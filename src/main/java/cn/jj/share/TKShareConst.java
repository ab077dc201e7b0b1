package cn.jj.share;

/**
 * 分享平台常量
 *
 */

public class TKShareConst {
	/**
	 * 微信朋友圈分享的平台码
	 */
	public final static int TKSharePlatformType_WechatTimeLine = 3;

	/**
	 * 微信好友分享的平台码
	 */
	public final static int TKSharePlatformType_WechatSession = 2;

	/**
	 * 微博分享平台码
	 */
	public final static int TKSharePlatformType_Sina = 1;

	/**
	 * QQ分享平台码
	 */
	public final static int TKSharePlatformType_QQ = 4;

	/**
	 * QQ空间分享平台码
	 */
	public final static int TKSharePlatformType_Qzone = 5;


	/**
	 * 抖音分享平台码
	 */
	public final static int TKSharePlatformType_Douyin = 6;

	/**
	 * 抖音朋友分享平台码
	 */
	public final static int TKSharePlatformType_DouyinFriends = 7;

	/**
	 * TapTap分享平台码
	 */
	public final static int TKSharePlatformType_TapTap = 8;

    /**
     * 系统分享平台码
     */
    public final static int TKSharePlatformType_System = 0;
}
