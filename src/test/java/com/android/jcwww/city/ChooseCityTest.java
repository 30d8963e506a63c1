/*
 * Drives the city picker from the home page under Robolectric: each test opens the home page, taps
 * its city label and waits for the city list, then picks a city from the located entry or from a
 * search, or checks what happens when no location arrives. The located city is set with
 * AMapLocationClient.setTestCity before the list opens, and reset clears it after every test so
 * that it cannot carry over to the next one. A choice finishes the list screen, and the test
 * confirms it through the siteId and siteName stored by SpUtils.
 */
package com.android.jcwww.city;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.android.jcwww.AppDriver;
import com.android.jcwww.AppTest;
import com.android.jcwww.R;
import com.android.jcwww.city.view.CityActivity;
import com.android.jcwww.main.HomeTest;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose the city (site) from the home page, by location or by search. */
public class ChooseCityTest extends AppTest {
    private MainActivity main;

    @Before
    public void locationAllowed() {
        // Fine-location permission is granted before every test, so the list screen goes on to ask
        // for a location instead of stopping at the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void reset() {
        AMapLocationClient.setTestCity(null);
    }

    /** Home, then its city label: the city list once loaded. */
    private CityActivity openCities() {
        // The home activity is kept in the field so that chooseTheLocatedCity can check it again
        // after the list screen closes.
        main = HomeTest.home();
        main.findViewById(R.id.city).performClick();
        Activity next = AppDriver.next();
        assertTrue(next instanceof CityActivity);
        View root = next.getWindow().getDecorView();
        // The region heading "华南" appearing is taken as the sign that the city list has loaded;
        // tests interact only after that.
        AppDriver.waitFor(() -> AppDriver.texts(root).contains("华南"));
        return (CityActivity) next;
    }

    @Test
    public void chooseTheLocatedCity() {
        AMapLocationClient.setTestCity("福州");
        CityActivity cities = openCities();
        // The located row stays hidden until a location comes back, so the test waits for it to
        // become visible before reading it.
        AppDriver.waitFor(() -> cities.findViewById(R.id.ll_loc).getVisibility() == View.VISIBLE);
        TextView located = cities.findViewById(R.id.city);
        assertEquals("福州", located.getText().toString());
        located.performClick();
        assertTrue(cities.isFinishing());
        // 5 is only the default passed to SpUtils.get, so reading 6 shows that choosing 福州 stored
        // its own site id.
        assertEquals(6, SpUtils.get("siteId", 5));
        // the home page reloads for 福州: its label and its one banner
        ViewGroup banner = main.findViewById(R.id.banner);
        AppDriver.waitFor(() -> ((ViewGroup) banner.getChildAt(1)).getChildCount() == 1);
        assertEquals("福州", ((TextView) main.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void searchACity() {
        CityActivity cities = openCities();
        ((EditText) cities.findViewById(R.id.et)).setText("州");
        cities.findViewById(R.id.tv_search).performClick();
        // The idle gives the search reply time to reach the results list.
        AppDriver.idle(100);
        View results = cities.findViewById(R.id.rv_search);
        // Both names contain the typed "州". The list holds exactly these two, in this order.
        assertEquals(java.util.Arrays.asList("福州", "广州"), AppDriver.texts(results));
        AppDriver.click(results, "广州");
        assertTrue(cities.isFinishing());
        assertEquals(7, SpUtils.get("siteId", 5));
        assertEquals("广州", SpUtils.getString("siteName", ""));
    }

    @Test
    public void noLocationFix() {
        CityActivity cities = openCities();
        AppDriver.idle(100);
        // No test city was set, so locating fails; the screen shows this toast and keeps the
        // located row hidden.
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertFalse(cities.findViewById(R.id.ll_loc).getVisibility() == View.VISIBLE);
    }
}
