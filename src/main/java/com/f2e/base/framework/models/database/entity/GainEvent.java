/*
 * An empty class with no fields or methods.
 */
package com.f2e.base.framework.models.database.entity;

public class GainEvent {
}
