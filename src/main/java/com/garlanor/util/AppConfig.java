/*
 * Holds the app's key/value settings in one process-wide store. Keys on a fixed persistent list go
 * to the "Gkfb" SharedPreferences file, and all other keys go to an in-memory map held by the
 * singleton itself. init must run first with a Context: it creates the singleton and fills it with
 * the app version, channel, server endpoint URLs, storage paths, device identifiers and a client
 * id. The static get and put methods share one lock, and the typed helpers store every value as a
 * string (booleans as "yes"/"no", numbers via String.valueOf), parsing them back on read.
 */
package com.garlanor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garlanor.model.User;
import com.garlanor.net.NetworkUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

/**
 * AppConfig itself is the HashMap that backs non-persistent keys, and values reach it only through
 * putString.
 */
@SuppressWarnings("serial")
public final class AppConfig extends HashMap<String, String>{

    /**
     * Set by the constructor, so it is null until init has run; every SharedPreferences and
     * system-service call in this class goes through it.
     */
    public static Context context;
    /**
     * Created once by init. get and putString dereference it for non-persistent keys, so calling
     * them before init throws a NullPointerException.
     */
    private static AppConfig instance;

    ConfigListener listener;
    /**
     * Shared by get and putString so that reads and writes of the map and preferences don't
     * interleave.
     */
    static Object lock = new Object();
    private static final String[] persistentKeys;//定义持久key
    static
    {
        //  list of persistent keys
        String keystr = "clientid,ane,gUser,gNowAudio,gDownloadWifiLimit,gPlayMode,gPreUpdateTime,gNoticeLastId";
        // Splitting gives eight keys. putString writes these to SharedPreferences and get reads
        // them from there, so they survive a restart, while every other key must be set again by
        // init.
        persistentKeys = keystr.split(",");
    }

    /**
     * Private, so only init builds the instance; the Context goes into the static field rather
     * than a per-instance one.
     */
    private AppConfig(Context appContext)
    {
        context = appContext;
    }

    public final static Context getContext()
    {
        return context;
    }

    /**
     * Returns null when the key was never written, and get passes that null on to callers.
     */
    private final static String readPrefs(String key)
    {
        return getContext().getSharedPreferences("Gkfb", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Resolves a key in one of three ways: network_type is answered live through NetworkUtil, a
     * persistent key is read from preferences, and anything else comes from the in-memory map.
     */
    public final static String get(String key)
    {
        synchronized (lock)
        {
            if (key == "network_type"){
                new NetworkUtil(context);
                return NetworkUtil.getNetworkTypeName();
            }

            for (int i = 0; i < persistentKeys.length; i++){
                if (persistentKeys[i].equals(key))
                    return readPrefs(key);
            }
            // A non-persistent key that was never put yields null, and while instance is still
            // null this line throws.
            return instance.get((Object) key);
        }
    }

    /**
     * The body runs only on the first call, so later calls keep the first Context and values. The
     * singleton is assigned before any putString call because non-persistent writes go into it.
     */
    public final static void init(Context appContext){
        if (instance == null)
        {
            instance = new AppConfig(appContext);

            try
            {
                // A lookup failure is printed and leaves appver and isonline unset, so
                // getBoolean("isonline", false) below then picks the development host.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                putString("appver", packageInfo.versionName);
                // The comparison is on strings, character by character: "2.1" against "1.0.0" is
                // positive because '2' is greater than '1', so the app counts as online, while
                // "0.9" is negative.
                if(packageInfo.versionName.compareTo("1.0.0") >= 0){
                    AppConfig.putBoolean("isonline", true);
                }else{
                    putBoolean("isonline", false);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String channel = "dev";
            try
            {
                // PackageManager.GET_META_DATA is needed for metaData to be filled.
                // "dev" is kept when the package lookup fails or the manifest names no channel.
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null)
                    channel = metaData.getString("UMENG_CHANNEL", channel);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            // appid holds the channel string, which is "dev" unless the manifest supplies one.
            putString("appid", channel);

            // Development host, used unless isonline reads as "yes".
            String config_host = "http://203.0.113.10:8417/";
            boolean boolIsOnline = getBoolean("isonline", false);
            if(boolIsOnline){
                config_host = "http://api.appservice.example:1748/";
            }
            // The system property tee.api.host, when set, points every endpoint at another server.
            config_host = System.getProperty("tee.api.host", config_host);

            String endpoint;
            // Each of the 41 cases stores config_host followed by the endpoint name, mostly under
            // a key equal to that name; for example, case 0 maps user_login to config_host plus
            // "user_login".
            for(int i = 0; i < 41; i++){
                switch(i){
                    case 0:
                        endpoint = "user_login";
                        putString("user_login", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 1:
                        endpoint = "user_snslogin";
                        putString("user_snslogin", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 2:
                        endpoint = "user_getrandomcode";
                        putString("user_getrandomcode", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 3:
                        endpoint = "user_register";
                        putString("user_register", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 4:
                        endpoint = "user_resetpassword";
                        // Here the key is user_reset while the path is user_resetpassword, so
                        // callers must look the URL up as user_reset.
                        putString("user_reset", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 5:
                        endpoint = "user_provincelist";
                        putString("user_provincelist", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 6:
                        endpoint = "user_grade2list";
                        putString("user_grade2list", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 7:
                        endpoint = "user_province";
                        putString("user_province", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 8:
                        endpoint = "user_grade2";
                        putString("user_grade2", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 9:
                        endpoint = "user_update";
                        putString("user_update", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 10:
                        endpoint = "user_playminute";
                        putString("user_playminute", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 11:
                        endpoint = "album_index";
                        putString("album_index", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 12:
                        endpoint = "album_banner";
                        putString("album_banner", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 13:
                        endpoint = "album_channel";
                        putString("album_channel", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 14:
                        endpoint = "album_star";
                        putString("album_star", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 15:
                        endpoint = "album_albums";
                        putString("album_albums", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 16:
                        endpoint = "album_audios";
                        putString("album_audios", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 17:
                        endpoint = "album_subjects";
                        putString("album_subjects", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 18:
                        endpoint = "album_subject";
                        putString("album_subject", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 19:
                        endpoint = "now_audio";
                        putString("now_audio", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 20:
                        endpoint = "now_audios";
                        putString("now_audios", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 21:
                        endpoint = "now_getsum";
                        putString("now_getsum", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 22:
                        endpoint = "now_checkin";
                        putString("now_checkin", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 23:
                        endpoint = "now_signin";
                        putString("now_signin", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 24:
                        endpoint = "now_getpercent";
                        putString("now_getpercent", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 25:
                        endpoint = "now_getsignsum";
                        putString("now_getsignsum", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 26:
                        endpoint = "now_indexbanner";
                        putString("now_indexbanner", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 27:
                        endpoint = "now_getsignslogan";
                        putString("now_getsignslogan", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 28:
                        endpoint = "share_signin";
                        // share_signin alone uses a fixed site host, so neither isonline nor the
                        // tee.api.host property changes it.
                        putString("share_signin", new StringBuilder(String.valueOf("http://www.appsite.example/")).append(endpoint).toString());break;
                    case 29:
                        endpoint = "audio_get";
                        putString("audio_get", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 30:
                        endpoint = "audio_web";
                        putString("audio_web", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 31:
                        endpoint = "collection_list";
                        putString("collection_list", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 32:
                        endpoint = "collection_add";
                        putString("collection_add", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 33:
                        endpoint = "collection_cancel";
                        putString("collection_cancel", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 34:
                        endpoint = "version_get";
                        putString("version_get", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 35:
                        endpoint = "ad_list";
                        putString("ad_list", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 36:
                        endpoint = "ad_downloadnum";
                        putString("ad_downloadnum", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 37:
                        endpoint = "welcome_get";
                        putString("welcome_get", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 38:
                        endpoint = "campaign_get";
                        putString("campaign_get", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 39:
                        endpoint = "notice_get";
                        putString("notice_get", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                    case 40:
                        endpoint = "feedback_put";
                        putString("feedback_put", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());break;
                }
            }
            // These five endpoints follow the same host-plus-name rule outside the loop.
            endpoint = "campmor_get";
            putString("campmor_get", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());
            endpoint = "campmor_submit";
            putString("campmor_submit", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());
            endpoint = "analytics_log";
            putString("analytics_log", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());
            endpoint = "search_hot";
            putString("search_hot", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());
            endpoint = "search_key";
            putString("search_key", new StringBuilder(String.valueOf(config_host)).append(endpoint).toString());

            // Sets all gPath* keys and creates the folders before the device lookups, so path
            // readers and isStorageLow work even when the telephony calls below fail.
            initDirectories();
            try
            {
                // osver is stored first, so it survives a failure in the telephony calls. Any
                // exception there is swallowed and leaves imei and imsi unset.
                putString("osver", Integer.toString(Build.VERSION.SDK_INT));
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                putString("imei", telephonyManager.getDeviceId());
                putString("imsi", telephonyManager.getSubscriberId());
            }
            catch (Exception e)
            {
            }
            String macAddress;
            try
            {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The address is read only when the device reports Wi-Fi, otherwise an empty
                // string is stored.
                if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
                {
                    macAddress = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                }
                else
                    macAddress = "";
            }
            catch (Exception e)
            {
                macAddress = "";
            }

            putString("mac_address", macAddress);
            // mdt is 4 on API level 11 (Honeycomb) and above and 1 below, stored as its decimal
            // string.
            int mdt = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mdt = 4;
            putInt("mdt", mdt);
            int userId = -1;
            // gUser is a persistent key, so this reads user JSON saved in an earlier session; a
            // missing value or a JSON null leaves userId at -1.
            String userJson = AppConfig.get("gUser");
            if (userJson != null){
                User user = new Gson().fromJson(userJson, User.class);
                if (user != null)
                    userId = user.getId();
            }
            // A saved user with an id of 0 or more becomes the client id; otherwise the IMEI
            // stands in.
            if (userId >= 0){
                AppConfig.putInt("clientid", userId);
            }else{
                String clientId = AppConfig.get("imei");
                // An empty or missing IMEI becomes the literal four-letter string "null".
                if (TextUtils.isEmpty(clientId))
                    clientId = "null";
                // Values over ten characters are cut to their 2nd through 9th characters, so a
                // 15-digit IMEI keeps the 8 digits starting at index 1. A value of exactly ten
                // characters is kept whole.
                if (clientId.length() > 10)
                    clientId = AppConfig.get("imei").substring(1, 9);
                // clientid is persistent, so this overwrites the stored value each time a process
                // runs init for the first time.
                AppConfig.putString("clientid", clientId);
            }
            // ane is persistent and is written as "yes".
            AppConfig.putBoolean("ane", true);
        }
    }

    /**
     * Only a stored "yes", in any letter case, gives true. Any other stored string, such as "no"
     * or "1", gives false, and the default applies only when the key has no value.
     */
    public final static boolean getBoolean(String key, boolean defaultValue){
        String val = AppConfig.get(key);
        boolean result = defaultValue;
        if(val != null){
            result = val.equalsIgnoreCase("yes");
        }
        return result;
    }

    /**
     * Returns -1 when the key is missing. A stored non-numeric string makes Float.parseFloat throw
     * NumberFormatException to the caller, and a stored -1 looks the same as a missing key.
     */
    public final static float getFloat(String key){
        String val = AppConfig.get(key);
        float result = -1;
        if(val == null)
            result = -1;
        else
            result = Float.parseFloat(val);
        return result;
    }

    /**
     * Works like getFloat: it returns -1 for a missing key, and text that isn't an integer throws
     * NumberFormatException.
     */
    public final static int getInt(String key){
        String val = AppConfig.get(key);
        int result = -1;
        if(val == null)
            result = -1;
        else
            result = Integer.parseInt(val);
        return result;
    }

	/**
	 * Reports true whenever the system returns any active network info, without checking whether
	 * that network is connected.
	 */
	public final static boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean available = false;
		if (connectivityManager.getActiveNetworkInfo() != null)
			available = true;
		return available;
	}

	/**
	 * Compares free blocks with total blocks on the filesystem holding gPathDownBase, and anything
	 * below 1% counts as low. For example, 50 free of 10,000 blocks gives 0.005, so true, while
	 * 200 of 10,000 gives 0.02, so false. gPathDownBase is set by init, which must run first.
	 */
	public final static Boolean isStorageLow() {
		Boolean result = false;
		String basePath = AppConfig.get("gPathDownBase");
		StatFs statFs = new StatFs(basePath);
		statFs.getBlockSize();
		long blockCount = statFs.getBlockCount();
		long availableBlocks = statFs.getAvailableBlocks();
		if ((double)availableBlocks / (double)blockCount < 0.01D)
			result = true;
		else
			result = false;
		return result;
	}


    /**
     * commit writes synchronously, so a read right after sees the value; its boolean result is not
     * checked.
     */
    private static void writePrefs(String key, String value)
    {
        SharedPreferences.Editor editor = getContext().getSharedPreferences("Gkfb", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Picks the external storage root when it is mounted and the app's internal files directory
     * otherwise, then derives every folder from that base under a GKFB subfolder.
     */
    private static void initDirectories()
    {
        String basePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File sdcard = Environment.getExternalStorageDirectory();
            basePath = sdcard.getAbsolutePath();
        }
        else
        {
            //  fall back to the path to our application's dir on the internal storage
            //  so we have a place to write to
            basePath = AppConfig.getContext().getFilesDir().getAbsolutePath();
        }
        String paramStrTemp ;
        // A base B gives B/GKFB/download/, always with a trailing separator, so callers can append
        // file names directly.
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).append("download").append(File.separator).toString();
        String downloadPath = paramStrTemp;
        // The old-download path is built the same way and equals the download path.
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).append("download").append(File.separator).toString();
        String gPathOldDownloadPath = paramStrTemp;
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).append("cache").append(File.separator).toString();
        String gPathCachePath = paramStrTemp;
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).append("config").append(File.separator).toString();
        String gPathConfigPath = paramStrTemp;
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).append("data").append(File.separator).toString();
        String gPathDataPath = paramStrTemp;
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).append("log").append(File.separator).toString();
        String gPathLogPath = paramStrTemp;
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).append("home").append(File.separator).toString();
        String gPathHomePath = paramStrTemp;
        paramStrTemp = new StringBuilder(String.valueOf(basePath)).append(File.separator).append("GKFB").append(File.separator).toString();
        File baseDir = new File(paramStrTemp);
        if (!baseDir.exists())
            baseDir.mkdirs();

        // gPathDownBase and gPathBase both hold the storage root itself, not the GKFB folder.
        putString("gPathDownBase", basePath);
        putString("gPathBase", basePath);
        putString("gPathOldDownload", gPathOldDownloadPath);
        putString("gPathDownload", downloadPath);
        putString("gPathConfig", gPathConfigPath);
        putString("gPathCache", gPathCachePath);
        putString("gPathLog", gPathLogPath);
        putString("gPathData", gPathDataPath);
        putString("gPathHome", gPathHomePath);

        // gPathOldDownload is not in this list, but it is created anyway because it names the same
        // folder as gPathDownload. mkdirs failures are ignored.
        paramStrTemp = "gPathDownload,gPathConfig,gPathCache,gPathData,gPathLog,gPathHome";
        String[] paramTemp = paramStrTemp.split(",");
        for(int i=0; i<paramTemp.length ;i++){
            String pathKey = paramTemp[i];
            String path = get(pathKey);
            File dir = new File(path);
            boolean bool = dir.exists();
            if (bool == false)
                dir.mkdirs();
        }
    }

    /**
     * A key found in persistentKeys goes to preferences and any other key to the in-memory map; a
     * later put of the same key replaces the earlier value in either store.
     */
    public final static void putString(String key, String value)
    {
        synchronized (lock){
            String[] paramTemp = persistentKeys;
            boolean persistent = false;
            for(int i=0; i<paramTemp.length ;i++){
                String persistentKey = paramTemp[i];
                if(persistentKey.equals(key)){
                    persistent = true;
                    break;
                }
            }
            if (persistent)
                writePrefs(key, value);
            else
                instance.put(key, value);
        }
    }

    /**
     * Booleans are stored as "yes" or "no", the form getBoolean expects.
     */
    public final static void putBoolean(String key, boolean value){
        String paramTemp = "no";
        if(value == true)
            paramTemp = "yes";
        putString(key, paramTemp);
    }

    public final static void putFloat(String key, float value){
        putString(key, String.valueOf(value));
    }

    /**
     * Always stored in preferences under the key with a leading "#", whatever the key, so a hidden
     * "x" never collides with a plain "x"; this path does not take the lock.
     */
    public final static void putHidden(String key, String value){
        writePrefs("#" + key, value);
    }

    public final static void putInt(String key, int value){
        putString(key, String.valueOf(value));
    }

    public final static void putLong(String key, long value){
        putString(key, String.valueOf(value));
    }

    /**
     * Reads the "#"-prefixed preference written by putHidden, returning null when none exists.
     */
    public final static String getHidden(String key){
        return readPrefs("#" + key);
    }
}
