// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient (not served by any
// registry). It hands on to Android: the newest last known fix of any enabled LocationManager
// provider, and android.location.Geocoder for the address text. The fix is looked up off the main
// thread and given to the listener on the main thread: once on start(), on each requestLocation()
// while started, and every scan span while started. Without a fix the listener is not called.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            requestLocation();
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            requestLocation();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(scan);
            new LocateTask().execute();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(scan, option.scanSpan);
            }
        }
    }

    private Location lastKnownFix() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix.
        }
        return best;
    }

    private String addressOf(Location fix) {
        try {
            List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getMaxAddressLineIndex() < 0) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder(address.getAddressLine(0));
            for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(' ').append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }

    private class LocateTask extends AsyncTask<Void, Void, BDLocation> {
        @Override
        protected BDLocation doInBackground(Void... params) {
            Location fix = lastKnownFix();
            if (fix == null) {
                return null;
            }
            BDLocation location = new BDLocation();
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
            if ("all".equals(option.addrType)) {
                location.setAddrStr(addressOf(fix));
            }
            return location;
        }

        @Override
        protected void onPostExecute(BDLocation location) {
            if (location != null && started && listener != null) {
                listener.onReceiveLocation(location);
            }
        }
    }
}
