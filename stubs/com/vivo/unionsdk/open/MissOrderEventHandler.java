// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): receives the paid orders whose completion was never reported.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List orderResultInfos);
}
