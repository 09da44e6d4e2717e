/*
 * Baidu-side location listener that only forwards its client, an optional outer listener and an
 * optional Runnable to AbsLocationListener; the shorter constructors pass null for whichever is
 * omitted.
 */
package foundation.location.baidu;

import foundation.location.AbsLocationListener;
import foundation.location.BaseLocationListener;

class BaiduLocationListener extends AbsLocationListener<BaiduLocationClient> implements BaseLocationListener {

    private int mCount = 0;

    public BaiduLocationListener(BaiduLocationClient client) {
        this(client, null);
    }

    public BaiduLocationListener(BaiduLocationClient client, BaseLocationListener listener) {
        this(client, listener, null);
    }

    public BaiduLocationListener(BaiduLocationClient client, BaseLocationListener listener, Runnable r) {
        super(client, listener, r);
    }
}
