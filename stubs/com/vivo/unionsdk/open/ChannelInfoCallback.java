// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): the answer to getChannelInfo.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
