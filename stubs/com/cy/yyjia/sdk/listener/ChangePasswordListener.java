// Stand-in for the Douyu live (yyjia) game SDK (com.cy.yyjia.sdk): a password change.
package com.cy.yyjia.sdk.listener;

public interface ChangePasswordListener {
    void onSuccess();

    void onError();
}
