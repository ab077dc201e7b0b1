/*
 * Channel implementation whose login and pay calls return without any action and whose isSupport
 * reports every feature as unsupported.
 */
package cn.jj.channel.separate.online;

import android.app.Activity;

import cn.jj.channel.def.TKChannelSupportTypeEnum;

import unnamed.ChannelAbstract;

public class TKOnlineChannelRalleVia extends ChannelAbstract {
    @Override
    public void channelLogin(Activity activity, int login) {

    }

    @Override
    public void doPay(Activity activity, String payParams, int payType) {

    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {

        return false;
    }

}
