/*
 * Builds a JSON string of the locally stored user login state. buildUserInfoJson reads a format
 * marker from the user-data preferences and picks one of three readers: current, legacy or
 * extended. Each reader fills LoginType, LoginName, Password, UserID, Nickname and RecentUserInfo.
 * Tokens from a shared database and a special code from another preferences file are then added.
 * Once a recognised format has been processed, the marker is rewritten to 4, so later calls return
 * an empty string. A separate group of methods keeps a device ID in the "jjdata" preferences,
 * creating a prefixed random UUID on first use.
 */
package unnamed;

import android.content.Context;

import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SharedPrefUtils;
import cn.jj.sdkcomtools.utils.StringArrayListUtil;
import cn.jj.sdkcomtools.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataReader {
   /**
    * These constants are compared with the stored format marker and returned as mapped login
    * types. valueFour is also the marker written once processing ends.
    */
   public static final int valueZero=0x00000000;
	   public static final int valueOne=0x00000001;
	   public static final int valueTwo=0x00000002;
	   public static final int valueFour=0x00000004;
	   public final static String spcPrefsName= "cn.jj.commoncltuser.spc";
	   public final static String spcKeyName = "spc_key";
	   public final static String userDataPrefsName = "cn.jj.jjgamesdk.user.data";
	   public Context context=null;
	   /**
	    * The shared instance created by getInstance keeps the context it was first built with.
	    */
	   public static UserDataReader instance=null;
       public UserDataReader(Context context)
	    {
           this.context = context;
	    }
	   public static UserDataReader getInstance(Context context)
	    {
		 // A null context returns null even when an instance already exists. Otherwise the first
		 // non-null context creates the instance and any later context is ignored.
		 if(context==null)
          {
              return null;
          }
         if(instance == null)
         {
              instance = new UserDataReader(context);
         }
        return instance;
    }
	    //从共享数据库中追加用户Token信息
	   public final void putTokenInfo(JSONObject json) {
	        ShareDatabase shareConfig=new ShareDatabase();
	        // The key setting is applied before the database is opened.
	        shareConfig.setKeyConfig(valueOne, true); 
	           
	        String spFilePath=UserDataPaths.getDataFilePath(this.context);
	        String dbFilePath=this.getCombPlatDir(this.context);
	        // The combplatlib file is preferred over the user-data file; if neither exists, json
	        // is left without tokens.
	        if(FileUtils.checkIfExist(dbFilePath)){
	            shareConfig.openDatabase(dbFilePath);
	        }else{
	            if(FileUtils.checkIfExist(spFilePath)){
	                shareConfig.openDatabase(spFilePath);
	            }else{
	                return;
	            }
	        }
	        // Configs are keyed by user ID as a string. putLoginInfo stores UserID as an int and
	        // optString converts it, so 12345 is looked up as "12345". If no entry matches, json
	        // is left unchanged.
	        Map<String ,ShareDatabase.UserConfig > map = shareConfig.loadUserConfigsByAppPackage(this.context.getPackageName());
	  
	        String noderplanetuserid = json.optString("UserID", "");
	        if (map != null && map.containsKey(noderplanetuserid)) {
	            ShareDatabase.UserConfig uc = map.get(noderplanetuserid);
	            try {
	            	json.put("AccessToken", uc.accToken);
	            	json.put("RefreshToken", uc.refToken);
	            	json.put("AccessTokenExpires", uc.accExpires);
	            	json.put("RefreshTokenExpires", uc.refExpires);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	    }
	   //读取当前格式的用户登录信息
	   public final boolean putLoginInfo(JSONObject json) {
	        if (json == null) {
	            return false;
	        }
	        // A stored ID of 0, or no ID at all since the default is 0, means no logged-in user,
	        // and nothing is written to json.
	        int userId = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.id", 0);
	        //未登录状态  
	        if (userId == 0) {
	            return false;
	        }
	        
	        // The fallback type comes from user.type: 0 gives valueZero, anything else (default 1)
	        // gives valueTwo, and an explicit user.login.type overrides it before mapping. For
	        // example, user.type 0 with no user.login.type gives 0, which mapLoginType turns into
	        // 1.
	        int loginType = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.type", 1);
	        int userType  =loginType == 0 ? valueZero : valueTwo;
	        userType  = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName, "user.login.type",userType);
	        userType  = mapLoginType(userType);
	        String userNick = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.nick.name", "");
	        String userName = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.login.name", "");
	        String pwd      = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.login.pw", "");
	        
	        // Only a non-empty password is RSA-encrypted; an empty one is written as "".
	        if (!StringUtils.isEmptyString(pwd)) {
	            //加密  
	            pwd = CryptoConfig.encryptRsa(pwd);
	        }
	        
	        try {
	        	json.put("LoginType", userType);
	        	json.put("LoginName", userName);
            	json.put("Password", pwd);
            	json.put("UserID", userId);
            	json.put("Nickname", userNick);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    
	        // The name list is split with the separator set by buildUserInfoJson, so this method
	        // must run after setSeparator. Empty names are skipped, yet RecentUserInfo is still
	        // written as an empty array if every name was empty. Entries carry no password or
	        // nickname.
	        String userNames = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.login.last.names", "");
	        if (!StringUtils.isEmptyString(userNames)) {
	            JSONArray jsonArray  = new JSONArray();
	            ArrayList<String> arrayList= StringArrayListUtil.stringToArray(userNames);
	            int listLen = arrayList.size();
	           try {
	            for (int i = 0; i < listLen; i++) {
	                JSONObject cu = new JSONObject();
	                String name = arrayList.get(i);
	                if (StringUtils.isEmptyString(name)) {
	                    continue;
	                }
					cu.put("LoginName", name);
                    cu.put("Password", "");
					cu.put("Nickname", "");
	                jsonArray.put(cu);
	            }
	            json.put("RecentUserInfo", jsonArray);
	           }catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        return true;
	    }
	   
	   /**
	    * Reads the same keys as putLegacyLoginInfo but decrypts names with decryptAes instead of
	    * decryptImeiAes. The stored password is copied as is, not re-encrypted.
	    */
	   public final boolean putExtendLoginInfo(JSONObject json) {
	        if (json == null) {
	            return false;
	        }
	        int userId = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info5", 0);
	        
	        //未登录状态  
	        if (userId == 0) {
	            return false;
	        }
	        
	        int loginType = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info6", 1);
	        // Same fallback as putLoginInfo: 0 stays 0, any other value becomes 2, then info7
	        // overrides it before mapping.
	        int userType  =loginType == 0 ? 0 : 2;
	        userType = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info7", userType);
	        userType  = mapLoginType(userType);
	        
	        String userNick = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info2", "");
	        String userName = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info4", "");
	        if(!StringUtils.isEmptyString(userName)){
	        	userName=CryptoConfig.decryptAes(userName);
	        }
	        String pwd      = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info3", "");
	        
	       try {
	            json.put("LoginType", userType);
				json.put("LoginName", userName);
		        json.put("Password", pwd);
				json.put("UserID", userId);
		        json.put("Nickname", userNick);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	        
	        // The recent list is stored as a JSON array of objects whose rkl1 holds the encrypted
	        // login name, with rkl2 and rkl3 copied as password and nickname. Entries with an
	        // empty rkl1 are dropped, and RecentUserInfo is only added when at least one remains.
	        // If the text is not valid JSON, the exception is printed, the list is omitted, and
	        // the method still returns true.
	        String userList = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info1", "");
	        if (!StringUtils.isEmptyString(userList)) {
	            try {
	                JSONArray allArray = new JSONArray(userList);
	                JSONArray jsonArray = new JSONArray();
	                int recentUserInfoLen = allArray.length();
	                for (int i = 0; i < recentUserInfoLen; i++) {
	                    JSONObject cu   = allArray.optJSONObject(i);
	                    String rkl1Name = cu.optString("rkl1", "");
	                    if (!StringUtils.isEmptyString(rkl1Name)) {
	                    	JSONObject item = new JSONObject();  
	                        String loginName = CryptoConfig.decryptAes(rkl1Name);
	                        item.put("LoginName", loginName);
	                        item.put("Password", cu.optString("rkl2", ""));
	                        item.put("Nickname", cu.optString("rkl3", ""));
	                        jsonArray.put(item);
	                    }
	                }
	                
	                if(jsonArray.length()>0){
	                	json.put("RecentUserInfo", jsonArray);
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	        return true;
	    }
	   
	    public String buildUserInfoJson() {
	        //如果用户数据文件不存在  
	        String shaPreFilePath = PackageUtils.getSharedPreferencesPath(this.context, this.userDataPrefsName);
	        if (!FileUtils.checkIfExist(shaPreFilePath)) {
	            return "";
	        }
	        
	        JSONObject json = new JSONObject();
	        //用户数据类型，处理完成后置为4
	        int dType=SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info8", 1);
	        
	        boolean loaded;
	        if (dType==valueOne) {
	        	//设置最近登录用户名列表的分隔符
				StringArrayListUtil.setSeparator("<->");               
				loaded = putLoginInfo(json);
	        } else if(dType==valueTwo){
	            loaded = this.putLegacyLoginInfo(json);
	        }else if (dType==3) {			
	        	loaded = putExtendLoginInfo(json);
	        }else{
	        	return "";
	        }
	        
	        //添加Token记录  
	        if (loaded) {
	            this.putTokenInfo(json);
	        }
	        //特殊渠道的spc添加
	        this.putSpecialCode(json);
	        
	        // The marker is written whether or not a user was found, so a recognised format is
	        // processed only once; the next call takes the else branch and returns "".
	        SharedPrefUtils.saveIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info8", valueFour);
	        
	        //将信息返回  
	        if(json.length()>0){
	            return json.toString();
	        }else{
	            return "";
	        }
	    }  
	    
	    //添加特殊渠道的spc  
	    public final boolean putSpecialCode(JSONObject json){
	        if (json==null) {
	            return false;
	        }
	        // The code comes from its own preferences file, not the user-data one. An empty value
	        // leaves json unchanged and returns false.
	        String spck=SharedPrefUtils.getStringData(this.context, this.spcPrefsName,this.spcKeyName, "");
	        if(StringUtils.isEmptyString(spck)){
	            return false;
	        }
	        try{
	            json.put("SpcialCode", spck);
	        }catch(JSONException e){
	          e.printStackTrace();
	        }
	        return true;
	    }	    

		/**
		 * This returns the same value as getUniqueDeviceId.
		 */
		public String getDeviceId(){
			return this.getOrCreateDeviceId();
		}
		
	    //添加旧格式的登录信息
	    public final boolean putLegacyLoginInfo(JSONObject json) {
	        // initImeiKey runs before any decryptImeiAes call below.
	        CryptoConfig.initImeiKey(this.context);
	        if (json == null) {
	            return false;
	        }
	       
	        // Legacy data uses the same user.extend.temp.info keys as the extended format; only
	        // the name decryption differs.
	        int userId = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info5", 0);
	        //未登录状态  
	        if (userId == 0) {
	            return false;
	        }       
	        int loginType = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info6", 1);
	        int userType  =loginType == 0 ? valueZero : valueTwo;
	        userType = SharedPrefUtils.getIntegerData(this.context, this.userDataPrefsName,"user.extend.temp.info7", userType);
	        userType  = mapLoginType(userType);
	        
	        String userNick = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info2", "");
	        String userName = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info4", "");
	        if(!StringUtils.isEmptyString(userName)){
	        	userName=CryptoConfig.decryptImeiAes(userName);
	        }
	        
	        String pwd      = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info3", "");
	        
	       try {
	            json.put("LoginType", userType);
				json.put("LoginName", userName);
		        json.put("Password", pwd);
				json.put("UserID", userId);
		        json.put("Nickname", userNick);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	        
	        String userList = SharedPrefUtils.getStringData(this.context, this.userDataPrefsName,"user.extend.temp.info1", "");
	        if (!StringUtils.isEmptyString(userList)) {
	            try {
	                JSONArray allArray = new JSONArray(userList);
	                JSONArray jsonArray = new JSONArray();
	                int recentUserInfoLen = allArray.length();
	                for (int i = 0; i < recentUserInfoLen; i++) {
	                    JSONObject cu   = allArray.optJSONObject(i);
	                    String rkl1Name = cu.optString("rkl1", "");
	                    if (!StringUtils.isEmptyString(rkl1Name)) {
	                    	JSONObject item = new JSONObject();  
	                        String loginName = CryptoConfig.decryptImeiAes(rkl1Name);
	                        item.put("LoginName", loginName);
	                        item.put("Password", cu.optString("rkl2", ""));
	                        item.put("Nickname", cu.optString("rkl3", ""));
	                        jsonArray.put(item);
	                    }
	                }
	                
	                if(jsonArray.length()>0){
	                    json.put("RecentUserInfo", jsonArray);
	                }
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	        return true;
	    }
	    /**
	     * Maps a stored login type to the value written as LoginType: 0→1, 1→4, 2→2, 4→3, and any
	     * other value, such as 3, →1.
	     */
	    public final int mapLoginType(int type) {
	        switch (type) {
	            case 0:
	                return 1;
	            case 1:
	                return valueFour;
	            case 2:
	                return valueTwo;
	            case 4:
	                return 3;
	            default:
	                return 1;
	        }
	    }
	    
	    //获取combplatlib数据文件路径
	    public final String getCombPlatDir(Context context) {
	    	// getDir creates the app-private directory if needed, and the returned path names a
	    	// file inside it, which putTokenInfo checks for before opening. It uses the passed
	    	// context, not the stored one.
	    	return context.getDir("cn.jj.combplatlib", Context.MODE_PRIVATE).getAbsolutePath() + "/combplatlib";
	    } 
	    //获取设备唯一ID
		public String getUniqueDeviceId() {
			return this.getOrCreateDeviceId();
		}	

		private static final String JJ_DATA_PREFS_NAME = "jjdata";
		private static final String KEY_DEVICE_ID = "jjdata.device.id";
		private static final String UUID_PREFIX = "JAOPSDK_AND_";

		public final void saveDeviceId(String deviceId) {
			// Empty IDs are not saved, so getOrCreateDeviceId makes a new one on the next call.
			// commit writes synchronously before returning.
			if (StringUtils.isEmptyString(deviceId))
				return;

			this.context.getSharedPreferences(JJ_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(KEY_DEVICE_ID, deviceId).commit();
		}

		public final String loadDeviceId() {
			// Returns "" when no ID has been saved.
			return this.context.getSharedPreferences(JJ_DATA_PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, "");
		}

		/**
		 * device id: a stored value is reused, otherwise a new one is made
		 * from the prefix and a random UUID and saved
		 */
		public final String getOrCreateDeviceId() {
			String deviceId = this.loadDeviceId();
			if (StringUtils.isEmptyString(deviceId)) {
				// The result is "JAOPSDK_AND_" followed by a 36-character UUID. Saving it means
				// later calls return the same ID until the preferences are cleared.
				deviceId = UserDataReader.UUID_PREFIX + UUID.randomUUID().toString();
				this.saveDeviceId(deviceId);
			}

			return deviceId;
		}
}
