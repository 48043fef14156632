package com.f2e.base.framework.models.database.entity;

public class User {
    private long id;
    private boolean isEmpty;

    public User(long id, boolean isEmpty) {
        this.id = id;
        this.isEmpty = isEmpty;
    }

    public long getId() {
        return id;
    }

    /** True while the user's profile has not been filled in. */
    public boolean getIsEmpty() {
        return isEmpty;
    }
}
