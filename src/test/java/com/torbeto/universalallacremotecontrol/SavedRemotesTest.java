/*
 * Drives the saved-remotes screen under Robolectric against real files. Each test first writes
 * empty files with favourites(), then open() starts the activity and drains the main looper so the
 * list is filled. row() forces a layout pass and finds a row by its shown name, icon() reads the
 * resource its image came from, and yes() confirms the latest dialog. The last test checks TinyDB
 * storage of saved-remote models on its own.
 */
package com.torbeto.universalallacremotecontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_ACREMOTEActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_MainActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_SelectRemoteActivity;
import com.torbeto.universalallacremotecontrol.activity.NTMVRAOATAN_TVREMOTEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity lists, opens and deletes the saved remotes in files/Favourites. */
@RunWith(RobolectricTestRunner.class)
public class SavedRemotesTest {
    /**
     * Names follow company@name@stem; the tests show the middle part as the row text, the first as
     * the Company extra, objects3_0 leading to the TV remote and fonts2_1 to the AC remote.
     */
    static final String TV = "Sony@Living room@objects3_0.txt";
    static final String AC = "LG@Bedroom@fonts2_1.txt";

    /**
     * createNewFile returns false for a file that already exists, so a duplicate name fails the
     * test here, while mkdirs on an existing folder only returns false, which is ignored.
     */
    private static File favourites(String... names) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Favourites");
        dir.mkdirs();
        for (String name : names) {
            assertTrue(new File(dir, name).createNewFile());
        }
        return dir;
    }

    private static NTMVRAOATAN_MainActivity open() {
        NTMVRAOATAN_MainActivity a = Robolectric.buildActivity(NTMVRAOATAN_MainActivity.class).setup().get();
        // Runs work posted during create, start and resume, such as filling the list, before the
        // caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The row showing this device name. */
    private static View row(NTMVRAOATAN_MainActivity a, String name) {
        RecyclerView list = a.findViewById(R.id.listSavedRemote);
        // A RecyclerView binds no child rows until it is measured and laid out, so this forces a
        // 1000 by 1500 pixel pass; only rows that fit in it can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.rc_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        // Null when no row shows the name, which the delete test uses to prove a row is gone.
        return null;
    }

    private static int icon(View row) {
        // Gives the drawable resource the row's image was loaded from; the no-match test checks
        // getDrawable directly instead, since its row has no drawable.
        return shadowOf(((ImageView) row.findViewById(R.id.image_rc)).getDrawable()).getCreatedFromResId();
    }

    private static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains work the positive button posts, so files and list reflect the choice before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTwoSavedRemotesOfTwoCategoriesWithNamesAndIcons() throws Exception {
        favourites(TV, AC);
        NTMVRAOATAN_MainActivity a = open();
        // Two files give two rows, and with rows present the list view shows and the empty view is
        // hidden.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.listSavedRemote)).getAdapter().getItemCount());
        assertEquals(R.drawable.tv_ic, icon(row(a, "Living room")));
        assertEquals(R.drawable.ac_ic, icon(row(a, "Bedroom")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.no_remote).getVisibility());
    }

    @Test
    public void tapOpensTheRemoteScreenOfTheRowsCategoryWithItsFile() throws Exception {
        favourites(TV, AC);
        NTMVRAOATAN_MainActivity a = open();
        row(a, "Living room").performClick();
        // getNextStartedActivity removes the intent it returns, so the second call below sees only
        // the AC screen's intent.
        Intent tv = shadowOf(a).getNextStartedActivity();
        assertEquals(NTMVRAOATAN_TVREMOTEActivity.class.getName(), tv.getComponent().getClassName());
        // The extras carry the whole file name, the folder ob/ for this stem and the company from
        // the first name part.
        assertEquals(TV, tv.getStringExtra("file"));
        assertEquals("ob/", tv.getStringExtra("folder"));
        assertEquals("Sony", tv.getStringExtra("Company"));
        row(a, "Bedroom").performClick();
        Intent ac = shadowOf(a).getNextStartedActivity();
        assertEquals(NTMVRAOATAN_ACREMOTEActivity.class.getName(), ac.getComponent().getClassName());
        assertEquals(AC, ac.getStringExtra("file"));
    }

    @Test
    public void longPressAsksAndYesDeletesThatRemoteOnly() throws Exception {
        File dir = favourites(TV, AC);
        NTMVRAOATAN_MainActivity a = open();
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(row(a, "Living room").performLongClick());
        assertEquals("Do you want to delete?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        yes();
        // Only the AC file stays on disk, and the list drops just the deleted row.
        assertArrayEquals(new String[]{AC}, dir.list());
        assertNull(row(a, "Living room"));
        assertNotNull(row(a, "Bedroom"));
    }

    @Test
    public void deleteAllAsksThenRemovesEveryFileToastsAndShowsTheEmptyView() throws Exception {
        File dir = favourites(TV, AC);
        NTMVRAOATAN_MainActivity a = open();
        a.findViewById(R.id.del).performClick();
        yes();
        // The toast may come some time after the click, so the loop sleeps and drains the main
        // looper up to 500 times, about 5 seconds, stopping at the first toast; if none comes the
        // next assertion fails.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("All Remote Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dir.list().length);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.del).getVisibility());
    }

    @Test
    public void emptyStateShowsNoRemoteAndPlusOpensTheCategories() {
        // No favourites call, so the folder holds no remotes and the screen opens in its empty
        // state.
        NTMVRAOATAN_MainActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.yes_remote).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.del).getVisibility());
        a.findViewById(R.id.btn_add_remote).performClick();
        assertEquals(NTMVRAOATAN_SelectRemoteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNameMatchingNoStemListsWithoutIconAndATapOpensNothing() throws Exception {
        // A stem matching neither TV nor AC still gets a row with its name, but no icon and no
        // screen on tap.
        favourites("Acme@Garage@other4_0.txt");
        NTMVRAOATAN_MainActivity a = open();
        View row = row(a, "Garage");
        assertNull(((ImageView) row.findViewById(R.id.image_rc)).getDrawable());
        row.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tinyDbSavedRemoteListRoundTrips() {
        NTMVRAOATAN_TinyDB db = new NTMVRAOATAN_TinyDB(RuntimeEnvironment.getApplication());
        // Reading a key never written gives an empty list, not null.
        assertTrue(db.getAdListObject_SaveModel("saved").isEmpty());
        NTMVRAOATAN_SaveRemoteModel tv = new NTMVRAOATAN_SaveRemoteModel();
        tv.setCompany_name("Living room");
        tv.setCatagory_name("TV");
        tv.setFilename(TV);
        NTMVRAOATAN_SaveRemoteModel ac = new NTMVRAOATAN_SaveRemoteModel();
        ac.setCompany_name("Bedroom");
        ac.setImage_name("ac_ic");
        db.putAdListObject("saved", new ArrayList<>(Arrays.asList(tv, ac)));
        // The list is read back through a new TinyDB rather than the object that wrote it, and
        // order and the set fields survive.
        ArrayList<NTMVRAOATAN_SaveRemoteModel> back = new NTMVRAOATAN_TinyDB(RuntimeEnvironment.getApplication()).getAdListObject_SaveModel("saved");
        assertEquals(2, back.size());
        assertEquals("Living room", back.get(0).getCompany_name());
        assertEquals("TV", back.get(0).getCatagory_name());
        assertEquals(TV, back.get(0).getFilename());
        assertEquals("Bedroom", back.get(1).getCompany_name());
        assertEquals("ac_ic", back.get(1).getImage_name());
    }
}
