/*
 * Singleton that connects a Google API client for fused location and listens for GPS status, but
 * only when the interactive park map flag is on. init(Activity) must run before the first
 * Instance() call, because the constructor reads the static activity and context it stores. The
 * latest location is kept in one field, filled by the last known location on connect and replaced
 * in onLocationChanged. GPS start and stop events reach the registered switch listener as true or
 * false. If fine location is not granted at construction, permissions are requested, and the GPS
 * status listener is added only once the host forwards onRequestPermissionsResult.
 */
package com.talbenia.opsharedlib.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.talbenia.opsharedlib.util.ConstantDefinition;

public class OPParkMapManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GpsStatus.Listener {

    public interface OPParkMapGpsSwitchListener {
        void onGpsSwitched(Boolean onOff);
    }

    protected GoogleApiClient mGoogleApiClient;
    protected Location mGoogleLocation;
    private static OPParkMapManager pInstance;
    /**
     * Set only by init; the constructor uses the activity to show the permission prompt and the
     * application context to build the client and fetch the location service.
     */
    private static Activity pActivity;
    private static Context pContext;
    protected String language;
    protected OPParkMapGpsSwitchListener mListener;
    protected LocationManager mLocationManager;
    /**
     * Sent with the permission prompt; onRequestPermissionsResult ignores any other request code.
     */
    public final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Both permissions are requested together, although construction and the permission result
     * only check fine location.
     */
    private final static String[] LOCATION_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private OPParkMapManager()
    {
        // With the flag off, the client and location manager stay null and no connection or
        // permission request happens.
        if(!ConstantDefinition.IsInteractiveParkMap) return;
        mGoogleApiClient = new GoogleApiClient.Builder(pContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous; the outcome arrives later through onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
        mLocationManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
        int permission = ActivityCompat.checkSelfPermission(pContext,Manifest.permission.ACCESS_FINE_LOCATION);

        // Returning here skips the GPS status listener; onRequestPermissionsResult adds it later
        // if fine location is then granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    pActivity,
                    LOCATION_PERMS,
                    PERMISSION_REQUEST_CODE);
            return;
        }
        mLocationManager.addGpsStatusListener(this);
    }

    /**
     * The first call builds the manager, so init must already have been called; every later call
     * returns that same object.
     */
    public static OPParkMapManager Instance()
    {
        if(pInstance == null)
        {
            pInstance = new OPParkMapManager();
        }
        return pInstance;
    }

    /**
     * Stores the activity and its application context, which Instance() and the permission checks
     * rely on.
     */
    public static void init(Activity act)
    {
        pActivity = act;
        pContext = pActivity.getApplicationContext();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Returns early only when both fine and coarse location are denied; either one is enough
        // to read the last location.
        if (ActivityCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fused provider may return null when it has no cached fix, so getGoogleLocation can
        // still be null after connecting.
        mGoogleLocation= LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        mGoogleLocation = location;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Null until a connection yields a cached fix or an update arrives.
     */
    public Location getGoogleLocation() {
        return mGoogleLocation;
    }

    public LocationManager getLocationManager()
    {
        return mLocationManager;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if(mListener!=null)
        {
            // Only started and stopped events are forwarded; first-fix and satellite events are
            // ignored.
            if(event==GpsStatus.GPS_EVENT_STARTED || event==GpsStatus.GPS_EVENT_STOPPED)
            {
                mListener.onGpsSwitched(event==GpsStatus.GPS_EVENT_STARTED);
            }
        }
    }

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void setListener(OPParkMapGpsSwitchListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The host activity must pass its permission result here. The method rechecks fine location
     * itself instead of reading grantResults.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (ActivityCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    mLocationManager.addGpsStatusListener(this);
                } else {
                    return;
                }
                return;
            }
        }
    }

}
