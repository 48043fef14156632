package com.f2e.base.framework.bluetooth;

import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * The band's orders, one in flight at a time. The band's reply goes to the order in flight; the next
 * order is written when the current one is deleted, or when its subscriber goes away.
 */
public class BleOrderQueue {

    private static class Order {
        final Action0 write;
        final Subscriber<? super byte[]> subscriber;

        Order(Action0 write, Subscriber<? super byte[]> subscriber) {
            this.write = write;
            this.subscriber = subscriber;
        }
    }

    private static final LinkedList<Order> orders = new LinkedList<>();
    private static Order current;

    /** An order whose write runs when its turn comes; it emits the band's reply. */
    static Observable<byte[]> order(Action0 write) {
        return Observable.create(subscriber -> {
            Order order = new Order(write, subscriber);
            subscriber.add(Subscriptions.create(() -> delete(order)));
            synchronized (BleOrderQueue.class) {
                orders.add(order);
            }
            startNext();
        });
    }

    /** Ends the order in flight and writes the next one. */
    public static void deleteCurrent() {
        synchronized (BleOrderQueue.class) {
            current = null;
        }
        startNext();
    }

    private static void delete(Order order) {
        synchronized (BleOrderQueue.class) {
            if (order != current) {
                orders.remove(order);
                return;
            }
            current = null;
        }
        startNext();
    }

    /** Drops every order: a new link starts with an empty queue. */
    static synchronized void reset() {
        orders.clear();
        current = null;
    }

    private static synchronized Subscriber<? super byte[]> currentSubscriber() {
        return current == null ? null : current.subscriber;
    }

    /** Hands the band's reply to the order in flight. */
    static void reply(byte[] value) {
        Subscriber<? super byte[]> subscriber = currentSubscriber();
        if (subscriber != null) {
            subscriber.onNext(value);
            subscriber.onCompleted();
        }
    }

    /** Fails the order in flight, which then leaves the queue. */
    static void fail(Throwable error) {
        Subscriber<? super byte[]> subscriber = currentSubscriber();
        if (subscriber != null) {
            subscriber.onError(error);
        }
    }

    private static void startNext() {
        Order next;
        synchronized (BleOrderQueue.class) {
            if (current != null || orders.isEmpty()) {
                return;
            }
            next = current = orders.poll();
        }
        next.write.call();
    }
}
