/*
 * Maps an integer channel type to a ChannelInterface implementation by loading the implementation
 * class by its fully qualified name through reflection, so only the class actually requested is
 * resolved at runtime. The single static method createChannel is the whole entry point. A switch
 * on the code picks a class from one of three packages (merged, offline or online), creates it
 * with its no-arg constructor and casts it to ChannelInterface. A code with no case is logged and
 * answered with null, so callers must handle both a thrown Exception and a null result.
 */
package unnamed;

import android.util.Log;

/**
 * Has no fields and needs no instance; all work happens in the static createChannel, which
 * resolves the class name again on every call.
 */
public class ChannelFactory {
	/**
	 * Any reflection failure reaches the caller as an Exception. A missing class gives
	 * ClassNotFoundException, and a class without an accessible no-arg constructor fails in
	 * newInstance. A class that does not implement ChannelInterface fails with ClassCastException. Each
	 * call creates a new instance.
	 */
	public static ChannelInterface createChannel(int type) throws Exception {
		// The codes are neither contiguous nor sorted. Java allows each label only once in a
		// switch, so the order of the cases never changes which class a code selects; a new code
		// can go anywhere but must not reuse an existing label.
		switch (type) {
		// Codes below 100 select classes from the merged or offline packages. Codes of 100 and
		// above select online classes, except 131, 132 and 151, which select merged ones. For
		// example, 3 and 15 go to merged classes, 8 and 13 to offline ones, and 108 and 113 to
		// online ones.
		case 12:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.merged.TKMergedChannelSamsung")
					.newInstance();
		case 1:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.offline.TKOfflineChannelOppo")
					.newInstance();
		case 2:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.offline.TKOfflineChannelVivo")
					.newInstance();
		case 3:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.merged.TKMergedChannelHuaWei")
					.newInstance();
		case 101:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.online.TKOnlineChannelOppo")
					.newInstance();
		// Code 150 names the same class as 101, so the two codes are aliases. Each call still
		// returns a separate new instance.
		case 150:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.online.TKOnlineChannelOppo")
					.newInstance();
		case 4:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.merged.TKMergedChannelXiaoMi")
					.newInstance();
		// Code 131 is an alias of 4 and loads the same merged class.
		case 131:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.merged.TKMergedChannelXiaoMi")
					.newInstance();
		case 6:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.offline.TKOfflineChannelJinLi")
					.newInstance();
		case 7:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.merged.TKMergedChannelYYB")
					.newInstance();
		// Code 20 is an alias of 7 and loads the same merged class.
		case 20:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.merged.TKMergedChannelYYB")
					.newInstance();
		case 100:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelRalleVia")
					.newInstance();
		case 8:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.offline.TKOfflineChannelMeizu")
					.newInstance();
		case 108:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelMeizu")
					.newInstance();
		case 10:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.offline.TKOfflineChannelBaidu")
					.newInstance();
		case 110:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelBaidu")
					.newInstance();
		case 15:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.merged.TKMergedChannel360")
					.newInstance();
		case 102:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelVivo")
					.newInstance();
		case 13:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.offline.TKOfflineChannelSoGou")
					.newInstance();

		case 113:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelSoGou")
					.newInstance();
		case 114:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannel4399")
					.newInstance();
		case 135:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannel233")
					.newInstance();
		case 136:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelDouyuZB")
					.newInstance();

		case 138:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelToutiao")
					.newInstance();
		case 142:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelDouyinZB")
					.newInstance();
		// Code 155 names a different class from 142 (its name ends in an extra Y), so these two
		// codes are not aliases.
		case 155:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelDouyinZBY")
					.newInstance();
		case 147:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelHeiSha")
					.newInstance();

		case 106:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelJinLi")
					.newInstance();

		case 116:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelNubia")
					.newInstance();

		case 149:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelKuaiShou")
					.newInstance();

		case 154:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelOppoyj")
					.newInstance();

		case 132:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.merged.TKMergedChannelZiYun")
					.newInstance();

		case 133:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelDouyu")
					.newInstance();

		case 152:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelHuYa")
					.newInstance();

		case 153:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelHonor")
					.newInstance();
		case 151:
			return (ChannelInterface) Class
					.forName("cn.jj.channel.separate.merged.TKMergedChannelYYBSPA")
					.newInstance();

		case 130:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelVivoAD")
					.newInstance();

		case 129:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelBiLiBiLi")
					.newInstance();

		case 128:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelGameDog")
					.newInstance();

		case 127:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelYinLian")
					.newInstance();

		case 126:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelLuDaShi")
					.newInstance();

		case 125:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelZhuoYi")
					.newInstance();

		case 124:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelSmartisan")
					.newInstance();

		case 123:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelBaiduHudie")
					.newInstance();

		case 122:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelHuLuXia")
					.newInstance();

		case 121:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelMuMu")
					.newInstance();

		case 109:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelALi")
					.newInstance();

		case 111:
			return (ChannelInterface) Class.forName(
					"cn.jj.channel.separate.online.TKOnlineChannelLenovo")
					.newInstance();

		// An unmapped code such as 5 or 9 does not throw. It only logs under the TK_ChannelFactory
		// tag and returns null, so the caller must check the result before using it.
		default:
			Log.e("TK_ChannelFactory", "this type (" + type + ") is no define!");
			return null;
		}
	}
}
