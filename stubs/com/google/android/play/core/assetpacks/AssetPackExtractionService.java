// Stands in for Play asset delivery's
// com.google.android.play.core.assetpacks.AssetPackExtractionService (not served here): the
// service that unpacks asset packs delivered by the Play Store. No packs are delivered here, so
// it has nothing to bind and stops as soon as it is started.
package com.google.android.play.core.assetpacks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AssetPackExtractionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
