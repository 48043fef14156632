/*
 * Holds one band as stored in the device table: its MAC address, name, firmware version, battery
 * level and whether it is the main device. Only version and battery can change after construction.
 */
package com.f2e.base.framework.models.database.entity;

public class BtDev {
    private String mac;
    private String name;
    private String version;
    private int battery;
    /**
     * Stored as 1 or 0 in the device table's main column.
     */
    private boolean main;

    public BtDev(String mac, String name, String version, int battery, boolean main) {
        this.mac = mac;
        this.name = name;
        this.version = version;
        this.battery = battery;
        this.main = main;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isMain() {
        return main;
    }
}
