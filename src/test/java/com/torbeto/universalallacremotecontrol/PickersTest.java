/*
 * Checks the remote-type picker and the brand pickers under Robolectric. The category screen's
 * tiles, rate, share and storage-permission request are tested, then each brand list's search
 * filtering and the intent a tapped brand sends to the intro screen. Each picker is built fresh
 * with start(), and a tap is checked with clickAndNext(), which reads the next started activity.
 * One table, PICKERS, drives the shared search test, and assertOpens checks the extras in the
 * resulting intent. The last test shows that a tap on the alphabetically sorted list resolves the
 * brand's position in the unsorted resource array to pick the numbered asset file.
 */
package com.torbeto.universalallacremotecontrol;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torbeto.universalallacremotecontrol.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * The app's package id, used to build the expected store and share links.
     */
    private static final String PKG = "com.torbeto.universalallacremotecontrol";

    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static Intent clickAndNext(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns the next intent that was started and consumes it, so repeated calls on one
        // activity see each click's intent in turn.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsScreen() {
        Object[][] tiles = {
                {R.id.btn_tv, NTMVRAOATAN_TvChoiceActivity.class},
                {R.id.btn_cable, NTMVRAOATAN_SelectNETBOXActivity.class},
                {R.id.btn_ac, NTMVRAOATAN_SelectACActivity.class},
                {R.id.btn_av_device, NTMVRAOATAN_SelectAVActivity.class},
                {R.id.btn_dvd_player, NTMVRAOATAN_SelectDVDActivity.class},
                {R.id.btn_projector, NTMVRAOATAN_SelectPROJActivity.class},
                {R.id.btn_dslr, NTMVRAOATAN_SelectDSLRActivity.class},
                {R.id.btn_fan, NTMVRAOATAN_FanActivity.class}};
        NTMVRAOATAN_SelectRemoteActivity a = start(NTMVRAOATAN_SelectRemoteActivity.class);
        // The fan tile is last in the array on purpose: finishing cannot be undone, so any tile
        // after it would wrongly see isFinishing() as true.
        for (Object[] t : tiles) {
            Intent next = clickAndNext(a, (Integer) t[0]);
            assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
            // only the fan tile closes the category screen
            assertEquals(t[1] == NTMVRAOATAN_FanActivity.class, a.isFinishing());
        }
    }

    private static void resolves(String uri) {
        // Registers a fake store activity for a VIEW intent on this URI. With
        // checkActivities(true), a start fails for any intent that is not registered this way.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void rateOpensTheStorePageOrTheWebPageWhenNoStoreApp() {
        NTMVRAOATAN_SelectRemoteActivity a = start(NTMVRAOATAN_SelectRemoteActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // At first only the https URL resolves, so rate falls back to the web page.
        resolves("https://play.google.com/store/apps/details?id=" + PKG);
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG,
                clickAndNext(a, R.id.btn_rate).getDataString());

        resolves("market://details?id=" + PKG);
        Intent market = clickAndNext(a, R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + PKG, market.getDataString());
    }

    @Test
    public void shareSendsTheStoreLinkAsPlainText() {
        Intent share = clickAndNext(start(NTMVRAOATAN_SelectRemoteActivity.class), R.id.btn_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storagePermissionsAreAskedUnlessGrantedOrOptedOut() {
        ShadowActivity.PermissionsRequest asked =
                shadowOf(start(NTMVRAOATAN_SelectRemoteActivity.class)).getLastRequestedPermission();
        // The storage permission request uses request code 200 and asks for write first, then
        // read.
        assertEquals(200, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));

        Application app = RuntimeEnvironment.getApplication();
        // Storing false for the write permission under "MyPrefs" makes the next start leave write
        // out of its request.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false).commit();
        asked = shadowOf(start(NTMVRAOATAN_SelectRemoteActivity.class)).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));

        // The grant applies to the whole app. Once read is granted and write is opted out, a new
        // picker requests nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(shadowOf(start(NTMVRAOATAN_SelectRemoteActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void tvChoiceOpensTheInfraredOrTheSmartTvList() {
        NTMVRAOATAN_TvChoiceActivity a = start(NTMVRAOATAN_TvChoiceActivity.class);
        // The screen keeps a static reference to its latest instance.
        assertSame(a, NTMVRAOATAN_TvChoiceActivity.activity);
        assertEquals(NTMVRAOATAN_SelectTVActivity.class.getName(),
                clickAndNext(a, R.id.btn_ir_tv).getComponent().getClassName());
        assertEquals(NTMVRAOATAN_SelectTVActivity1.class.getName(),
                clickAndNext(a, R.id.btn_smart_tv).getComponent().getClassName());
    }

    @Test
    public void anySmartTvOpensTheWifiRemote() {
        NTMVRAOATAN_SelectTVActivity1 a = start(NTMVRAOATAN_SelectTVActivity1.class);
        ListView list = a.findViewById(R.id.simpleListView);
        // This tests one position as a sample; the Wi-Fi remote screen is expected for any smart
        // TV entry.
        assertEquals(22, list.getAdapter().getCount());
        list.performItemClick(null, 5, 0);
        assertEquals(NTMVRAOATAN_WifiTvMain.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** picker, list id, query matching one brand, that brand, folder, type, its file, "data" */
    private static final Object[][] PICKERS = {
            {NTMVRAOATAN_SelectACActivity.class, R.id.listviewACBrand, "LLOY", "Lloyd", "font/", "AC", "fonts38.txt", "fromassets"},
            {NTMVRAOATAN_SelectAVActivity.class, R.id.listviewTVBrand, "harman", "Harman Kardon", "ani/", "AV Receiver", "animations9.txt", "data"},
            {NTMVRAOATAN_SelectDVDActivity.class, R.id.listviewACBrand, "blue", "LG Blue-Ray", "cust/", "DVD", "customs34.txt", "data"},
            // names shows "Kt Olleh", names2 holds "Kt olleh": matched ignoring case
            {NTMVRAOATAN_SelectNETBOXActivity.class, R.id.listviewACBrand, "olleh", "Kt Olleh", "sngmp/", "STB", "sounds61.txt", "data"},
            {NTMVRAOATAN_SelectDSLRActivity.class, R.id.listviewACBrand, "nik", "Nikon", "controls/", "Camera", "controls4.txt", "data"},
            {NTMVRAOATAN_SelectTVActivity.class, R.id.listviewTVBrand, "vizi", "Vizio", "ob/", "TV", "objects10.txt", "data"},
            {NTMVRAOATAN_SelectPROJActivity.class, R.id.listviewTVBrand, "benq", "BenQ", "proj/", "Projector", "projectors2.txt", "data"}};

    /**
     * Only indexes 3 to 7 of the row are read, so callers may put anything in the first three
     * slots.
     */
    private static void assertOpens(Intent i, Object[] p) {
        assertEquals(NTMVRAOATAN_RemoteLetsStartActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(p[3], i.getStringExtra("remote_name"));
        assertEquals(p[4], i.getStringExtra("folder"));
        assertEquals(p[5], i.getStringExtra("type"));
        assertEquals(p[6], i.getStringExtra("remote"));
        assertEquals(p[7], i.getStringExtra("data"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyPickerFiltersToAMatchOrNoDataAndOpensTheMatchedBrandsFile() {
        for (Object[] p : PICKERS) {
            Activity a = start((Class<? extends Activity>) p[0]);
            ListView list = a.findViewById((Integer) p[1]);
            EditText search = a.findViewById(R.id.ed_search);
            View nodata = a.findViewById(R.id.nodata), cross = a.findViewById(R.id.id_cross);
            // The full count is recorded before searching so the test can check that clearing the
            // search restores every brand.
            int all = list.getAdapter().getCount();

            search.setText((String) p[2]);
            // The query must narrow the adapter to exactly the one expected brand, and a non-empty
            // query shows the clear button.
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(p[3], list.getAdapter().getItem(0));
            assertEquals(View.VISIBLE, cross.getVisibility());
            // Position 0 of the filtered list must map to the matched brand's own file, not to
            // whatever brand sits at position 0 in the full list.
            list.performItemClick(null, 0, 0);
            assertOpens(shadowOf(a).getNextStartedActivity(), p);

            // A query with no matches swaps the list for the no-data view.
            search.setText("qqq");
            assertEquals(View.VISIBLE, nodata.getVisibility());
            assertEquals(View.GONE, list.getVisibility());

            // The clear button empties the query, restores the full list, and hides both the
            // no-data view and itself.
            cross.performClick();
            assertEquals("", search.getText().toString());
            assertEquals(all, list.getAdapter().getCount());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, nodata.getVisibility());
            assertEquals(View.GONE, cross.getVisibility());

            a.findViewById(R.id.id_back).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void aTapOnTheSortedListOpensTheFileOfTheBrandsPlaceInTheUnsortedList() {
        NTMVRAOATAN_SelectTVActivity tv = start(NTMVRAOATAN_SelectTVActivity.class);
        assertSame(tv, NTMVRAOATAN_SelectTVActivity.selectTVActivity);
        ListView list = tv.findViewById(R.id.listviewTVBrand);
        // The adapter shows every entry of R.array.tv_list, only in sorted order.
        assertEquals(tv.getResources().getStringArray(R.array.tv_list).length, list.getAdapter().getCount());
        // "Akai" is listed first but is the 16th brand of R.array.tv_list
        list.performItemClick(null, 0, 0);
        // Files are numbered from 1 by position in the unsorted array, so the 16th brand maps to
        // objects16.txt.
        assertOpens(shadowOf(tv).getNextStartedActivity(), new Object[]{0, 0, 0, "Akai", "ob/", "TV", "objects16.txt", "data"});

        // case-sensitive order: "JVC" (14th of names2) comes before "Jensen" (13th)
        NTMVRAOATAN_SelectDVDActivity dvd = start(NTMVRAOATAN_SelectDVDActivity.class);
        ((ListView) dvd.findViewById(R.id.listviewACBrand)).performItemClick(null, 12, 0);
        assertOpens(shadowOf(dvd).getNextStartedActivity(), new Object[]{0, 0, 0, "JVC", "cust/", "DVD", "customs14.txt", "data"});

        NTMVRAOATAN_SelectPROJActivity proj = start(NTMVRAOATAN_SelectPROJActivity.class);
        assertSame(proj, NTMVRAOATAN_SelectPROJActivity.selectPROJActivity);
        ((ListView) proj.findViewById(R.id.listviewTVBrand)).performItemClick(null, 0, 0);
        assertOpens(shadowOf(proj).getNextStartedActivity(), new Object[]{0, 0, 0, "Acer", "proj/", "Projector", "projectors5.txt", "data"});
    }
}
