// Stand-in for the AMap location SDK (com.amap.api.location): only the members this app calls.
package com.amap.api.location;

/**
 * A location result: error code 0 with a city, or a non-zero error code when no fix was found.
 */
public class AMapLocation {
    private final int mErrorCode;
    private final String mCity;

    AMapLocation(int errorCode, String city) {
        mErrorCode = errorCode;
        mCity = city;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getCity() {
        return mCity;
    }
}
