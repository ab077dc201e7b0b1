/*
 * Common base for share payloads, holding the title, description, thumbnail, topic and section
 * fields that every subclass extends with its own content and repeats in its own toString output.
 */
package cn.jj.share.shareobject;

/**
* 分享数据结构定义
* 
*/
public class TKShareMessageObject {

    /** 数据的标题*/
    public String title;
    
    /** 数据描述*/
    public String descr;
    
    /** sdcard上的图片的path/bitmap
     * 
     * 当后续要分享的类型为纯文本时，该项不生效，可为null
     */
    public Object thumb;

    /** 话题（微博超话名称）*/
    public String hashTag;

    /** 版块（微博超话版块名称）*/
    public String section;
    
    @Override
    public String toString() {
        // The string fields are printed in quotes, but thumb is not, since it may hold either a
        // path or a bitmap.
        return "TKShareMessageObject{" +
                "title='" + title + '\'' +
                ", descr='" + descr + '\'' +
                ", thumb=" + thumb +
                ", hashTag='" + hashTag + '\'' +
                ", section='" + section + '\'' +
                '}';
    }
}
