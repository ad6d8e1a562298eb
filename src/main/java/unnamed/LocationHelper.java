/*
 * Static holder for the device location. startLocationUpdates picks an enabled provider, stores
 * that provider's last known fix and registers the shared listener for updates. getLastLocation
 * returns the stored fix, which is null until startLocationUpdates has run.
 */
package unnamed;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

import me.soltarix.WoppApp;

public class LocationHelper
{

    public LocationHelper()
    {
    }

    public static void startLocationUpdates()
    {
        LocationHelper.locationManager = (LocationManager)WoppApp.getAppContext().getSystemService("location");
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        List providers = locationManager.getProviders(true);
        String provider = null;
        // GPS is chosen first, then network, from the enabled providers; passive is used when
        // neither is enabled.
        if(providers.contains("gps"))
            provider = "gps";
        else
        if(providers.contains("network"))
            provider = "network";
        else
            provider = "passive";
        // This can be null when the chosen provider has no cached fix yet.
        lastLocation = locationManager.getLastKnownLocation(provider);
        // Asks for updates every 1000 ms with a minimum distance of 0 m, so fixes are not limited
        // by how far the device moves.
        locationManager.requestLocationUpdates(provider, 1000L, 0.0F, locationListener);
    }

    public static Location getLastLocation()
    {
        return lastLocation;
    }

    static Location lastLocation;
    private static LocationManager locationManager;
    private static final LocationListener locationListener = new LocationUpdateListener();
}
