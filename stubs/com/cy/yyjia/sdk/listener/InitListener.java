// Stand-in for the Douyu live (yyjia) game SDK (com.cy.yyjia.sdk): the init result.
package com.cy.yyjia.sdk.listener;

public interface InitListener {
    void onSuccess();

    void onError(String msg);
}
