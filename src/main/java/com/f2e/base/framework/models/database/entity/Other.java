package com.f2e.base.framework.models.database.entity;

/** One stored setting of the login user. */
public class Other {

    public enum Type {
        handsUp, sportAim, unit
    }
}
