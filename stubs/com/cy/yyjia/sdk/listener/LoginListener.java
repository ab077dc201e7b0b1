// Stand-in for the Douyu live (yyjia) game SDK (com.cy.yyjia.sdk): the sign-in result.
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onSuccess();

    void onError(String msg);

    void onCancel();
}
