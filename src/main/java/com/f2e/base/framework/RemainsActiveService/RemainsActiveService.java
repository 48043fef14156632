package com.f2e.base.framework.RemainsActiveService;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.f2e.base.framework.constant.SubscriberErrorCatch;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.servers.BleServer;
import com.f2e.base.framework.servers.DBDeviceApi;

/** Bound service that keeps the process alive and the band connected. */
public class RemainsActiveService extends Service {

    public class LocalBinder extends Binder {
        public RemainsActiveService getService() {
            return RemainsActiveService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Connects the stored main device when the band is not connected. */
    public void initialize() {
        BtDev dev = DBDeviceApi.getMainDevice(this);
        BleServer server = BleServer.getBleInstance(this);
        if (dev != null && !server.isConnected()) {
            server.connect(dev.getMac()).subscribe(new SubscriberErrorCatch<>());
        }
    }
}
