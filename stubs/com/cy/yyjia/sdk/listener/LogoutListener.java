// Stand-in for the Douyu live (yyjia) game SDK (com.cy.yyjia.sdk): the logout result.
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {
    void onSuccess();

    void onError();

    void onCancel();
}
