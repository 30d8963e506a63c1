// Stand-in for the AMap location SDK (com.amap.api.location): only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * This machine has no location hardware. startLocation reports, on the main looper, the city
 * given by setTestCity or by the system property "amap.city"; without one it reports a
 * non-zero error code (no fix).
 */
public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 12;
    private static String sTestCity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            String city = sTestCity != null ? sTestCity : System.getProperty("amap.city");
            if (mListener != null) {
                mListener.onLocationChanged(city != null ? new AMapLocation(0, city) : new AMapLocation(ERROR_NO_FIX, null));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static void setTestCity(String city) {
        sTestCity = city;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The stand-in has no options to apply.
    }

    public void startLocation() {
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}
