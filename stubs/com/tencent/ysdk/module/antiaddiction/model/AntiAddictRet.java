// Stand-in for Tencent's YSDK (com.tencent.ysdk): an anti-addiction instruction.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int modal;
    public int type;
    public String title = "";
    public String content = "";
    public String url = "";
}
