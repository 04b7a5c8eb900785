/*
 * Drives the app's project screens the way a user would, so subclass tests can reach a filled form
 * or a listed row in a few calls. Helpers open a screen with start, read the intent the current
 * screen launched with started, and hand a child screen's result back with back. The pickers, the
 * city and place choosers and the document sub-screens are all built from these three. Every
 * screen opened through start goes into one shared static list and is torn down after each test.
 * Each test also begins with six small picture files in the public Pictures folder for the image
 * picker to list.
 */
package com.drarovio.capable.mycapable.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.MainActivity;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.ContractActivity;
import com.drarovio.capable.mycapable.activity.main.LicenceActivity;
import com.drarovio.capable.mycapable.activity.main.MyMapActivity;
import com.drarovio.capable.mycapable.activity.main.SelectAddressActivity;
import com.drarovio.capable.mycapable.activity.main.TenderActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectReleaseActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Store;

/** The project screens' steps as a user takes them: pickers, sub-screens and their results. */
public abstract class ProjectTestBase extends AppTestBase {

    /**
     * Runs before each test. It grants storage writing, then writes photo1.jpg to photo6.jpg, each
     * holding a few bytes of text, so the image picker has six entries and pickPictures can tap
     * from the first of them.
     */
    @Before
    public void pictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 1; i <= 6; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + i + ".jpg"))) {
                out.write(("picture " + i).getBytes());
            }
        }
    }

    /** A project row as the server keeps it. */
    protected Map<String, Object> item(String userId, String title, String city, String type, String stage, String shelf, String time) {
        // Fills every field the list and detail screens read. Status follows shelf: shelf "1"
        // stores status "0", and any other shelf stores "1". Each attachment group holds one URL
        // under the test server's /files path.
        Map<String, Object> row = Store.row("userId", userId, "userName", "张三", "userImgAttach", "", "phone", "13800000001",
                "title", title, "content", title + "的介绍", "city", city, "cityName", "", "position", "某路1号",
                "lat", "22.54", "lng", "114.05", "shelf", shelf, "status", "1".equals(shelf) ? "0" : "1",
                "publishTime", time, "createTime", time, "visitCount", "0", "imgAttach", "",
                "itemType", type, "itemTypeName", "", "itemStage", stage, "itemStageName", "", "remarks", "",
                "imgAttachObjs", new ArrayList<>(Arrays.asList(server.url() + "/files/a.jpg")),
                "startWorkAttachObjs", new ArrayList<>(Arrays.asList(server.url() + "/files/b.jpg")),
                "itemContractAttachObjs", new ArrayList<>(Arrays.asList(server.url() + "/files/c.jpg")),
                "itemBiddingAttachObjs", new ArrayList<>(Arrays.asList(server.url() + "/files/d.jpg")));
        return server.store.insert("item", row);
    }

    /** A tap: ButterKnife lets one click through per frame, so its gate is opened first. */
    protected static void click(View view) {
        // DebouncingOnClickListener keeps a static flag that it clears on each handled click and
        // sets again only from a task posted to the main looper. Forcing the flag to true lets
        // consecutive taps in one test all go through.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // Runs the main looper's pending work, including whatever the click posted, so the next
        // assertion sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Static, so it gathers controllers from every helper within one test; closeScreens empties it
     * afterwards.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so its views exist
        // and its listeners are attached before the caller touches them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Closes this test's screens, so none of them hears the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : OPEN) {
            // Pause, stop and destroy run in lifecycle order, and a screen that has already
            // finished still goes through them.
            controller.pause().stop().destroy();
        }
        // Cleared so the next test's teardown does not destroy these controllers a second time.
        OPEN.clear();
    }

    /** Starts the app and opens the screen behind the home tab's tile with this name. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T fromHome(String tile, Class<T> screen) {
        // The wait expects the home grid to hold exactly six tiles; any other count never
        // satisfies it.
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView tiles = main.findViewById(R.id.rcv_item);
        waitUntil(() -> tiles.getAdapter().getItemCount() == 6);
        // The tile name is looked up among the laid-out rows. A name on no tile gives -1,
        // getChildAt returns null, and the tap fails with a NullPointerException.
        int position = texts(tiles, R.id.txt_view).indexOf(tile);
        click(tiles.getChildAt(position).findViewById(R.id.ll_item));
        // The intent MainActivity asked to launch is replayed through start, because Robolectric
        // records started activities but does not create them.
        return start(screen, started(main, screen));
    }

    /** The project titles the home tab lists. */
    protected List<String> homeTitles() {
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rcv_list);
        // Waits for an adapter that exists and has at least one row, so an empty home list makes
        // the wait run out rather than return an empty list.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return texts(list, R.id.tv_name);
    }

    /** The screen the caller started last, which must be of this class. */
    protected static Intent started(Activity caller, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns. Each launch is therefore checked
        // once, and a second call sees the following launch or null.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the screen's result back to its caller. */
    protected static void back(Activity caller, Intent sent, Activity screen) {
        // receiveResult matches sent against the request code the caller launched it with, then
        // calls the caller's onActivityResult with the screen's code and data. The screen must
        // already have set its result.
        shadowOf(caller).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Lays the list out and reads the text of this view in each row shown. */
    protected static List<String> texts(RecyclerView list, int id) {
        // A RecyclerView creates children only once it is measured and laid out. A 1080 by 6000
        // pixel box is tall enough for the rows the tests expect, but rows below it are never
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold a TextView with this id; otherwise the cast or getText fails.
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    protected static void clickRow(RecyclerView list, int textId, String text) {
        // The row index comes from the laid-out order, so the row clicked is the first whose text
        // matches exactly.
        int row = texts(list, textId).indexOf(text);
        click(list.getChildAt(row).findViewById(R.id.ll_item));
    }

    /** Picks the first pictures in the ImageSelector the caller opened (one tap in single mode). */
    protected static void pickPictures(Activity caller, int count) {
        Intent sent = started(caller, ImageSelectorActivity.class);
        ImageSelectorActivity picker = start(ImageSelectorActivity.class, sent);
        // The picker's views are reached by position: child 1 of the content root is taken as its
        // ListView and child 2 as its confirm button. Any change to the picker's layout breaks
        // both lookups.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        for (int i = 0; i < count; i++) {
            // performItemClick runs the list's item listener directly with a freshly built view
            // for row i, so the row need not be on screen.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // In single mode the first tap finishes the picker, so the confirm button is tapped only
        // while the picker is still open.
        if (!picker.isFinishing()) {
            click(root.getChildAt(2));
        }
        back(caller, sent, picker);
    }

    /** Chooses the item in the option picker that the caller shows once its dictionary arrives. */
    protected void choose(String label) {
        // Waits for an AlertDialog that is showing, because the caller opens it only after its
        // option dictionary comes back from the server.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by their String.valueOf text, so the label must match exactly,
            // and the first match wins.
            if (label.equals(String.valueOf(adapter.getItem(i)))) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        // Reached only when no item matches; the message names the missing label.
        throw new AssertionError("no " + label);
    }

    protected void chooseCity(Activity caller, String province, String city) {
        Intent sent = started(caller, SelectAddressActivity.class);
        SelectAddressActivity screen = start(SelectAddressActivity.class, sent);
        RecyclerView provinces = screen.findViewById(R.id.rcv_provice);
        RecyclerView cities = screen.findViewById(R.id.rcv_city);
        waitUntil(() -> cities.getAdapter().getItemCount() > 0);
        // The last laid-out city row of the current province is captured before the province tap,
        // while that row is still bound to the old province.
        View stale = cities.getChildAt(texts(cities, R.id.tv_txt).size() - 1).findViewById(R.id.ll_item);
        // Plain performClick, unlike click, leaves the main looper un-run, so the stale tap lands
        // before any work the province tap posted.
        provinces.getChildAt(texts(provinces, R.id.tv_txt).indexOf(province)).findViewById(R.id.ll_item).performClick();
        stale.performClick(); // a city of the old province, tapped before the new cities arrive
        // The wait lays the list out again on every check, and it passes only once the chosen
        // province's cities show this city.
        waitUntil(() -> texts(cities, R.id.tv_txt).contains(city));
        clickRow(cities, R.id.tv_txt, city);
        // tv_right confirms the choice so that back has a result to hand over.
        click(screen.findViewById(R.id.tv_right));
        back(caller, sent, screen);
    }

    /** Searches the place in MyMapActivity (the Geocoder's shadow knows it) and picks it. */
    protected void choosePlace(Activity caller, String word, String name, double lat, double lng) {
        Intent sent = started(caller, MyMapActivity.class);
        MyMapActivity map = start(MyMapActivity.class, sent);
        // The address's feature name is the given name, and its address line is a fixed district
        // prefix followed by that name.
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(name);
        place.setAddressLine(0, "广东省深圳市南山区" + name);
        place.setLatitude(lat);
        place.setLongitude(lng);
        // Reads the map screen's private field named geocoder and primes its shadow, so the search
        // below returns exactly this one address without any network.
        ShadowGeocoder geocoder = Shadow.extract(ReflectionHelpers.<Geocoder>getField(map, "geocoder"));
        geocoder.setFromLocation(Collections.singletonList(place));
        ((EditText) map.findViewById(R.id.et_search)).setText(word);
        click(map.findViewById(R.id.tv_search));
        RecyclerView rows = map.findViewById(R.id.rcv_address);
        // One address in gives one row. The row is then picked by its tv_city text, which must
        // equal the name.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        clickRow(rows, R.id.tv_city, name);
        back(caller, sent, map);
    }

    /** Fills the whole release form: 2 photos, each document, Shenzhen, a place, type, stage, texts. */
    protected void fillForm(ProjectReleaseActivity release, String title) {
        // Each sub-screen step opens, fills and returns before the next one starts, because
        // started reads launches in order and each intent must be consumed by its own step.
        click(release.findViewById(R.id.ll_photo));
        pickPictures(release, 2);
        click(release.findViewById(R.id.ll_xukezheng));
        Intent sent = started(release, LicenceActivity.class);
        LicenceActivity licence = start(LicenceActivity.class, sent);
        click(licence.findViewById(R.id.rl_image));
        pickPictures(licence, 1);
        click(licence.findViewById(R.id.rl_comfire));
        back(release, sent, licence);
        // Contract and tender screens share document's flow, taking 2 pictures and 1 picture.
        document(release, R.id.ll_contract, ContractActivity.class, 2);
        document(release, R.id.ll_zhaobiao, TenderActivity.class, 1);
        click(release.findViewById(R.id.tv_select_city));
        chooseCity(release, "广东省", "深圳市");
        click(release.findViewById(R.id.tv_position));
        choosePlace(release, "公园", "深圳湾公园", 22.52, 113.94);
        click(release.findViewById(R.id.tv_construction_content));
        choose("房建工程");
        click(release.findViewById(R.id.tv_construction_stage));
        choose("施工");
        ((EditText) release.findViewById(R.id.et_project_name)).setText(title);
        ((EditText) release.findViewById(R.id.et_project_content)).setText("新建地铁站主体");
        ((EditText) release.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) release.findViewById(R.id.et_remake)).setText("急招");
    }

    /** Opens a document screen (contract, tender) from the form, picks pictures and confirms. */
    protected void document(Activity release, int row, Class<? extends Activity> screenClass, int count) {
        // Works only for screens that expose both an ll_photo row and an rl_comfire button.
        click(release.findViewById(row));
        Intent sent = started(release, screenClass);
        Activity screen = start(screenClass, sent);
        click(screen.findViewById(R.id.ll_photo));
        pickPictures(screen, count);
        click(screen.findViewById(R.id.rl_comfire));
        back(release, sent, screen);
    }

    protected String text(Activity screen, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass such as EditText.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
