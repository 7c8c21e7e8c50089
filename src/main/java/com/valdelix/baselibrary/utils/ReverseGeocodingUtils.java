package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.valdelix.baselibrary.model.Country;

import java.io.IOException;
import java.util.List;

/**
 * The country of a location, through the platform's Geocoder.
 */
public class ReverseGeocodingUtils {

    /** One Geocoder for the process, made on first use. */
    private static Geocoder sGeocoder;

    /**
     * Null when the location is null, no geocoder is present, or it knows no country there.
     */
    public static Country getCountry(Context ctx, Location loc) {
        if (loc == null || !Geocoder.isPresent()) {
            return null;
        }
        if (sGeocoder == null) {
            sGeocoder = new Geocoder(ctx.getApplicationContext());
        }
        try {
            List<Address> addresses = sGeocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getCountryCode())) {
                return new Country(addresses.get(0).getCountryCode());
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e("getCountry", e);
        }
        return null;
    }
}
