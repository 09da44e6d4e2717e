/*
 * Gaode-side location listener whose constructors chain down to the three-argument one, filling an
 * omitted listener or Runnable with null before handing all three to AbsLocationListener.
 */
package foundation.location.gaode;

import foundation.location.AbsLocationListener;
import foundation.location.BaseLocationListener;

class GaodeLocationListener extends AbsLocationListener<GaodeLocationClient> {

    public GaodeLocationListener(GaodeLocationClient client) {
        this(client, null);
    }

    public GaodeLocationListener(GaodeLocationClient client, BaseLocationListener listener) {
        this(client, listener, null);
    }

    public GaodeLocationListener(GaodeLocationClient client, BaseLocationListener listener, Runnable r) {
        super(client, listener, r);
    }
}
