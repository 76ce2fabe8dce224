/*
 * Tracks the cellular signal strength and reports the mobile network type and Wi-Fi signal level
 * through one shared instance. startListening picks a TelephonyManager (on API 24+, the one for
 * the first usable SIM), registers a PhoneStateListener and then blocks in Looper.loop. The
 * listener's callbacks feed updateSignalStrength, which writes the cached signalStrength field.
 * getSignalStrength, getWifiSignalLevel and getNetworkTypeName read that cached state and the
 * context set by startListening. getNetworkTypeName starts listening on a new thread when neither
 * a manager nor a context exists yet, and readings that are invalid or fail are stored as -1.
 */
package com.mob.mobverify.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.mobverify.log.VerifyLog;
import com.mob.tools.utils.DeviceHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 网络信号监听，包含获取网络类型，设置SIM卡和Wi-Fi信号监听改变的监听
 *
 */
public class NetworkSignalMonitor {

    /**
     * 通过 getGsmDbm 读取信号强度的网络类型
     */
    private static final int[] MIUI10_GSM_network_TYPE_BITMASK = new int[]{3, 5, 6, 8, 9, 10, 12, 14, 15};
    /**
     * 通过 getDbm 读取信号强度的网络类型
     */
    private static final int[] MIUI11_LTE_network_TYPE_BITMASK = new int[]{13, 18, 19};
    /**
     * 单例实例
     */
    private static volatile NetworkSignalMonitor instance = null;
    /**
     * Resolved once at class load from the global SDK context; startListening uses it only to
     * fetch the connectivity service on API 24+.
     */
    private static DeviceHelper deviceHelper = DeviceHelper.getInstance(MobSDK.getContext());
    /**
     * Set by startListening, or by getNetworkTypeName before it spawns the listener thread; until
     * then null is passed to the NetworkUtils checks.
     */
    private Context context;
    /**
     * 缓存的信号强度
     */
    private volatile int signalStrength = -1;
    private volatile String lastSignal = "";
    /**
     * Wi-Fi信号强度
     */
    private String wifiSignalLevel = "-1";
    /**
     * 电话管理
     */
    private TelephonyManager telephonyManager = null;

    /**
     * 获取网络信号监听单例
     *
     * @return 返回网络信号监听单例
     */
    public static NetworkSignalMonitor getInstance() {
        // The unsynchronized first check skips the lock once the instance exists, and the volatile
        // field makes a fully built instance visible to other threads.
        if (instance == null) {
            // 双重检查锁用于创建单例实例
            synchronized (NetworkSignalMonitor.class) {
                // The second check under the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new NetworkSignalMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 功能描述 :  更新信号强度
     *
     * @param signalStrength 信号强度
     */
    public void updateSignalStrength(SignalStrength signalStrength) {
        // If no manager exists yet, startListening is asked to create one before the network type
        // is read below.
        if (telephonyManager == null) {
            startListening(MobSDK.getContext());
        }
        try {
            // 按网络类型选择 getGsmDbm、getDbm 或 getGsmSignalStrength 获取信号强度
            int network_type = telephonyManager.getNetworkType();
            //判断网络版本
            for (int type : MIUI10_GSM_network_TYPE_BITMASK) {
                // Network types in the first table read dBm through getGsmDbm; a match returns at
                // once, so the later tables are not consulted.
                if (type == network_type) {
                    try {
                        // The method is looked up by name at run time, so a missing method or a
                        // failing call lands in the catch and stores -1.
                        this.signalStrength = (int) signalStrength.getClass().getMethod("getGsmDbm").invoke(signalStrength);
                        // A reading of 0 is treated as no reading and becomes -1, the same value
                        // used for failures.
                        if (this.signalStrength == 0) {
                            this.signalStrength = -1;
                        }
                        VerifyLog.getInstance().w("[MobVerify] ==>%s", this.signalStrength + " getGsmDbm");
                    } catch (Exception e) {
                        this.signalStrength = -1;
                    }
                    return;
                }
            }

            //判断网络版本
            for (int type : MIUI11_LTE_network_TYPE_BITMASK) {
                // Types in the second table use getDbm instead, with the same handling of 0 and of
                // failures.
                if (type == network_type) {
                    try {
                        this.signalStrength = (int) signalStrength.getClass().getMethod("getDbm").invoke(signalStrength);
                        if (this.signalStrength == 0) {
                            this.signalStrength = -1;
                        }
                        VerifyLog.getInstance().w("[MobVerify] ==>%s", this.signalStrength + " getDbm");
                    } catch (Exception e) {
                        this.signalStrength = -1;
                    }
                    return;
                }
            }

            // Any other type falls back to getGsmSignalStrength; for example, network type 0
            // matches neither table and ends here.
            this.signalStrength = signalStrength.getGsmSignalStrength();
            if (this.signalStrength == 0) {
                this.signalStrength = -1;
            }
            VerifyLog.getInstance().w("[MobVerify] ==>%s", this.signalStrength + " default");
        } catch (Throwable t) {
            // Any throwable from the type lookup or the read is only logged, and the previously
            // cached strength stays.
            VerifyLog.getInstance().w(t, "[MobVerify] ==>%s", t.toString());
        }
    }

    /**
     * 功能描述 : 获取Wi-Fi信号强度
     *
     * @return Wi-Fi信号强度等级，无效或出错时为-1
     */
    private String readWifiSignalLevel() {
        // Without a context, a WifiManager, or a connection that has a BSSID, the previously
        // stored wifiSignalLevel is returned unchanged.
        try {
            if (null != this.context) {
                Context applicationContext = this.context.getApplicationContext();
                // 得到手机的网络形式
                WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
                if (null != wifiManager) {
                    //获取当前网络
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (null != wifiInfo && null != wifiInfo.getBSSID()) {
                        // calculateSignalLevel maps the RSSI onto 100 levels, 0 to 99; level 0 is
                        // then rewritten to -1, so -1 covers both the weakest level and errors.
                        this.wifiSignalLevel = String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100));
                        if ("0".equals(this.wifiSignalLevel)) {
                            this.wifiSignalLevel = "-1";
                        }
                    }
                }
            }
        } catch (Exception e) {
            this.wifiSignalLevel = "-1";
            VerifyLog.getInstance().w(e);
        }
        return this.wifiSignalLevel;
    }

    /**
     * 功能描述 : 设置信号监听
     *
     * @param context 上下文
     */
    public void startListening(Context context) {
        try {
            // Returns before touching any field, so a null context leaves the context and the
            // manager unset.
            if (null == context) {
                return;
            }
            // Looper.loop below needs a Looper on the calling thread, and preparing one twice
            // throws, so a Looper is prepared only when the thread has none.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            // Created on this thread, the listener delivers its callbacks through this thread's
            // Looper and passes each SignalStrength to updateSignalStrength.
            PhoneStateListener phoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    NetworkSignalMonitor.this.updateSignalStrength(signalStrength);
                }
            };
            this.context = context;
            // The manager is built once; later calls reuse it and only register another listener.
            if (null == telephonyManager) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) deviceHelper.getSystemServiceSafe(Context.CONNECTIVITY_SERVICE);
                    List<SubscriptionInfo> subscriptionInfoList = SimUtils.getActiveSubscriptionInfoList();
                    // The default manager is replaced by one scoped to the first subscription
                    // SimUtils deems usable; with a null or empty list, or no usable SIM, the
                    // default manager stays.
                    if (subscriptionInfoList != null && !subscriptionInfoList.isEmpty()) {
                        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                            int subScriptionId = SimUtils.getSubscriptionId(subscriptionInfo);
                            if (SimUtils.isUsableSubscription(subscriptionInfo)) {
                                // 使用第一张可用SIM卡对应的电话管理
                                telephonyManager = telephonyManager.createForSubscriptionId(subScriptionId);
                                break;
                            }
                        }
                    }
                } else {
                    VerifyLog.getInstance().d("[MobVerify] ==>%s", "API level < 24");
                }
            }
            // Registration has to happen before loop; loop then blocks this thread for as long as
            // the Looper runs.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            Looper.loop();
        } catch (Exception e) {
            VerifyLog.getInstance().w(e);
        }
    }

    /**
     * 功能描述 : 返回网络类型
     *
     * @return 网络类型
     */
    public String getNetworkTypeName() {
        // The listener thread is spawned only when both are null, so a context already set by
        // startListening prevents it.
        if (telephonyManager == null && context == null) {
            // 尚未初始化时使用全局上下文初始化
            context = MobSDK.getContext();
            // startListening ends in Looper.loop, so it runs on a thread of its own. Until it has
            // made its manager, the type is read from the default one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startListening(context);
                }
            }).start();
        }
        // Whichever manager exists gives the raw type, and the switch below maps each known
        // constant to a short label.
        int networkType = (telephonyManager != null ? telephonyManager : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        String netWorkTypeName = "";
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netWorkTypeName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netWorkTypeName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netWorkTypeName = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netWorkTypeName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netWorkTypeName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netWorkTypeName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netWorkTypeName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netWorkTypeName = "EVDO0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netWorkTypeName = "EVDOA";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netWorkTypeName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netWorkTypeName = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netWorkTypeName = "EVDOB";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netWorkTypeName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netWorkTypeName = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netWorkTypeName = "HSPAP";
                break;
            case TelephonyManager.NETWORK_TYPE_GSM:
                netWorkTypeName = "GSM";
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                netWorkTypeName = "TD_SCDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                netWorkTypeName = "IWLAN";
                break;
            // Value 19 has no named constant here and is labelled LTE_CA; it is also in the getDbm
            // table used by updateSignalStrength.
            case 19:
                netWorkTypeName = "LTE_CA";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                netWorkTypeName = "NR";
                break;
            // Any unlisted type, including unknown type 0, yields UNKNOWN, so the result is never
            // empty.
            default:
                // 未知网络
                netWorkTypeName = "UNKNOWN";
                break;
        }

        return netWorkTypeName;
    }

    /**
     * 功能描述 : 获取Wi-Fi信号强度
     *
     * @return Wi-Fi信号强度，未连接Wi-Fi时为"0"，出错时为"-1"
     */
    public String getWifiSignalLevel() {
        try {
            // "0" is returned only when Wi-Fi is not connected, because readWifiSignalLevel
            // rewrites level 0 to -1; "0" therefore means no Wi-Fi and "-1" means unreadable.
            if (NetworkUtils.isWifiConnected(context)) {
                wifiSignalLevel = readWifiSignalLevel();
            } else {
                wifiSignalLevel = "0";
            }
        } catch (Exception e) {
            VerifyLog.getInstance().w(e);
            // The error path returns -1 without storing it, so the field keeps its earlier value.
            return "-1";
        }
        return wifiSignalLevel;
    }

    /**
     * 功能描述 : 获取信号强度
     *
     * @return 信号强度，无移动网络时为0，无效时为-1
     */
    public int getSignalStrength() {
        int ret = -1;
        try {
            // With no mobile network the cache is forced to 0, which keeps that case apart from -1
            // for an invalid reading.
            if (!NetworkUtils.isMobileNetworkAvailable(context)) {
                signalStrength = 0;
            } else {
                // dBm readings are negative, so any positive cached value, for example a raw
                // getGsmSignalStrength result of 12, is treated as invalid and replaced by -1.
                if (signalStrength > 0) {
                    signalStrength = -1;
                }
            }

            // If anything before this line throws, the initial -1 is returned.
            ret = signalStrength;
        } catch (Exception e) {
            VerifyLog.getInstance().w(e);
        }
        return ret;
    }
}
