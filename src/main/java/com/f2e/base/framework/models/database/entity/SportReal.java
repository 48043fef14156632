/*
 * One stored run, built from a row of the sport table by DBSportApi and read only through its
 * getters.
 */
package com.f2e.base.framework.models.database.entity;

import java.util.Date;

/** One run: distance in km, pace as minutes * 100 + seconds per km, average heart or null. */
public class SportReal {
    private int id;
    private Date startTime;
    private Date endTime;
    private float distance;
    /**
     * For example, 530 means 5 minutes 30 seconds per km.
     */
    private int pace;
    /**
     * An Integer rather than an int, so that a NULL avg_heart column stays null instead of
     * becoming 0.
     */
    private Integer avgHeart;

    public SportReal(int id, Date startTime, Date endTime, float distance, int pace, Integer avgHeart) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.distance = distance;
        this.pace = pace;
        this.avgHeart = avgHeart;
    }

    public int getId() {
        return id;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public float getDistance() {
        return distance;
    }

    public int getPace() {
        return pace;
    }

    public Integer getAvgHeart() {
        return avgHeart;
    }
}
