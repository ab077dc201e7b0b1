/*
 * Video share payload holding a local video file path alongside the common message fields;
 * toString lists the path first, without quotes.
 */
package cn.jj.share.shareobject;

/**
 * 分享视频消息类型
 * 如果只是分享文本，一般不用该结构。
 *
 */

public class TKShareVideoObject extends TKShareMessageObject {

	/** 视频文件的本地路径*/
	public String videoPath;

	@Override
	public String toString() {
		return "TKShareVideoObject{" +
				"videoPath=" + videoPath +
				", title='" + title + '\'' +
				", descr='" + descr + '\'' +
				", thumb=" + thumb +
				", hashTag='" + hashTag + '\'' +
				", section='" + section + '\'' +
				'}';
	}
}
