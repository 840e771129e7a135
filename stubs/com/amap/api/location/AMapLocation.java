// Stands in for AMap location SDK's com.amap.api.location.AMapLocation: one location result.
package com.amap.api.location;

public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final int errorCode;
    private final double latitude, longitude;
    private final String province, city, district, street;

    AMapLocation(int errorCode, double latitude, double longitude, String province, String city, String district, String street) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public int getErrorCode() { return errorCode; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getStreet() { return street; }

    public String getAddress() { return province + (city.equals(province) ? "" : city) + district + street; }

    /**
     * Always empty in this stub, like the city code below; the real SDK fills both from its
     * reverse geocoding of the fix.
     */
    public String getAoiName() { return ""; }

    public String getCityCode() { return ""; }
}
