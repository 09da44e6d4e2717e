/*
 * Wraps a Baidu LocationClient so an activity or fragment can get a location once it holds
 * location permissions. startLocation checks for the coarse and fine permissions and requests them
 * if needed. Once they are granted, either right away or through onPermissionsGranted, location()
 * builds a fresh client with a shared, lazily configured option set and starts it. Each result
 * reaches locationListener and is posted to AddressHander. When a LocationListener is set, the
 * handler passes the BDLocation on and stops the client. The owner must forward its permission
 * results to onRequestPermissionsResult, or the granted and denied callbacks never run.
 */
package com.qc.student.location;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.qc.student.AppContext;

import foundation.ToastManager;
import foundation.permissions.AfterPermissionGranted;
import foundation.permissions.EasyPermissions;

import java.util.List;

public class LocationHelper implements EasyPermissions.PermissionCallbacks {

    private FragmentActivity activity;
    private Fragment fragment;
    private LocationListener listener;
    private LocationClientOption locationOption;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the helper, and updateAddress runs there. With no listener set, the result is
     * dropped and the client keeps running.
     */
    private Handler AddressHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                BDLocation location = (BDLocation) msg.obj;
                listener.updateAddress(location);
                destroyLocation();
            }
        }
    };

    private static final int REQUEST_LOCATION_PERMISSIONS = 1;// 定位权限
    protected String[] needPermissions = {//定位权限组
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private String TAG = "LocationHelper";

    /**
     * Replaced on every location() call; destroyLocation only stops it and keeps the reference.
     */
    private LocationClient locationClient = null;

    public LocationHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public LocationHelper(FragmentActivity context) {
        this.activity = context;
    }


    /**
     * 定位结果回调，将结果转发到主线程处理
     */
    BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(final BDLocation location) {

            // Null results never reach the handler, so the client keeps running until a non-null
            // fix arrives.
            if (location != null) {
                Message message = new Message();
                message.obj = location;
                AddressHander.sendMessage(message);
            }
        }

    };

    public interface LocationListener {
        public void updateAddress(BDLocation location);
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the client starts now or only after the permission result comes back depends on the
     * permission check.
     */
    public void startLocation() {
        requestLocationPermissions();
    }

    @AfterPermissionGranted(REQUEST_LOCATION_PERMISSIONS)
    private void requestLocationPermissions() {
        // A helper built from a Fragment checks permissions on the fragment's activity.
        if (activity == null) {
            activity = fragment.getActivity();
        }
        // If either permission is missing, the system request is started and location() waits for
        // onPermissionsGranted.
        if (!EasyPermissions.hasPermissions(activity, needPermissions)) {
            EasyPermissions.requestPermissions(activity, "\u9700\u8981\u5b9a\u4f4d\u6743\u9650\u7684\u6743\u9650", REQUEST_LOCATION_PERMISSIONS, needPermissions);
        } else {
            location();
        }
    }

    private void location() {
        // Each call builds a new LocationClient and registers the listener again; initLocation
        // stops any earlier client first.
        initLocation();
        if (locationOption == null) {
            locationOption = new LocationClientOption();
        }
        if (locationClient != null) {
            locationClient.setLocOption(getDefaultOption());
            // Starting the client is deferred to onPostExecute, which runs on the main thread
            // after an empty background step.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    locationClient.start();
                    super.onPostExecute(o);
                }
            }.execute();

        }
    }

    private void initLocation() {
        destroyLocation();
        // The client is built on the application context, not on the hosting activity.
        locationClient = new LocationClient(AppContext.getInstance());
        locationClient.setLocOption(getDefaultOption());
        locationClient.registerLocationListener(locationListener);
    }

    public void stopLocation() {
        destroyLocation();
    }

    /**
     * 默认配置
     */
    private LocationClientOption getDefaultOption() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
            locationOption.setCoorType("bd09ll");//设置返回的定位结果坐标系
            locationOption.setScanSpan(3000);//设置发起定位请求的间隔
            locationOption.setIsNeedAddress(true);//设置需要地址信息
            locationOption
                    .setIsNeedLocationDescribe(true);//设置需要地址描述
            locationOption.setNeedDeviceDirect(false);//设置不需要设备方向结果
            locationOption.setLocationNotify(false);//设置GPS有效时不按固定频率输出GPS结果
            locationOption.setIgnoreKillProcess(true);//设置stop的时候不杀死定位进程
            locationOption.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
            locationOption.setIsNeedLocationPoiList(true);//设置需要POI结果
            locationOption.SetIgnoreCacheException(false);
            locationOption.setIsNeedAltitude(false);//设置定位时不需要海拔信息

        }

        return locationOption;
    }


    /**
     * 停止定位
     */
    private void destroyLocation() {
        // Does nothing before any client exists; the field is not cleared, so a later call stops
        // the same client again.
        if (locationClient != null) {
            locationClient.stop();
        }

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        location();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Uses the activity field, which a helper built from a fragment only has after
        // requestLocationPermissions has run.
        ToastManager.manager.show(activity, "\u8bf7\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions dispatches these results back to onPermissionsGranted or
        // onPermissionsDenied on this helper.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
