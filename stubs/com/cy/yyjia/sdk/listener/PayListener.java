// Stand-in for the Douyu live (yyjia) game SDK (com.cy.yyjia.sdk): the pay result.
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onSuccess(String status, String cpOrderId);

    void onError();

    void onCancel();
}
