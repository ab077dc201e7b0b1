/*
 * Plain-text share payload; the Weibo activity sends its text field alone as the post body and
 * ignores the title and description.
 */
package cn.jj.share.shareobject;

/**
 * 文本消息数据结构定义
 * 如果只分享文本，用该消息结构
 * 
 */
public class TKShareTextObject extends TKShareMessageObject {

    /** 分享的文字*/
    public String text;

    @Override
    public String toString() {
        return "TKShareTextObject{" +
                "text='" + text + '\'' +
                ", title='" + title + '\'' +
                ", descr='" + descr + '\'' +
                ", thumb=" + thumb +
                ", hashTag='" + hashTag + '\'' +
                ", section='" + section + '\'' +
                '}';
    }
}
