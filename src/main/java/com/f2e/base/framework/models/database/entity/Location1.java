package com.f2e.base.framework.models.database.entity;

import java.util.Date;

/** One route point: x is the longitude, y the latitude. */
public class Location1 {
    private Date time;
    private double x;
    private double y;

    public Location1(Date time, double x, double y) {
        this.time = time;
        this.x = x;
        this.y = y;
    }

    public Date getTime() {
        return time;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
