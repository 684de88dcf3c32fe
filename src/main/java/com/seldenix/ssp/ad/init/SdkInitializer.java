/*
 * Holds the SDK's context and, on setup, fills static fields of AdEventReporter with device,
 * session and network data before sending the startup events. Both init methods store a context
 * and call setupSdk, which reads the context back through the singleton. A context must therefore
 * be stored first for the device sign, user agent, session id, shared preferences and first-run
 * timestamp to be set; the device info, network info, init time and network address are set either
 * way. buildDeviceSign joins Build fields, appends a MAC address chosen by API level, and hashes
 * the result through hashString, bytesToHex and byteToHex.
 */
package com.seldenix.ssp.ad.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.utils.DeviceUtil;
import com.seldenix.ssp.ad.utils.SharedHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Locale;

/**
 * SDK 入口
 * <p>
 * 提供 SDK 初始化功能
 */
public final class SdkInitializer {

    /**
     * The shared instance, created on the first getInstance call.
     */
    public static SdkInitializer instance = null;
    public Context context = null;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static SdkInitializer getInstance() {
        if(instance == null) {

            synchronized (SdkInitializer.class) {

                instance = new SdkInitializer();

            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 为 App 初始化 SDK
     *
     * SDK 将会自动获取使用上下文
     *
     * @param application 应用全局上下文
     */
    public void initWithApplication(String app_key, Application application, SAAllianceAdInitParams initParams) {
        // A null application returns without storing a context or running setup.
        if(application == null) {
            return;
        }
        
        application.getPackageName();

        // Keeps the application-wide context rather than the Application passed in.
        this.context = application.getApplicationContext();
        
        setupSdk(app_key);
    }

    /**
     * 使用指定上下文初始化 SDK
     *
     * @param context 上下文
     */
    public void initWithContext(String app_key, Context context, SAAllianceAdInitParams initParams) {
        // A null context returns without setup; otherwise the context is stored as given.
        if(context == null) {
            return;
        }

        context.getPackageName();

        this.context = context;

        setupSdk(app_key);
    }

    /**
     * Reads the context from the singleton, not from a parameter, so calling this before either
     * init method skips every context-dependent step.
     */
    public final void setupSdk(String app_key) {
        DeviceUtil.setSSPAppId(app_key);

        Context context = SdkInitializer.getInstance().getContext();

        if (context != null) {

            AdEventReporter.deviceSign = buildDeviceSign(context);

            SAAllianceAdParams.__LEMON__UA__VALUE = AdEventReporter.userAgent = AdEventReporter.getUserAgent(context);

            // Device sign plus the current millisecond time, so each setup call gets a different
            // session id.
            AdEventReporter.sessionId = AdEventReporter.deviceSign + System.currentTimeMillis();

            SharedHelper.getInstance().init(context);

            SharedPreferences sp = context.getSharedPreferences("adalliancesdk", Context.MODE_PRIVATE);
            // Written only while the stored value is empty, so it keeps the first setup's
            // timestamp on later launches; commit writes synchronously.
            if (sp.getString("onetime", "").length() <= 0) {

                String onetime = "";

                onetime += System.currentTimeMillis();

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("onetime", onetime);
                editor.commit();
            }
        }
        AdEventReporter.deviceInfo = AdEventReporter.collectDeviceInfo();
        AdEventReporter.networkInfo = AdEventReporter.collectNetworkInfo();

        AdEventReporter.initTime = "" + System.currentTimeMillis();

        // Runs only after the static fields above have been set.
        AdEventReporter.prepare();

        try {
            // On a SocketException the trace is printed and networkAddress keeps its previous
            // value.
            AdEventReporter.networkAddress = AdEventReporter.getNetworkAddress();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // The startup event and status go out last, after all reporter fields are filled.
        AdEventReporter.getInstance().reportEvent(0, "", "");

        AdEventReporter.getInstance().reportStatus(0, 0);
    }


    //build设备标签
    public static String  buildDeviceSign(Context context){

        // Joins the Build fields with "#&" between them into one string.
        String allMix = Build.BOARD + "#&" + Build.BOOTLOADER + "#&" + Build.BRAND + "#&" + Build.CPU_ABI + "#&" +
                Build.CPU_ABI2 + "#&" + Build.DEVICE + "#&" +Build.DISPLAY + "#&" + Build.FINGERPRINT + "#&" + Build.HARDWARE + "#&" + Build.HOST + "#&" +
                Build.ID + "#&" +  Build.MODEL + "#&" + Build.MANUFACTURER + "#&" + Build.PRODUCT + "#&" +  Build.RADIO + "#&" + Build.TAGS + "#&" +
                Build.TIME + "#&" + Build.TYPE + "#&" + Build.USER + "#&" + Build.VERSION.RELEASE + "#&" + Build.VERSION.CODENAME + "#&" + Build.VERSION.INCREMENTAL + "#&" +
                Build.VERSION.SDK + "#&" + + Build.VERSION.SDK_INT;

        String macAddress = getMacAddress(context);
        // The MAC is appended with no separator; if getWifiMac returned null, string concatenation
        // appends the text "null".
        allMix = allMix + macAddress;

        String sysSign = hashString(allMix);

        return sysSign;
    }


    public static String hashString(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.reset();
            messageDigest.update(str.getBytes());
            byte[] resultByteArray = messageDigest.digest();
            String resultString = bytesToHex(resultByteArray);

            return resultString.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Returns null when the digest algorithm cannot be found.
        return null;
    }



    public static final String[] hexDigits = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "", "", "", "", "", "" };

    /**
     * 转换字节数组为16进制字串
     */
    public static String bytesToHex(byte[] b) {
        // Each byte adds two table entries, in array order.
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    public static String byteToHex(byte b) {
        // Turns the signed byte into 0..255 before splitting it: -1 becomes 255, giving indices 15
        // and 15.
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * android 16进制 mac地址
     */
    public static String getMacAddress(Context context) {
        // 如果是6.0以下，直接通过wifimanager获取
        int sdkInt = Build.VERSION.SDK_INT;
        String macAddress = "";
        // Below API M uses WifiManager, exactly M reads the sysfs file, and N or above scans
        // network interfaces.
        if (sdkInt < Build.VERSION_CODES.M) {
            macAddress = getWifiMac(context);
        } else if (sdkInt >= Build.VERSION_CODES.M && sdkInt < Build.VERSION_CODES.N) { // 如果是6.0系统获取方式
            macAddress = getMacFromSysFile();
        } else if (sdkInt >= Build.VERSION_CODES.N) { // 如果是7.0以上系统
            macAddress = getMacFromInterface();
        }

        return macAddress;
    }


    /***** 获取手机MAC地址 ******/

    /**
     * 6.0以下系统 获取mac地址
     */
    public static String getWifiMac(Context context) {
        // Returns an empty string with no context or WifiManager, but null when connection info is
        // unavailable.
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = null;
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
        }
        if (null == info) {
            return null;
        }
        String macAddress = info.getMacAddress();
        // A non-empty address is upper-cased with the English locale, so the result does not vary
        // with the device locale.
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    /**
     * 6.0系统获取Mac地址
     */
    public static String getMacFromSysFile() {
        String mac = "";
        // Reads only the first line of the wlan0 address file; an IOException leaves the empty
        // default, and an empty file yields null from readLine.
        try (BufferedReader br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            mac = br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 7.0及以上获取mac地址
     */
    public static String getMacFromInterface() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is used, and the first match decides the result.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address gives an empty string.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("", b));
                }
                if (res1.length() > 0) {
                    // Drops the last character the loop appended, when there is one.
                    res1.deleteCharAt(res1.length() - 1);
                }

                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No wlan0 interface, or any exception while scanning, gives an empty string.
        return "";
    }

}
