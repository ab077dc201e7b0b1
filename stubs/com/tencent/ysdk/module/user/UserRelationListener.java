// Stand-in for Tencent's YSDK (com.tencent.ysdk): the answer of a profile query.
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet ret);
}
