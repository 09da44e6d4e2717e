/*
 * Gets positions from the platform LocationManager as soon as it is constructed. The constructor
 * stores the listener and runs requestLocation, which returns early without location permission.
 * Otherwise it scans the enabled providers for the newest cached fix and asks each active provider
 * for one fresh fix on the main looper. The cached fix and each fresh one go through deliver, so
 * the listener can be called several times.
 */
package foundation.location.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import foundation.location.LocationData;

/**
 * 系统定位（LocationManager）：有定位权限时先给出各 provider 最近一次的位置，
 * 再对每个可用 provider 请求一次新位置，每得到一个位置就在主线程回调 OnLocationListener。
 * 没有权限时什么也不做。
 */
public class AndroidLocationClient {

    private LocationManager mLocationManager;
    private OnLocationListener mOnLocationListener;

    /**
     * Only onLocationChanged is used, and each single update it receives is passed to deliver.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 创建并立即定位，位置交给 listener
     */
    public AndroidLocationClient(Activity activity, OnLocationListener listener) {
        mLocationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        mOnLocationListener = listener;
        requestLocation(activity);
    }

    @SuppressLint("MissingPermission")
    private void requestLocation(Activity activity) {
        // Either permission is enough to continue, and fine decides whether GPS is used.
        boolean fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return;
        }
        Location last = null;
        // getProviders(true) lists only enabled providers.
        for (String provider : mLocationManager.getProviders(true)) {
            // GPS 需要精确定位权限
            if (!fine && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            Location location = mLocationManager.getLastKnownLocation(provider);
            // Keeps the newest cached fix by its time, so with fixes at times 100 and 250 the one
            // at 250 wins.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            // The passive provider is read for its cached fix but is not asked for a new one.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Each request fires once, and its callback runs on the main thread.
                mLocationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
            }
        }
        if (last != null) {
            // When the client is built on the main thread, the fresh fixes queued on the main
            // looper cannot arrive before this cached one is delivered.
            deliver(last);
        }
    }

    private void deliver(Location location) {
        mOnLocationListener.onLocation(new LocationData(location.getLatitude(), location.getLongitude()));
    }

    public interface OnLocationListener {
        void onLocation(LocationData location);
    }
}
