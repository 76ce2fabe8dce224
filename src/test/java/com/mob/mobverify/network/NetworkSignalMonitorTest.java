/*
 * Checks NetworkSignalMonitor against Robolectric's shadowed telephony, connectivity and Wi-Fi
 * services. With LTE set and both Wi-Fi and mobile connected, the monitor must report the type
 * name, pick up an LTE signal strength pushed to the listener it registered, and report the Wi-Fi
 * level. startListening keeps hold of the thread that calls it. The test therefore runs it on a
 * thread of its own and ends it by quitting that thread's looper.
 */
package com.mob.mobverify.network;

import static com.zalmetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkSignalMonitorTest {

    // One test only: the monitor is a singleton that keeps the first TelephonyManager it is given.
    @Test
    public void listensOnItsOwnThreadAndReportsTypeSignalAndWifiLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Both networks are marked connected, so either one the monitor asks about reads as up.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        }
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setRssi(-70);
        ShadowWifiManager.setSignalLevelInPercent(0.5f); // Robolectric's calculateSignalLevel answers this share
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        NetworkSignalMonitor monitor = NetworkSignalMonitor.getInstance();
        // asked first, before anything listens, it answers (and does not stay in its listening loop)
        String[] first = new String[1];
        Thread caller = new Thread(() -> first[0] = monitor.getNetworkTypeName());
        caller.start();
        // join limits the wait to 5 s; if the call were still blocked, first[0] would stay null
        // and the assert would fail rather than hang the test.
        caller.join(5000);
        assertEquals("LTE", first[0]);

        Thread listener = new Thread(() -> monitor.startListening(app));
        listener.start();
        // A signal pushed before the monitor registers would go unheard, so the test waits for the
        // registration first.
        waitFor(() -> shadowOf(tm).getListener() != null);
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build());
        // The value arrives later through the listener, so the test keeps checking until it shows.
        waitFor(() -> monitor.getSignalStrength() == -95);

        assertEquals("LTE", monitor.getNetworkTypeName());
        assertEquals(-95, monitor.getSignalStrength());
        assertEquals("49", monitor.getWifiSignalLevel());

        // Only the looper owned by the listening thread is quit.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread() == listener) {
                looper.quit();
            }
        }
        listener.join(5000);
        // Shows that quitting the looper lets startListening return and its thread end.
        assertFalse(listener.isAlive());
    }
}
