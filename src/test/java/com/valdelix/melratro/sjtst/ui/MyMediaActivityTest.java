/*
 * Tests the album screen, which lists the image and video files of a directory passed through
 * MyMediaActivity.intent, and the promo button that a location fix drives. Tests read the content
 * view by position, with child 0 as the list and child 1 as the button. The location tests enable
 * GPS on the shadow LocationManager so the screen registers for updates. promoButton then feeds
 * one fix with a stubbed geocoder country. The button's state then depends on that country, the
 * show count stored by ConfigSPUtils and the default locale, which restoreLocale puts back after
 * every test.
 */
package com.valdelix.melratro.sjtst.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.ReverseGeocodingUtils;
import com.valdelix.melratro.sjtst.email.ConfigSPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyMediaActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes it, so restoreLocale can
     * put the original back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The activity's root content container; the tests rely on the list being its child 0 and the
     * promo button its child 1.
     */
    private static ViewGroup content(MyMediaActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void albumListsTheSavedPhotosAndVideosNewestFirstAndOpensOne() throws Exception {
        File dir = new File(app.getFilesDir(), "album");
        dir.mkdirs();
        // Only the .jpg and .mp4 names are expected in the list, so the text file must be filtered
        // out, leaving 2 of 3 entries.
        String[] names = {"IMG_20240101_100000_000.jpg", "VID_20240101_100100_000.mp4", "notes.txt"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
            // Times grow with the index: 1,000,000 ms for the image, 2,000,000 for the video,
            // 3,000,000 for the text file. Newest first therefore puts the video (names[1]) ahead
            // of the image (names[0]).
            file.setLastModified(1000000L * (i + 1));
        }
        // Besides the directory path, the intent names BaseActivity as the screen to return to,
        // which the back check below depends on.
        MyMediaActivity activity = Robolectric.buildActivity(MyMediaActivity.class,
                MyMediaActivity.intent(app, BaseActivity.class, dir.getPath())).setup().get();
        ListView list = (ListView) content(activity).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(names[1], list.getAdapter().getItem(0));
        assertEquals(names[0], list.getAdapter().getItem(1));

        // Position 1 is the image after sorting, so the view intent must carry image/jpeg and a
        // content URI under the media authority's internal/album path.
        shadowOf(list).performItemClick(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertEquals("content://com.valdelix.melratro.sjtst.media/internal/album/" + names[0], view.getDataString());

        // Back must start the class passed in the intent and also finish the album.
        activity.onBackPressed();
        assertEquals(BaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheAlbumBeforeAFixStopsAskingForIt() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS enabled, setup registers a location listener; destroying the screen before any
        // fix arrives must unregister it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MyMediaActivity> controller = Robolectric.buildActivity(MyMediaActivity.class,
                MyMediaActivity.intent(app, app.getFilesDir().getPath())).setup();
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    /** Opens the album and lets the first location fix arrive, in the given country. */
    private Button promoButton(String countryCode) {
        // The rules read the country code; Locale.US only sets the Address object's own locale.
        Address address = new Address(Locale.US);
        address.setCountryCode(countryCode);
        Geocoder geocoder = new Geocoder(app);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        // ReverseGeocodingUtils keeps its Geocoder in a static field, which is replaced here so
        // reverse geocoding returns the stubbed address.
        ReflectionHelpers.setStaticField(ReverseGeocodingUtils.class, "sGeocoder", geocoder);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MyMediaActivity activity = Robolectric.buildActivity(MyMediaActivity.class,
                MyMediaActivity.intent(app, app.getFilesDir().getPath())).setup().get();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7);
        location.setLongitude(-74.0);
        shadowOf(locationManager).simulateLocation(location);
        // Idling the main looper runs the work posted after the fix, so the button's visibility
        // and text are set before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        // The fix was taken (updates stop after it), so a hidden button is the rules' doing.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        return (Button) content(activity).getChildAt(1);
    }

    @Test
    public void promoButtonFollowsCountryCountAndLanguage() {
        // A count of 0 with a US locale and a US fix should give a visible button with English
        // text.
        ConfigSPUtils.getInstance().setShowCount(0);
        Locale.setDefault(Locale.US);
        Button button = promoButton("US");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Get Free Battery", button.getText().toString());

        // A click raises the stored count from 0 to 1 and opens a dialog; its positive button must
        // send a SENDTO mailto intent with the address and text as extras.
        button.performClick();
        assertEquals(1, ConfigSPUtils.getInstance().getShowCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf((MyMediaActivity) button.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"battery@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Free Battery", mail.getStringExtra(Intent.EXTRA_TEXT));

        // with no email app on the phone the answer yes does nothing more
        shadowOf(app).checkActivities(true);
        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((MyMediaActivity) button.getContext()).getNextStartedActivity());
        // Switched back off so later promoButton calls start activities without Robolectric's
        // resolve check.
        shadowOf(app).checkActivities(false);

        // A CN fix hides the button whatever the count and locale.
        assertEquals(View.GONE, promoButton("CN").getVisibility());

        // The button text follows the default locale, so a Japanese locale with a JP fix gives the
        // Japanese text.
        Locale.setDefault(Locale.JAPAN);
        assertEquals("バッテリー無料", promoButton("JP").getText().toString());

        // 10 equals the show_size of the built-in config that WelcomeActivityTest reads, so
        // reaching it hides the button even where it would otherwise show.
        ConfigSPUtils.getInstance().setShowCount(10);
        assertEquals(View.GONE, promoButton("JP").getVisibility());
    }
}
