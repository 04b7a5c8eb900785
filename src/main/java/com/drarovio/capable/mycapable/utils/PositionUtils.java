package com.drarovio.capable.mycapable.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * The device's own location, from Android's LocationManager: the last known fix of any enabled
 * provider is handed to the callback at once; with none, one update is asked for and handed on
 * when it comes. The callback runs on the main thread.
 */
public class PositionUtils {

    public interface Position {
        void setMyPosition(double lat, double lng);
    }

    private final Activity activity;
    private final Position callback;

    public PositionUtils(Activity activity, Position callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @SuppressLint("MissingPermission")
    public void getPosition() {
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            List<String> providers = manager.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                callback.setMyPosition(best.getLatitude(), best.getLongitude());
                return;
            }
            if (providers.isEmpty()) {
                return;
            }
            manager.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.setMyPosition(location.getLatitude(), location.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // No location permission: no distance is shown.
        }
    }
}
