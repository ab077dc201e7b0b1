// Stand-in for Tencent's YSDK (com.tencent.ysdk): the answer of a profile query.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public Vector<PersonInfo> persons = new Vector<>();
}
