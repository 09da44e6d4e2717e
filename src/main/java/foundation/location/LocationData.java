/*
 * Mutable latitude and longitude pair; the no-argument constructor leaves both at 0.0.
 */
package foundation.location;

/**
 * 经纬度
 */
public class LocationData {

    public double latitude;
    public double longitude;

    public LocationData() {
    }

    public LocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
