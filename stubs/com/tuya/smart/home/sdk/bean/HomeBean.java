// Stand-in for the Tuya home SDK's home bean: id, name, place, rooms and paired devices.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private long homeId;
    private String name;
    private double lon;
    private double lat;
    private String geoName;
    /**
     * Rooms are plain names here, where the Tuya SDK's HomeBean holds RoomBean objects.
     */
    private List<String> rooms;
    private List<DeviceBean> deviceList = new ArrayList<>();

    public HomeBean(long homeId, String name, double lon, double lat, String geoName, List<String> rooms) {
        this.homeId = homeId;
        this.name = name;
        this.lon = lon;
        this.lat = lat;
        this.geoName = geoName;
        this.rooms = rooms == null ? new ArrayList<String>() : new ArrayList<>(rooms);
    }

    public long getHomeId() { return homeId; }

    public String getName() { return name; }

    public double getLon() { return lon; }

    public double getLat() { return lat; }

    public String getGeoName() { return geoName; }

    public List<String> getRooms() { return rooms; }

    public List<DeviceBean> getDeviceList() { return deviceList; }
}
