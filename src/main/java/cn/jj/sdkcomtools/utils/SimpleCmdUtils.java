package cn.jj.sdkcomtools.utils;

import cn.jj.sdkcomtools.utils.Container.StringPair;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 常用带参数简单指令组合/解析工具<br/>
 * 支持指令解析的参数形式: 参数1=数值;参数2=数值;<br/>
 * 可以根据需要新增其他指令格式
 */
public class SimpleCmdUtils {
	/**
	 * 将传入的map以分号封装成指令串
	 */
	public static String createCommand(Map<String, String> cmdMap){
		return createParams(cmdMap, ";", "=");
	}

	/**
	 * 将传入的map以传入的分隔符封装串
	 * @param map 数据对
	 * @param paramSeperator 不同的key:value对之间的分隔符设置
	 * @param kvSeperator kv之间的分隔符设置
	 * @return 返回遵循传入格式的字符串
	 */
	public static String createParams(Map<String, String> map, String paramSeperator, String kvSeperator){
		String params = null;
		if(map != null && !StringUtils.isEmptyString(paramSeperator) && !StringUtils.isEmptyString(kvSeperator)){
			params = "";
			for(String kStr : map.keySet()){
				String vStr = map.get(kStr);
				params += kStr + kvSeperator + vStr + paramSeperator; 
			}
		}
		return params;
	}
	
	/**
	 * 获取指令参数表中的参数
	 * @param pm 指令参数表
	 * @param key 要获取数值的key值
	 * @param defVal 如果拿不到key值，就返回该默认值
	 * @return 具体key值对应的数值或该默认数值
	 */
	public static String getMapValue(Map<String, String> pm, String key, String defVal){
		String ret = defVal;
		if(pm != null){
			if(pm.containsKey(key)){
				ret = pm.get(key);
			}
		}
		return ret;
	}
	
	/**
	 * 判断字符串是否是指令串
	 * @param cmdStr 需要判断的字符串内容
	 * @param cmd 具体的指令存储常量
	 * @return 传入的字符串是否包含指令内容
	 */
	public static boolean isCommand(String cmdStr, String cmd){
		boolean ret = false;
		if(cmdStr != null && cmd != null){
			ret = cmdStr.contains(cmd);
		}
		return ret;
	}

	/**
	 * 将传入的指令串解析成map
	 * @param cmdStr 传入的指令串
	 * @return 返回解析后的参数表
	 */
	public static Map<String, String> parseCommand(String cmdStr){
		return parseParams(cmdStr, ";", "=");
	}

	/**
	 * 将传入的指令串解析成map
	 * @param cmdStr 传入的指令串
	 * @param paramSeperator 不同的key:value对之间的分隔符设置
	 * @param kvSeperator kv之间的分隔符设置
	 * @return 返回解析后的参数表
	 */
	public static Map<String, String> parseParams(String cmdStr, String paramSeperator, String kvSeperator){
		Map<String, String> paramMaps = null;
		if(!StringUtils.isEmptyString(cmdStr) && !StringUtils.isEmptyString(paramSeperator) && !StringUtils.isEmptyString(kvSeperator)){
			paramMaps = new HashMap<String, String>();
			String[] params = cmdStr.split(Pattern.quote(paramSeperator));
			if(params != null){
				for(String pv : params){
					int kiv = pv.indexOf(kvSeperator);
					if(kiv > 0){
						paramMaps.put(pv.substring(0, kiv), pv.substring(kiv+kvSeperator.length()));
					}
				}
			}
		}
		return paramMaps;
	}

	/**
	 * 将StringPair封装的传入键值对组合成指令串
	 * @param skps 指令序列
	 * @return 返回分好的指令串
	 */
	public static String createCommand(StringPair ... skps){
		return createParams(";", "=", skps);
	}

	/**
	 * 将传入的StringPair按照规定的分隔条件拼接起来
	 * @return 返回拼接好的字段串
	 */
	public static String createCommand(StringPair skps){
		return createCommand(new StringPair[]{skps});
	}

	/**
	 * 将传入的StringPair数组按照传入的分隔符方法
	 * @param paramSep 键值对之间的分隔符
	 * @param kvSow 键值内部之间的分隔符
	 * @param skps  一个或多个键值对
	 * @return	 返回组好字段串
	 */
	public static String createParams(String paramSep, String kvSow, StringPair ... skps){
		String ret = null;
		if(!StringUtils.isEmptyString(paramSep) && !StringUtils.isEmptyString(kvSow)){
			ret = "";
			if(skps != null){
				for(StringPair sp : skps){
					String needAppend = sp.getKey() + kvSow + sp.getValue() + paramSep;
					ret += needAppend;
				}
			}
		}
		return ret;
	}
}
