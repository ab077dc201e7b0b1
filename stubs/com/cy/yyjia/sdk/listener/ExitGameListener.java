// Stand-in for the Douyu live (yyjia) game SDK (com.cy.yyjia.sdk): the exit dialog's result.
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {
    void onSuccess();

    void onCancel();
}
