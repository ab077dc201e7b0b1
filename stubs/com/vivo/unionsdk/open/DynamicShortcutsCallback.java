// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the state of the launcher shortcuts after a change.
package com.vivo.unionsdk.open;

public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int status);
}
