package com.f2e.base.framework.models.newwork.request;

/** The part every request carries: whose data it is. */
public class Common {
    private final long userId;

    public Common(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
