/*
 * Collects static helpers for an Android client: converting byte arrays to little-endian 16-bit
 * values and back, formatting sizes, money and progress on top of getOnePoint, storing files and
 * lyrics on external and internal storage, and checking carrier, APN and network state. The plain
 * lyrics pair shares one .data path and the GBK charset. The PKlive pair passes text through
 * DesManager encryption on save and decryption on load. The three dialog methods share one gate
 * built from is3GNETOrUNINET, isUnicomProvider and the first ordered product from App, and
 * showDialog and showUnClickDialog also share the last-shown time kept in ChallengePrefs and the
 * SHOW_DISTANCE wait. The only cached value is the CPU core count, filled on the first call to
 * getNumCores.
 */
package com.iflytek.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import cn.weldabex.ui.home.activity.DataChangeListener;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.challenge.entity.SingleSongInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.ProxyManager;
import com.iflytek.http.request.entity.CarrierType;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.http.request.xml.StringPair;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihoupkclient.LiuliangData;
import com.iflytek.ihoupkclient.OrderDataDialogMgr;
import com.iflytek.ihoupkclient.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method of Util is static except getNativePhoneNumber, which needs an instance. The only
 * non-final static fields are the cached core count and the cookie-name string.
 */
public class Util {

    /**
     * Reads data as little-endian pairs: byte 2i is the low half and byte 2i+1 the high half, so
     * bytes 0x34, 0x12 give 0x1234. items is a byte count. An odd count drops the last byte
     * because items / 2 rounds down, and data must hold at least items bytes.
     */
    public static short[] byteArray2shortArray(byte[] data, int items) {

        short[] retVal = new short[items / 2];
        for (int i = 0; i < retVal.length; i++) {
            // Masking the low byte with 0xff stops sign extension, so byte 0x80 adds 128 rather
            // than -128 before the two halves are ORed together.
            retVal[i] = (short) (((short) (data[i * 2] & 0xff)) | ((short) (data[i * 2 + 1] << 8 & 0xff00)));
        }
        return retVal;
    }

    /**
     * Only the two proxy-style APN types make ProxyManager refresh through onNetworkChanged; any
     * other APN type leaves the proxy state alone.
     */
    public static void checkApn(Context context) {

        APNMgr.NetworkType type = APNMgr.getInstance(context).getAPNType();
        if ((type == APNMgr.NetworkType._3GWAP) || (type == APNMgr.NetworkType.WAP)) // 如果是代理模式的话，更新
        {
            ProxyManager.getOrCreate(context).onNetworkChanged();
        }
    }

    /**
     * 检查传入的path是否存在 如果不存在则创建
     * 
     * @param path
     *            ：需要检查的文件夹路径
     */
    public static void checkPathIsExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders on the way.
            file.mkdirs();
        }
    }

    /**
     * 判断SD卡状态是否正常
     * 
     * @return
     */
    public static boolean checkSDCardStatus() {
        // A card mounted read-only reports MEDIA_MOUNTED_READ_ONLY, so this returns false in that
        // state as well.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Scans every installed package for an exact name match, and the loop flag ends the scan at
     * the first hit. A null or unknown name gives false, since equals(null) is false.
     */
    public static boolean checkSpecialApkIsInstalled(Context ctx, String pakageName) {

        boolean installed = false;
        boolean loop = true;
        PackageManager pacMgr = ctx.getPackageManager();
        List<PackageInfo> packages = pacMgr.getInstalledPackages(0);

        for (int i = 0; loop && (i < packages.size()); i++) {
            PackageInfo pInfo = packages.get(i);
            if (pInfo.packageName.equals(pakageName)) {

                installed = true;
                loop = false;
            }
        }
        return installed;
    }

    /**
     * Does a read-modify-write of the stored traffic record for the logged-in user. Only the daily
     * saved counter is reset to 0, and every other field is written back as read. Nothing happens
     * when no user hash id is available.
     */
    public static void clearTodayDate(Context context) {
        String userId = App.getLoginUserHashId();
        if (!TextUtils.isEmpty(userId)) {
            LiuliangData liuliangData = ChallengePrefs.getInstance(context).getLiuliangData(userId);
            liuliangData.mDaySavedData = 0;
            ChallengePrefs.getInstance(context).saveLiuliangData(liuliangData, userId);
        }
    }

    /**
     * Drops every '.' and parses what remains, so "1.2.3" becomes 123 and " 4.5 " becomes 45.
     * Other non-digits apart from a leading sign, or an empty result, throw NumberFormatException;
     * a null str throws NullPointerException.
     */
    public static int converString2Int(String str) {

        char[] temp = str.trim().toCharArray();

        StringBuffer buf = new StringBuffer();

        for (int j = 0; j < temp.length; j++) {
            if (temp[j] != '.') {
                buf.append(temp[j]);
            }
        }

        return Integer.parseInt(buf.toString());

    }

    /**
     * 
     * 如果大于1024，以KB来计算，如果大于1024KB以MB计算，如果大于1024MB以GB来计算。
     * 
     * @param lByte
     * @return
     */
    public static String convertToKBorMBorGB(long lByte) {
        String str = "";
        // Integer division first truncates to whole KB, so anything under 1024 bytes shows as
        // "0KB" and 1536 bytes shows as "1KB".
        long lKB = lByte / 1024;
        if (lKB < 1024) {
            str = lKB + "KB";
        } else {
            // Above 1024 KB the value passes through getOnePoint and is concatenated as a double,
            // so 5120 KB shows as "5.0MB" and 1536 KB as "1.5MB". From 1024 MB upward the same
            // happens in GB.
            double m_KB = lKB / 1024.0;
            if (m_KB < 1024.0) {
                str = getOnePoint(m_KB) + "MB";
            } else {
                double g_KB = m_KB / 1024.0;
                str = getOnePoint(g_KB) + "GB";
            }
        }
        return str;
    }

    /**
     * 根据byte转化成相应金钱
     * 
     * @param lByte
     * @return
     */
    public static String convertToMoney(long lByte) {
        // Charges 0.3 per MB: 10,485,760 bytes is 10 MB, times 3 and divided by 10 gives 3.0,
        // which is rounded by getOnePoint and shown as "3.0元".
        return getOnePoint(lByte / 1024.0 / 1024.0 / 10 * 3) + "元";
    }

    /**
     * 递归删除文件夹(默认是最后一级文件夹下面的文件)
     * 
     * @param dirPath
     *            路径
     */
    public static void deleteByPath(String dirPath) {

        // Does nothing at all unless external storage is mounted, whatever folder dirPath names.
        if (checkSDCardStatus()) {
            File file = new File(dirPath);
            if (file != null && file.exists() && file.isDirectory()) {
                File[] tempList = file.listFiles();
                if ((tempList == null) || (tempList.length == 0)) {
                    file.delete();
                } else {
                    for (File temp : tempList) {
                        if (temp != null) {
                            if (temp.isDirectory()) {
                                // Subfolders are emptied by recursion first because File.delete
                                // only removes empty folders; the loop then deletes the emptied
                                // folder or plain file itself.
                                deleteByPath(temp.getAbsolutePath());
                            }
                            temp.delete();
                        }
                    }
                }
            }
            // This final pass removes the top folder once it is empty. It also deletes dirPath
            // when it names a plain file, because the folder branch above is skipped in that case.
            file = new File(dirPath);
            if (file != null && file.exists()) {
                file.delete();
            }
        }

    }

    public static void deleteFile(String path) {
        File childFile = new File(path);
        if (childFile.exists()) {
            childFile.delete();
        }
    }

    /**
     * 删除File类型文件。特指应用内部存储空间。
     * 
     * @param name
     * @return
     */
    public static boolean deleteFileInInternalStorage(Context context, String name) {
        // Returns true when the file is already absent, so saveFile2InternalStorage can go ahead
        // and write. It returns false only when the file still exists after delete.
        boolean result = true;
        File file = context.getFileStreamPath(name);
        if (file.exists()) {
            file.delete();
            result = !file.exists();
        }
        return result;
    }

    /**
     * Returns percent complete to one decimal: 1 of 3 gives 33.333..., which is formatted as
     * "33.3" and parsed back to 33.3. A zero total returns 0 instead of dividing by zero.
     */
    public static double formatProgress(long doneSize, long totalSize) {
        if (totalSize == 0) {
            return 0;
        }
        DecimalFormat df = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));

        if (Double.isNaN(doneSize / totalSize) == false) {
            float m = (float) doneSize / (float) totalSize;
            float i = m * 100f;
            try {
                // The format always uses a dot as the decimal separator, so the text parses
                // whatever the locale.
                return Double.parseDouble(df.format(i));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public static String getFileNameByUrl(String url) {

        String originalName = "";

        // Takes everything after the last slash and URL-decodes it, so ".../My%20Song.mp3" gives
        // "My Song.mp3" and '+' also becomes a space. A url without a slash is decoded whole,
        // because lastIndexOf gives -1 and the substring starts at 0. A null or empty url gives
        // "".
        if (url != null && !url.equals("")) {
            originalName = url.substring(url.lastIndexOf("/") + 1);
            try {
                originalName = URLDecoder.decode(originalName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                MusicLog.printLog("iHouPkClient", e);
            }
        }

        return originalName;
    }

    /**
     * 字符串转换成int类型，如果字符串为空或者""则返回0，如果含有浮点数，会四舍五入。
     * 
     * @param str
     * @return
     */
    public static int getFormatInt(String str) {
        int i = 0;
        if (str == null || str.equals("")) {
            i = 0;
        } else {
            // Parses as a double before rounding, so "2.5" gives 3 and "-2.5" gives -2, because
            // Math.round rounds halves upward. A non-numeric string throws NumberFormatException.
            double d = Double.parseDouble(str);
            i = (int) Math.round(d);
        }
        return i;
    }

    /**
     * 根据文件名返查询数据集合数据中的相同位置
     * 
     * @param list
     * @param fileName
     * @return
     */
    public static int getIndexByFileName(List list, String fileName) {
        // Every element must be a SingleSongInfo or the cast fails. The first entry whose fileName
        // equals the argument wins, and -1 means no match. An entry with a null fileName throws on
        // equals.
        for (int i = 0; i < list.size(); i++) {
            SingleSongInfo info = (SingleSongInfo) list.get(i);
            if (info.fileName.equals(fileName))
                return i;
        }
        return -1;
    }

    public static String getNativeVersion(Context context) {
        // Falls back to "1.0" when the app's own package cannot be found.
        String version = "1.0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     * 
     * @return The number of cores, or 1 if failed to get result
     */
    private static int mCpuCount = 0;

    /**
     * Counts the matching cpu folders once and caches the number in mCpuCount, so later calls
     * return it at once. If listFiles returns null, the resulting NullPointerException lands in
     * the catch and the count is fixed at 1.
     */
    public static int getNumCores() {
        if (mCpuCount != 0) {
            return mCpuCount;
        }
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            mCpuCount = files.length;
            return mCpuCount;
        } catch (Exception e) {
            // Print exception
            MusicLog.printLog("iHouPkClient", e);
            // Default to return 1 core
            mCpuCount = 1;
            return mCpuCount;
        }
    }

    public static double getOnePoint(double d) {
        // Rounds to one decimal by formatting and reparsing. 1.25 may become 1.2 under half-even
        // rounding, and 0.0 formats as ".0", which still parses. The format always uses '.' as
        // the separator, so the reparse works whatever the locale.
        DecimalFormat ft = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
        double dd = Double.parseDouble(ft.format(d));
        return dd;
    }

    /**
     * 将文件大小转成可读形式显示。如：121.23B
     * 
     * @param len
     * @return
     */
    public static String getPercentDisplay(double len) {
        // The lower thresholds are inclusive, so exactly 1024 still prints as bytes, as "1024.0B"
        // because len is a double. 1536 gives "1.50KB" and 3,145,728 gives "3.00MB". There is no
        // GB step, so larger sizes keep growing in MB.
        double kb = 1024;
        double mb = kb * kb;

        String str = null;
        DecimalFormat df = new DecimalFormat("0.00");
        if (len <= kb) {
            str = len + "B";
        } else if (len > kb && len <= mb) {
            str = df.format(len / kb) + "KB";
        } else {
            str = df.format(len / mb) + "MB";
        }

        return str;
    }

    /**
     * Free space in bytes is the block size times the number of available blocks, multiplied as
     * long. Any exception leaves the result at 0.
     */
    public static long getSdCardAvailableSize() {
        long size = 0;
        try {
            File filePath = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(filePath.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            size = blockSize * blocks;
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * 获取签名信息
     * 
     * @param ctx
     * @return
     */
    public static String getSignatures(Context ctx) {
        // Returns the first signing certificate as hex characters through Signature.toChars, or ""
        // when the package lookup fails.
        String signatures = "";
        PackageInfo packageInfo;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = packageInfo.signatures;
            signatures = new String(sigs[0].toChars()); // 获取签名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signatures;
    }

    // 获取时间
    public static String getTimePreFix() {

        String date = "";

        Date now = new Date();

        // Uses the default time zone, so 14:05:09 gives "140509".
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");

        date = format.format(now);

        return date;
    }

    // 获取时间
    public static String getTimePreFix1() {

        String date = "";

        Date now = new Date();

        // Produces fourteen digits in the default time zone: a four-digit year, then month, day,
        // hour, minute and second with two digits each.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        date = format.format(now);

        return date;
    }

    /**
     * 获得指定包名的app的版本号
     * 
     * @param ctx
     * @param packageName
     * @return
     */
    public static String getVersion(Context ctx, String packageName) {
        // Unlike getNativeVersion there is no fallback: a package that is not installed yields
        // null after the error is logged.
        String version = null;
        PackageInfo packInfo = null;
        try {
            packInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            MusicLog.printLog("iHouPkClient", e);
        }

        if (packInfo != null) {
            version = packInfo.versionName;
        }

        return version;

    }

    public static String getWifiIpAddress(Context c) {
        String ipAdd = null;
        WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            ipAdd = "Wifi未开启";
        } else {
            // 获取连接详细信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 获取本地ip地址
            int ipAddress = wifiInfo.getIpAddress();
            // int 2 ip地址
            ipAdd = (ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff) + "."
                    + ((ipAddress >> 24) & 0xff);
        }
        return ipAdd;
    }

    /**
     * 判断APN是否为3gnet或uninet
     * 
     * @return
     */
    public static boolean is3GNETOrUNINET() {
        // Compares the APN name from App without regard to case; if App.getApn returned null,
        // equalsIgnoreCase would throw NullPointerException.
        boolean result = false;
        String apn = App.getApn();

        if (apn.equalsIgnoreCase("3gnet") || apn.equalsIgnoreCase("uninet")) {

            result = true;
        }
        return result;
    }

    public static boolean is3GWAPOrUNIWAP() {
        boolean result = false;
        String apn = App.getApn();

        // WAP接入点会被检查，但不视为匹配
        if (apn.equalsIgnoreCase("3gwap") || apn.equalsIgnoreCase("uniwap")) {
        }
        return result;
    }

    /**
     * 判断是否44.1K录音设备；返回true表示是44.1K设备，否则不是。
     * 
     * @return
     */
    public static boolean is44SampleRateDevice() {
        // A true phone record state from App short-circuits to true. Otherwise brand and model
        // have all whitespace removed, so "Galaxy S" becomes "GalaxyS", and they must equal the
        // key and the value of one entry in the special phone list. A null list counts as empty.
        boolean result = false;
        if (!App.getPhoneRecordState()) {
            String phoneBrand = Build.BRAND.trim().replaceAll("\\s*", "");
            String phoneModel = Build.MODEL.trim().replaceAll("\\s*", "");
            List<StringPair> specialPhoneList = App.getSpecialPhoneList();
            int size = specialPhoneList == null ? 0 : specialPhoneList.size();
            for (int i = 0; i < size; i++) {
                String key = specialPhoneList.get(i).key;
                String value = specialPhoneList.get(i).value;
                if (phoneBrand.equals(key) && phoneModel.equals(value)) {
                    // 在44.1K录音设备列表中。
                    return true;
                }
            }
        } else
            result = true;
        return result;
    }

    /**
     * 判断文件是否存在。
     * 
     * @param filePath
     * @return
     */
    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 判断当前时间是否在PK时段内
     * 
     * @return
     */
    public static boolean isInPkTime() {

        // Expects begin and end times as "H:mm" strings on the same day, with begin not after end,
        // and both ends are inclusive to the minute. With 09:30 to 18:00, 09:15 is outside, 09:30
        // and 18:00 are inside, and 18:01 is outside. A malformed time string ends in the catch,
        // which returns false.
        boolean result = true;

        Time timer = new Time();
        timer.setToNow();
        int curHour = timer.hour;
        int curMin = timer.minute;

        try {
            String startTimeStr = App.getBeginTime();
            String stopTimeStr = App.getEndTime();
            String[] start = startTimeStr.split(":");
            String[] stop = stopTimeStr.split(":");
            int startHour = Integer.parseInt(start[0]);
            int startMin = Integer.parseInt(start[1]);
            int stopHour = Integer.parseInt(stop[0]);
            int stopMin = Integer.parseInt(stop[1]);

            if (curHour == startHour) {
                if (curMin >= startMin) {
                    if (curHour == stopHour) {
                        if (curMin <= stopMin) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else if (curHour < stopHour) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (curHour > startHour) {
                if (curHour == stopHour) {
                    if (curMin <= stopMin) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else if (curHour < stopHour) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }

    /**
     * 验证昵称是否合法，不合法则返回false，合法则返回true
     * 
     * @param nickName
     * @return
     */
    public static boolean isLegalNickName(String nickName) {
        // Needs one or more characters, each an ASCII letter, digit, hyphen, underscore or CJK
        // ideograph from U+4E00 to U+9FA5. Spaces, other punctuation and the empty string fail,
        // and a null nickName throws NullPointerException in matcher.
        String strPattern = "^[-a-zA-Z0-9_\u4E00-\u9FA5]+$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(nickName);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 是否是移动运营商
     * 
     * @param con
     * @return
     */
    public static boolean isMobileProvider(Context con) {
        // Decides by the prefix of the SIM subscriber ID; a null ID, for example with no SIM
        // present, gives false.
        TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSubscriberId();
        if (simOperator != null && (simOperator.startsWith("46000") || simOperator.startsWith("46002")
                || simOperator.startsWith("46007"))) {
            return true;
        }
        return false;
    }

    /**
     * Combines the APN checks with isNeedSetdata: true only when an APN check passes and the first
     * ordered product has one of the data portal types.
     */
    public static boolean isNeedRepalceUrl() {
        if ((Util.is3GNETOrUNINET() || Util.is3GWAPOrUNIWAP()) && Util.isNeedSetdata())
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks only at the first ordered product, whose portalType must be exactly "1", "2" or "3".
     * An empty or missing list, or a null type, gives false.
     */
    public static boolean isNeedSetdata() {
        if (App.getUserOrderedProduct() == null || App.getUserOrderedProduct().size() <= 0) {
            return false;
        }
        String productType = ((OrderedProduct) App.getUserOrderedProduct().get(0)).portalType;
        if (productType == null) {
            return false;
        } else if (productType.equals("1") || productType.equals("2") || productType.equals("3")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * is connected to an available network.
     * 
     * @param context
     * @return
     */
    public static boolean isNetConnect(Context context) {
        // Checks only the active network, and isAvailable tells whether connecting is possible
        // rather than whether a connection is up. isNetworkAvailable instead scans every network
        // for the CONNECTED state.
        ConnectivityManager connectivity =

        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable())
            return true;
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
        // 得到系统连接管理对象
        (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as having no network.
        if (cm == null)
            return false;
        NetworkInfo[] info = cm.getAllNetworkInfo(); // 得到所有网路信息
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                // 如果state是网络连接的话,就会有连接的网络状态
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isOpenComment() {
        // Only the exact string "1" turns comments on; null or any other value, including " 1",
        // counts as off.
        return "1".equals(App.getCommentSwitch());
    }

    public static boolean isOpenSaveData() {
        // Hard-wired to true; no setting is consulted.
        return true;
    }

    /**
     * 验证PKlive歌词文件是否存在，存在返回true,不存在返回false
     * 
     * @param fileName
     * @return
     */
    public static boolean isPKliveLyricsExist(String fileName) {
        // Looks directly under StoragePaths.lyricsDir with no extension added, the same path that
        // loadPKLiveLyrics and savePKliveLyrics use.
        return new File(StoragePaths.lyricsDir + fileName).exists();
    }

    /**
     * 是否是电信运营商
     * 
     * @param con
     * @return
     */
    public static boolean isTelecomProvider(Context con) {
        TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSubscriberId();
        if (simOperator != null && simOperator.startsWith("46003")) {
            return true;
        }
        return false;
    }

    /**
     * Compares flag with enum ordinals, so the result depends on the declaration order of
     * CarrierType, and reordering its constants changes which flags count. Four carrier types,
     * Default among them, return true.
     */
    public static boolean isUnicomActivity(int flag) {
        boolean result = false;
        if (flag == CarrierType.Default.ordinal() || flag == CarrierType.Unicom.ordinal()
                || flag == CarrierType.MobileAndUnicom.ordinal() || flag == CarrierType.UnicomAndTelecom.ordinal()) {
            result = true;
        }

        return result;
    }

    /**
     * 是否是联通运营商
     * 
     * @param con
     * @return
     */
    public static boolean isUnicomProvider(Context con) {
        TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSubscriberId();
        if (simOperator != null && simOperator.startsWith("46001")) {
            return true;
        }
        return false;
    }

    /**
     * kill current process
     */
    public static void killMe() {
        // Ends the process at once, and no activity or service callbacks run.
        Process.killProcess(Process.myPid());
    }

    /**
     * 读取File类型文件。特指应用内部存储空间。
     * 
     * @param name
     * @return
     */
    public static String loadFileFromInternalStorage(Context context, String name) {
        // Reads the whole file as GBK text in 1024-char chunks. The content is returned from the
        // finally block once the reader has opened, so a read error still returns the text read so
        // far. Null comes back when the file is absent, cannot be opened, or fails to close.
        String result = null;
        File file = context.getFileStreamPath(name);
        if (file.exists()) {
            StringBuilder strb = new StringBuilder();
            InputStreamReader isr = null;
            try {
                FileInputStream fis = context.openFileInput(name);
                isr = new InputStreamReader(fis, "GBK");
                char[] inputBuffer = new char[1024];
                int charRead;
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    strb.append(inputBuffer, 0, charRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return result;
                    }
                    result = strb.toString();
                    return result;
                }
            }
        }
        return result;
    }

    public static String loadLyrics(String filename) {

        String result = null;

        // The .data suffix is appended here and in saveLyrics, so both methods address the same
        // file under StoragePaths.sdcardDir, and both use GBK.
        File file = new File(StoragePaths.sdcardDir + filename + ".data");

        if (file.exists()) {

            StringBuilder strb = new StringBuilder();
            InputStreamReader isr = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                isr = new InputStreamReader(fis, "GBK");
                char[] inputBuffer = new char[1024];
                int charRead;
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    strb.append(inputBuffer, 0, charRead);
                }
            } catch (Exception e) {
                MusicLog.printLog("iHouPkClient", e);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        MusicLog.printLog("iHouPkClient", e);
                        return result;
                    }
                    result = strb.toString();
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * 加载PKlive歌词
     * 
     * @param filename
     * @return
     */
    public static String loadPKLiveLyrics(String filename) {
        // Reads the stored text as GBK and then passes it, together with the file name, to
        // DesManager.desPKliveDescrypt; savePKliveLyrics applies desPkliveLysicEncrypt when
        // writing.
        String result = null;
        File file = new File(StoragePaths.lyricsDir + filename);
        if (file.exists()) {
            StringBuilder strb = new StringBuilder();
            InputStreamReader isr = null;
            try {
                FileInputStream fis = new FileInputStream(file);
                isr = new InputStreamReader(fis, "GBK");
                char[] inputBuffer = new char[1024];
                int charRead;
                while ((charRead = isr.read(inputBuffer)) > 0) {
                    strb.append(inputBuffer, 0, charRead);
                }
            } catch (Exception e) {
                MusicLog.printLog("iHouPkClient", e);
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        MusicLog.printLog("iHouPkClient", e);
                        return result;
                    }
                    result = strb.toString();
                }
            }
            // Decryption runs whenever the file exists, even if reading failed and result is still
            // null.
            result = DesManager.desPKliveDescrypt(filename, result);
        }
        return result;
    }

    /**
     * 从sdcard加载配置地址，若不存在，则先创建并写入默认值
     * 
     * @param
     * @return
     */
    public static String[] loadSdcardForAddress(Context context, String[] defaultValue) {
        // Uses the fixed file /sdcard/ihou/ihou.txt. On first use it writes defaultValue[0] and
        // defaultValue[1] on two lines separated by CRLF, so defaultValue needs at least two
        // entries. An existing file is never overwritten, so edits to it persist. The first two
        // lines are returned, and a slot stays null if the file is shorter or cannot be read.
        String[] values = new String[2];
        File ihou = new File("/sdcard/ihou/");
        if (!ihou.exists()) {
            ihou.mkdirs();
        }
        File storageFile = new File("/sdcard/ihou/ihou.txt");
        if (!storageFile.exists()) {
            try {
                storageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(storageFile);
                BufferedWriter bw =

                new BufferedWriter(new OutputStreamWriter(fos));
                bw.write(defaultValue[0] + "\r\n");
                bw.write(defaultValue[1]);
                bw.close();
            } catch (IOException e) {
                MusicLog.printLog("iHouPkClient", e);
            }
        }

        FileInputStream fis;
        try {
            fis = new FileInputStream(storageFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            values[0] = br.readLine();
            values[1] = br.readLine();
            br.close();
        } catch (FileNotFoundException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
        return values;
    }

    /**
     * Starts an explicit component. If no such activity exists, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public static void luanchApk(Context ctx, String pakageName, String activityName) {

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(pakageName, activityName);
        intent.setComponent(componentName);
        ctx.startActivity(intent);

    }

    /**
     * Captures the full stack trace, causes included, as a string in the platform default charset.
     */
    public static String printLog(Throwable tr) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(byteOut);
        tr.printStackTrace(ps);
        ps.flush();

        return byteOut.toString();
    }

    /**
     * 读取图片属性：旋转的角度
     * 
     * @param path
     *            图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPicDegree(String path) {
        // Only the three pure rotation tags give non-zero angles. A missing tag, a normal,
        // mirrored or transposed orientation, or any read error gives 0.
        int degree = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
            int orientation =

            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (Exception e) {
        }

        return degree;
    }

    /**
     * Loads the raw resource as a properties file on every call. It returns defaultValue when the
     * key is absent but null when loading fails, and the stream is closed in both cases.
     */
    public static String readPropertiesValue(Context ctx, int id, String key, String defaultValue) {

        String value = null;
        InputStream in = ctx.getResources().openRawResource(id);
        Properties p = new Properties();
        try {
            p.load(in);
            value = p.getProperty(key, defaultValue);

        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);

        } finally {

            try {
                in.close();
            } catch (IOException e) {
                MusicLog.printLog("iHouPkClient", e);
            }
        }

        return value;
    }

    /**
     * 返回已去除pk房间的直播房间的list
     * 
     * @param list
     * @param pkSet
     * @return
     */
    public static List removePkRooms(List list, HashSet pkSet) {
        // Matches are collected first and removed with a single removeAll afterwards, so the index
        // loop never sees the list shrink. Elements must be MemberEntry. The caller's list is
        // changed in place and returned, and removeAll drops every element equal to a collected
        // one.
        List deletedList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (pkSet.contains(((MemberEntry) list.get(i)).userId))
                deletedList.add(list.get(i));
        }
        list.removeAll(deletedList);
        return list;
    }

    public static List removeRandomPkRooms(List allRooms, HashSet rejectRooms) {
        // Uses the same two-step removal as removePkRooms, keyed on ChallengeInfo.challengeId;
        // allRooms is changed in place and returned.
        List temp = new ArrayList();
        for (int i = 0; i < allRooms.size(); i++)
            if (rejectRooms.contains(((ChallengeInfo) allRooms.get(i)).challengeId))
                temp.add(allRooms.get(i));
        allRooms.removeAll(temp);
        return allRooms;
    }

    public static String replaceSubUrl(String url, HashMap<String, String> map) {
        url = "http://" + url;

        String temp = map.get(url);
        if (temp != null) {
            url = temp;
        }
        return url.substring(7);
    }

    /**
     * 根据map里面的映射替换url，若未找到，则返回原url
     * 
     * @param url
     * @return
     */
    public static String replaceUrl(String url, HashMap map) {
        // Stops at the first key contained in url and replaces every occurrence of that key.
        // HashMap iteration order is unspecified, so when several keys match, which one applies is
        // not fixed. Values must be Strings.
        Object[] keys = map.keySet().toArray();
        for (Object key : keys) {
            String key1 = key.toString();
            if (url.contains(key1)) {
                url = url.replace(key1, (String) map.get(key1));
                break;
            }
        }
        return url;
    }

    /**
     * 保存String为一个文件，保存在内部存储空间里。
     * 
     * @param name
     * @param content
     * @return
     */
    public static boolean saveFile2InternalStorage(Context context, String name, String content) {
        // Deletes any old file first and writes nothing if that fails. Content is written as GBK
        // in MODE_PRIVATE, the format loadFileFromInternalStorage reads back. A failed close turns
        // the result into false even after a successful write.
        boolean result = false;
        if (deleteFileInInternalStorage(context, name)) {
            OutputStreamWriter osw = null;
            try {
                FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
                osw = new OutputStreamWriter(fos, "GBK");
                osw.write(content);
                result = true;
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                if (osw != null) {
                    try {
                        osw.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null content returns false without touching storage. The folder is created when missing,
     * and FileOutputStream truncates an existing file, so old lyrics are replaced.
     */
    public static boolean saveLyrics(String filename, String content) {

        boolean result = false;
        if (content != null) {

            File sdcardFile = new File(StoragePaths.sdcardDir);
            if (!sdcardFile.exists()) {
                sdcardFile.mkdirs();
            }

            File file = new File(StoragePaths.sdcardDir + filename + ".data");

            try {
                file.createNewFile();
            } catch (IOException e1) {
                MusicLog.printLog("iHouPkClient", e1);
                return result;
            }

            OutputStreamWriter osw = null;

            try {
                FileOutputStream fos = new FileOutputStream(file);
                osw = new OutputStreamWriter(fos, "GBK");
                osw.write(content);
                result = true;
            } catch (FileNotFoundException e) {
                MusicLog.printLog("iHouPkClient", e);
            } catch (IOException e) {

                MusicLog.printLog("iHouPkClient", e);

            } finally {
                if (osw != null) {
                    try {
                        osw.close();
                    } catch (IOException e) {
                        MusicLog.printLog("iHouPkClient", e);
                        return false;
                    }
                }
            }

        }

        return result;
    }

    /**
     * 保存PKlive歌词文件到internal storage里
     * 
     * @param context
     * @param fileName
     * @return
     */
    public static boolean savePKLiveLyricsLocalPath(Context context, String fileName) {
        // Copies decrypted lyrics from external storage into internal storage under the same name;
        // blank or missing content writes nothing and returns false.
        String content = loadPKLiveLyrics(fileName);
        if (StringUtil.isNullOrWhiteSpace(content))
            return false;
        else
            return saveFile2InternalStorage(context, fileName, content);
    }

    /**
     * Encrypts the text first, removes any old file, then writes the result as UTF-8 under
     * StoragePaths.lyricsDir. mkdirs just returns false when the folder already exists.
     */
    public static boolean savePKliveLyrics(String filename, String content) {
        boolean result = false;
        MusicLog.printLog("cwhite2", "savePKliveLyrics");
        content = DesManager.DesManagerApp().desPkliveLysicEncrypt(filename, content);
        File dir = new File(StoragePaths.lyricsDir);
        dir.mkdirs();

        File file = new File(StoragePaths.lyricsDir + filename);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
            return result;
        }

        OutputStreamWriter osw = null;

        try {
            FileOutputStream fos = new FileOutputStream(file);
            osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(content);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();

        } finally {
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return result;
    }

    /**
     * Inverse of byteArray2shortArray: each short becomes its low byte followed by its high byte,
     * so 0x1234 gives 0x34, 0x12. items counts shorts, and the output holds items * 2 bytes.
     */
    public static byte[] short2byte(short[] data, int items) {
        byte retVal[] = new byte[items * 2];
        for (int i = 0; i < items; i++) {
            retVal[i << 1] = (byte) (data[i] & 0xff);
            // data[i] is sign-extended to int, but the 0xff00 mask keeps only bits 8 to 15 before
            // the shift, so -1 still yields the high byte 0xff.
            retVal[(i << 1) + 1] = (byte) ((data[i] & 0xff00) >> 8);
        }
        return retVal;
    }

    /**
     * Gates the order-data banner in four steps. is3GNETOrUNINET or isUnicomProvider must hold,
     * and the first ordered product must not have portal type "1" or "2". More than SHOW_DISTANCE
     * must have passed since the stored show time, and MonthCalculatedTraffic must agree.
     * App.getTrySwitch then picks between the two banner styles.
     */
    public static void showDialog(Context context) {
        // 如果非联通用户不弹出框
        if (!Util.is3GNETOrUNINET() && !Util.isUnicomProvider(context)) {
            ToastHelper.showResourceToast(context, R.string.string_not_unicom);
            return;
        }
        // 如果已经开通流量不弹出框
        if ((App.getUserOrderedProduct() != null) && (App.getUserOrderedProduct().size() > 0)) {
            if ("1".equals(((OrderedProduct) App.getUserOrderedProduct().get(0)).portalType)
                    || "2".equals(((OrderedProduct) App.getUserOrderedProduct().get(0)).portalType)) {
                MusicLog.printLog("jdoe", "已经开通不弹对话框");
                return;
            }
        }

        // The last show time is stored as a string of milliseconds. An empty value counts as 0, so
        // the first call always passes the interval check; a non-numeric value makes Long.valueOf
        // throw.
        String lastTime = ChallengePrefs.getInstance(context).getShowDialogTime();
        long lastLong = 0;
        if (!TextUtils.isEmpty(lastTime)) {
            lastLong = Long.valueOf(lastTime);
        }
        long currentLong = System.currentTimeMillis();
        // The time is saved before shouldPopTimeWarnDlg is asked, so even a declined popup
        // restarts the three-day wait.
        if ((currentLong - lastLong) > SHOW_DISTANCE) {
            // save show dialog time.
            ChallengePrefs.getInstance(context).setShowDialogTime(String.valueOf(currentLong));

            // 根据开关显示对话框。
            MonthCalculatedTraffic mct = new MonthCalculatedTraffic(context);

            // 判断是否需要弹出对话框；所有条件都满足的情况则返回true，显示对话框；否则返回false，不显示对话框。
            boolean shouldPop = mct.shouldPopTimeWarnDlg(currentLong);

            if (shouldPop) {
                if ("0".equals(App.getTrySwitch())) {
                    OrderDataDialogMgr.getInstance().creatNewBannerDialog(context);

                } else {
                    OrderDataDialogMgr.getInstance().creatBannerDialog(context);
                }
            }
        }
    }

    public static boolean showTrafficWarnDialog(Context context, DataChangeListener listener) {
        // The listener is set before any check, so it stays registered on OrderDataDialogMgr even
        // when this method returns false.
        OrderDataDialogMgr.getInstance().setListener(listener);
        // 如果非联通用户不弹出框
        if (!Util.is3GNETOrUNINET() && !Util.isUnicomProvider(context)) {

            return false;
        }
        // 如果已经开通流量不弹出框
        if ((App.getUserOrderedProduct() != null) && (App.getUserOrderedProduct().size() > 0)) {
            if ("1".equals(((OrderedProduct) App.getUserOrderedProduct().get(0)).portalType)
                    || "2".equals(((OrderedProduct) App.getUserOrderedProduct().get(0)).portalType)) {
                MusicLog.printLog("jdoe", "已经开通不弹对话框");
                return false;
            }
        }
        // Adds the received and sent bytes for this app's uid, as counted by TrafficStats since
        // boot.
        long mSystemTraffic = TrafficStats.getUidRxBytes(Process.myUid()) + TrafficStats.getUidTxBytes(Process.myUid());
        long curSystemTraffic = mSystemTraffic;

        MonthCalculatedTraffic mct = new MonthCalculatedTraffic(context);
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the + 1 when the month is passed on.
        mct.shouldCleanTraffic(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1));
        // 设置当前消耗流量
        mct.setCurTrafficConsume(curSystemTraffic);
        long curTraffic = mct.getCurTrafficConsume();
        Log.v("traffic", "当前消耗的真实的流量 = " + curTraffic);
        int popType = mct.popDialogType(curTraffic);
        // Pop types 1 to 3 fall through to the same dialog call, with the type passed on; any
        // other value shows nothing. The method returns true whenever the carrier and product
        // checks pass, whether or not a dialog appeared.
        switch (popType) {
        case 1:
        case 2:
        case 3:
            OrderDataDialogMgr.getInstance().createTrafficWarnDialog(context, popType);
        default:
        }
        return true;
    }

    /**
     * Uses the same gating as showDialog but reports the outcome. It returns false when the
     * carrier or product check fails or MonthCalculatedTraffic declines. Otherwise it returns
     * true, including when the interval has not yet passed and nothing is shown.
     */
    public static boolean showUnClickDialog(Context context, DataChangeListener listener) {
        OrderDataDialogMgr.getInstance().setListener(listener);
        // 如果非联通用户不弹出框
        if (!Util.is3GNETOrUNINET() && !Util.isUnicomProvider(context)) {

            return false;
        }
        // 如果已经开通流量不弹出框
        if ((App.getUserOrderedProduct() != null) && (App.getUserOrderedProduct().size() > 0)) {
            if ("1".equals(((OrderedProduct) App.getUserOrderedProduct().get(0)).portalType)
                    || "2".equals(((OrderedProduct) App.getUserOrderedProduct().get(0)).portalType)) {
                MusicLog.printLog("jdoe", "已经开通不弹对话框");
                return false;
            }
        }

        String lastTime = ChallengePrefs.getInstance(context).getShowDialogTime();
        long lastLong = 0;
        if (!TextUtils.isEmpty(lastTime)) {
            lastLong = Long.valueOf(lastTime);
        }
        long currentLong = System.currentTimeMillis();
        if ((currentLong - lastLong) > SHOW_DISTANCE) {
            // save show dialog time.
            ChallengePrefs.getInstance(context).setShowDialogTime(String.valueOf(currentLong));

            // 根据开关显示对话框。
            MonthCalculatedTraffic mct = new MonthCalculatedTraffic(context);

            // 判断是否需要弹出对话框；所有条件都满足的情况则返回true，显示对话框；否则返回false，不显示对话框。
            boolean shouldPop = mct.shouldPopTimeWarnDlg(currentLong);

            if (!shouldPop)
                return false;

            else {
                if ("0".equals(App.getTrySwitch())) {
                    OrderDataDialogMgr.getInstance().creatNewBannerDialog(context);
                } else {
                    OrderDataDialogMgr.getInstance().creatBannerDialog(context);
                }
            }
        }
        return true;
    }

    /**
     * 将字符串写入到文本文件中
     */
    public static void writeToFile(String strcontent, String filePath) {

        // Overwrites filePath with strcontent encoded in the platform default charset. The parent
        // folder must already exist, because createNewFile does not make parents. Errors are
        // logged, not thrown.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                MusicLog.printLog("asmith", "文件存在");

            } else {
                MusicLog.printLog("asmith", "文件不存在");
                file.createNewFile();
            }
            // 将字符串转换为byte数组
            byte[] bytes = strcontent.getBytes();
            // 文件输出流
            FileOutputStream outputStream = new FileOutputStream(filePath);
            outputStream.write(bytes);
            // 关闭输出流
            outputStream.close();
        } catch (FileNotFoundException e) {
            MusicLog.printLog("iHouPkClient", e);
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
    }

    // save pic
    public static void writeToFile(byte[] bitmap, String filePath) {
        // Writes the raw bytes over any existing file and then requests a garbage collection;
        // failures are only printed.
        try {
            File file = new File(filePath);
            if (file.exists()) {
                MusicLog.printLog("bjones", "文件存在");
            } else {
                MusicLog.printLog("bjones", "文件不存在,创建文件 ");
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePath);

            fos.write(bitmap);
            fos.close();
            System.gc();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取本机号码
     * 
     * @return
     */
    public String getNativePhoneNumber(Context context) {
        // Returns the number the SIM reports through getLine1Number, which may be null or empty.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String NativePhoneNumber = null;
        NativePhoneNumber = telephonyManager.getLine1Number();
        return NativePhoneNumber;
    }

    /**
     * Minimum wait between order-data banners: 24 × 3 hours, which is 259,200,000 ms or three
     * days. The product fits in int before it is widened to long.
     */
    private static final long SHOW_DISTANCE = 24 * 3 * 60 * 60 * 1000;
    public static String mUserLoginSuccessCookie = "CurrentUserHashID";
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, which is 10 MB.
     */
    public static final int SDCARD_MIN_SIZE = 10 * 1024 * 1024;// sdcard min

    /**
     * Class for filtering in devices that are CPUs.
     */
    private static class CpuFilter implements java.io.FileFilter {
        /**
         * Pattern.matches requires the whole name to match, so "cpu0" to "cpu9" pass, while
         * "cpufreq", "cpuidle" and two-digit names such as "cpu10" are left out.
         */
        @Override
        public boolean accept(File pathname) { // Check if filename is "cpu",
                                               // followed by a single digit
                                               // number
            if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                return true;
            }
            return false;
        }
    }

}
