/*
 * Drives Activity_Delivery under Robolectric as a user would: it enters a reference and a
 * supplier, fills item forms through autocomplete, radio buttons and the date and temperature
 * dialogs, then reviews and commits. The helpers share the activity controller and the current
 * activity through fields, and each one idles the main looper after it acts so that posted work
 * and dialogs have settled before the next assertion. Results are checked on screen, in the
 * records that Site captures and in the local database. Some tests change or delete the stored
 * Delivery configuration first, to cover missing or one-sided temperature ranges.
 */
package com.fenvalix.hawk.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.database.database.DatabaseManager;
import com.fenvalix.hawk.database.model.CheckConfig_Table_Checks;
import com.fenvalix.hawk.database.model.Check_ItemReceipt;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Receiving as Fragment_Checks opens it (DELIVERY, department 10), with the site's Delivery config. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    /**
     * Kept so that rotate can recreate the activity. The field a must be reassigned from it after
     * each rotation, because the old activity is destroyed.
     */
    private ActivityController<Activity_Delivery> screen;
    private Activity_Delivery a;
    /**
     * Unique for each run, so commit can pick this test's delivery records out of everything Site
     * has captured.
     */
    private final String ref = "REF-" + System.nanoTime();

    @Before
    public void open() {
        // Running AsyncTasks inline on the calling thread means a background save finishes before
        // the click that started it returns.
        OpenHelperManager.setHelper(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Site.logIn(1);
        // section_id 10 is the department the screen opens for; the committed records are later
        // expected to carry departmentId 10.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Delivery.class).putExtra("section_id", 10);
        screen = Robolectric.buildActivity(Activity_Delivery.class, i).setup();
        a = screen.get();
        idle();
    }

    @After
    public void close() {
        OpenHelperManager.setHelper(null);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so that view changes and dialogs
        // posted by the last action are visible to the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity_Delivery rotate() {
        // recreate takes the activity through destroy and create, as turning the device does;
        // callers must use the activity returned here.
        screen.recreate();
        idle();
        return screen.get();
    }

    private boolean shown(int id) {
        // The null check comes first, so a view that is absent from the current layout counts as
        // not shown instead of throwing.
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    private void click(int id) {
        // Asserting visibility first makes the test fail at the step whose control is hidden,
        // instead of later with a confusing state.
        assertTrue(shown(id));
        a.findViewById(id).performClick();
        idle();
    }

    private TextView text(int id) {
        return a.findViewById(id);
    }

    private void type(int id, String s) {
        text(id).setText(s);
        idle();
    }

    /** Types into an autocomplete field and taps the first suggestion. */
    private void pick(int id, String s) {
        AutoCompleteTextView t = a.findViewById(id);
        // Takes focus, types, shows the dropdown, selects row 0 and completes it, which runs the
        // field's item-click path just as a tap on the first suggestion would.
        t.requestFocus();
        type(id, s);
        t.showDropDown();
        idle();
        t.setListSelection(0);
        t.performCompletion();
        idle();
    }

    private void date(int radio, int days) {
        click(radio);
        // Reads the latest dialog, so the cast fails if something other than the date picker
        // opened after the radio click.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // days is an offset from today: 0 gives today and 5 gives five days ahead; the tests use
        // this to land on either side of the minimum time before expiry.
        c.add(Calendar.DATE, days);
        // Calendar months are zero-based, which is also what DatePickerDialog.updateDate expects,
        // so the values pass straight through.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void temperature(String t) {
        click(R.id.temperature_button);
        // The temperature entry is a dialog fragment tagged dialog, so its own current_temp field
        // and OK button are used, not the activity's.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        ((TextView) f.getDialog().findViewById(R.id.current_temp)).setText(t);
        f.getDialog().findViewById(R.id.button_ok).performClick();
        idle();
    }

    /** Fills the form for one item of the current supplier and reference, up to the buttons. */
    private void item(String product, int type, int useByDays, String temp) {
        // Fills the steps in form order: product, storage type, quantity 5, accepted condition,
        // use-by date, then temperature. A null temp stops before the temperature dialog so the
        // caller can act first.
        pick(R.id.item_text, product);
        click(type);
        type(R.id.quantity_text, "5");
        click(R.id.condition_accept);
        date(R.id.date_use_by, useByDays);
        if (temp != null) temperature(temp);
    }

    private void start() {
        type(R.id.ref, ref);
        pick(R.id.supplier_text, "Fresh");
    }

    private void assertPrefilled() {
        assertEquals(ref, text(R.id.ref).getText().toString());
        assertEquals("Fresh Foods", text(R.id.supplier_text).getText().toString());
        // An empty item field shows that the form was reset for a new item, while the reference
        // and supplier were carried over.
        assertEquals("", text(R.id.item_text).getText().toString());
    }

    private View reviewRow(int i) {
        ListView l = a.findViewById(R.id.listview);
        // Builds the row directly from the adapter, so its fields can be read whether or not the
        // ListView has laid it out.
        return l.getAdapter().getView(i, null, l);
    }

    private int reviewCount() {
        return ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private List<JSONObject> commit() throws Exception {
        // The commit must finish the activity. Site's captured records are then filtered to
        // delivery rows whose payload carries this run's reference, kept in capture order.
        click(R.id.commit);
        assertTrue(a.isFinishing());
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : Site.records())
            if (r.getString("tableName").equals("delivery") && r.getJSONObject("payload").optString("deliveryReference").equals(ref))
                mine.add(r.getJSONObject("payload"));
        return mine;
    }

    @Test
    public void twoItemsCommittedAndReceived() throws Exception {
        start();
        // The partial text Chick is completed to the first suggestion, which the committed record
        // shows as Chicken.
        item("Chick", R.id.chilled, 5, "4");
        click(R.id.review);
        assertEquals(1, reviewCount());
        // Both add from the review and next from the form must open a new form that keeps the
        // reference and supplier and has an empty item field.
        click(R.id.add);
        assertPrefilled();
        item("Pea", R.id.frozen, 5, "-18");
        click(R.id.next);
        assertPrefilled();
        // Going back from the second form returns to the review, which must now list both items.
        a.onBackPressed();
        idle();
        assertEquals(2, reviewCount());
        List<JSONObject> r = commit();
        assertEquals(2, r.size());
        assertEquals("Chicken", r.get(0).getString("productName"));
        assertEquals(4, r.get(0).getDouble("temp"), 0);
        // supplierId 1 comes from the supplier chosen in start, and departmentId 10 comes from the
        // intent's section_id.
        assertEquals(1, r.get(0).getInt("supplierId"));
        assertEquals(10, r.get(0).getInt("departmentId"));
        assertEquals("Peas", r.get(1).getString("productName"));
        int saved = 0;
        // Counting local rows that carry this reference shows both items were also saved on the
        // device.
        for (Check_ItemReceipt c : new DatabaseManager(a).getAllCheck_ItemReceipt())
            if (ref.equals(c.getDeliveryReference())) saved++;
        assertEquals(2, saved);
    }

    @Test
    public void missingSupplierOrTypeKeptFromReview() {
        start();
        pick(R.id.item_text, "Chick");
        assertFalse(shown(R.id.quantity_text)); // no type: the form stops here
        item("Chick", R.id.chilled, 5, "4");
        // Typing over the chosen supplier with text that matches no suggestion leaves no supplier
        // selected, so review is refused with an error on the field and no review fragment is
        // added.
        type(R.id.supplier_text, "Nobody Ltd");
        click(R.id.review);
        assertEquals("required", text(R.id.supplier_text).getError().toString());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("review"));
    }

    @Test
    public void expiryTooCloseRejected() {
        start();
        // A 0-day use-by date falls inside the required margin, so a toast appears and the date
        // field stays empty. temp is null because the temperature step must not be reached yet.
        item("Chick", R.id.chilled, 0, null);
        assertEquals("Selected date is invalid", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.date_text).getText().toString());
        date(R.id.date_best_before, 5); // best before needs 30 days
        assertNotEquals("", text(R.id.date_text).getText().toString());
        // With the best-before date only five days ahead, the date is kept but the temperature
        // step is hidden and the reject text is shown until use by is chosen again.
        assertFalse(shown(R.id.temperature_button));
        assertEquals(a.getString(R.string.reject_date), text(R.id.temperature_error_text).getText().toString());
        date(R.id.date_use_by, 5); // use by needs 3
        assertTrue(shown(R.id.temperature_button));
    }

    @Test
    public void temperatureOutsideTypeLimits() throws Exception {
        start();
        item("Chick", R.id.chilled, 5, "12"); // chilled: 0 to 8
        // A reading of 12 lies outside the chilled range, so the corrective actions list opens.
        // Choosing its first entry is what later appears as Reject delivery.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Corrective Actions", shadowOf(d).getTitle().toString());
        shadowOf(d).clickOnItem(0);
        idle();
        click(R.id.next);
        item("Chick", R.id.chilled, 5, "8");
        click(R.id.review);
        // The review colours each temperature: red for the 12 that was outside the range, and
        // green for 8, which sits on the limit and counts as inside.
        int red = a.getResources().getColor(R.color.red), green = a.getResources().getColor(R.color.green);
        assertEquals(red, ((TextView) reviewRow(0).findViewById(R.id.temp)).getCurrentTextColor());
        assertEquals(green, ((TextView) reviewRow(1).findViewById(R.id.temp)).getCurrentTextColor());
        List<JSONObject> r = commit();
        assertEquals("Reject delivery", r.get(0).getString("correctiveAction"));
        // Only the out-of-range item carries correctiveAction; the in-range item has no such key
        // at all.
        assertFalse(r.get(1).has("correctiveAction"));
    }

    @Test
    public void temperatureOfTypeWithoutLimitsReviewed() throws Exception {
        DatabaseManager dm = new DatabaseManager(a);
        // The stored Delivery config is changed before start, so the form reads the new limits.
        CheckConfig_Table_Checks c = dm.getConfigRecord("Delivery").get(0);
        c.setMinimumChilledTemp(0d); // the site leaves the chilled range at 0 to 0: no range
        c.setMaximumChilledTemp(0d);
        dm.addConfigItem(c);
        start();
        item("Chick", R.id.chilled, 5, "21");
        click(R.id.review);
        // 21 is shown with only the unit added and is committed unchanged, because a 0 to 0 range
        // is treated as no range.
        assertEquals("21" + a.getString(R.string._c), ((TextView) reviewRow(0).findViewById(R.id.temp)).getText().toString());
        assertEquals(21, commit().get(0).getDouble("temp"), 0);
    }

    /** A refresh left the site without a Delivery configuration: the reading goes without limits. */
    @Test
    public void temperatureWithoutDeliveryConfiguration() throws Exception {
        start();
        item("Chick", R.id.chilled, 5, null);
        DatabaseManager db = new DatabaseManager(a);
        // The config is deleted after the form is filled but before the reading is entered, so the
        // temperature dialog must handle having no limits at that moment.
        db.getHelper().getConfigDao().delete(db.getConfigRecord("Delivery"));
        temperature("12");
        // Without a config, 12 is accepted and shown as the double 12.0 followed by the Celsius
        // suffix.
        assertEquals("12.0" + a.getString(R.string.temp_in_celsius), text(R.id.temperature_text).getText().toString());
    }

    /** Turning the device keeps the form being filled, the items saved so far and the review on screen. */
    @Test
    public void rotationKeepsThePlace() throws Exception {
        start();
        item("Chick", R.id.chilled, 5, "4");
        click(R.id.next);
        a = rotate();
        assertPrefilled();
        item("Pea", R.id.frozen, 5, "-18");
        click(R.id.review);
        a = rotate();
        // The header text shows that the review screen itself was restored, not just its list.
        assertEquals("Review Delivery", text(R.id.upper).getText().toString());
        assertEquals(2, reviewCount());
        assertEquals(2, commit().size());
    }

    /** A popup over the form pauses and resumes it: one scan receiver stays. */
    @Test
    public void pausedAndResumedFormKeepsOneScanReceiver() {
        // If pause and resume each registered the scan receiver without removing the old one, the
        // count here would be two.
        screen.pause().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("Broadcast_Scan")).size());
    }

    /** An ambient range with only a maximum still asks for the temperature. */
    @Test
    public void ambientWithOnlyAMaximum() throws Exception {
        DatabaseManager dm = new DatabaseManager(a);
        CheckConfig_Table_Checks c = dm.getConfigRecord("Delivery").get(0);
        // A null minimum leaves the ambient range with only a maximum, and update writes the
        // change to the existing row.
        c.setMinimumAmbientTemp(null);
        dm.getHelper().getConfigDao().update(c);
        start();
        item("Chick", R.id.ambient, 5, "20");
        click(R.id.review);
        // The item reaching the review shows that the temperature step accepted a reading checked
        // against a one-sided range.
        assertEquals(1, reviewCount());
    }

    /** The network drops after the first item is sent: the second is kept to sync, the screen closes. */
    @Test
    public void networkLostDuringTheSend() throws Exception {
        start();
        item("Chick", R.id.chilled, 5, "4");
        click(R.id.next);
        item("Pea", R.id.frozen, 5, "-18");
        click(R.id.review);
        // Only the first send gets through, so one record is captured, and the toast reports that
        // the rest are stored for later sync.
        Site.networkUpFor(1);
        assertEquals(1, commit().size());
        assertEquals("Checks saved locally and will be synced", ShadowToast.getTextOfLatestToast());
    }
}
