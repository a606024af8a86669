/*
 * Robolectric tests of the wastage entry screen, reached the way a user would reach it. Before
 * each test the checks menu is set up, and the Kitchen (10) fragment's wastage cell is clicked.
 * Activity_Wastage is then built from the intent that click started and kept in a. The type and
 * click helpers act on a view and idle the main looper, so the screen has reacted before each
 * assertion. Tests enter items with a quantity, reason and comments, review and filter them, and
 * either commit and read the sent records or edit a reviewed item in place.
 */
package com.fenvalix.hawk.wastage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvalix.hawk.R;
import com.fenvalix.hawk.Site;
import com.fenvalix.hawk.checks.Activity_Checks;
import com.fenvalix.hawk.checks.Fragment_Checks;
import com.fenvalix.hawk.dummydatabase.Check;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WastageTest {
    private Activity_Wastage a;

    /** Logged in, the Kitchen (10) menu offers wastage: tapping it opens the wastage entry. */
    @Before
    public void openFromMenu() {
        // Clearing the OrmLite helper makes each test open a fresh database helper.
        OpenHelperManager.setHelper(null);
        Site.logIn(1);
        Activity_Checks menu = Robolectric.buildActivity(Activity_Checks.class).setup().get();
        idle();
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            // Only the department 10 menu is searched; other departments' fragments are skipped.
            if (!(f instanceof Fragment_Checks) || f.getArguments().getInt(Fragment_Checks.DEPARTMENT_ID) != 10) continue;
            GridView grid = f.getView().findViewById(R.id.listView);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((Check) grid.getAdapter().getItem(i)).getType() == Check.Type.WASTAGE) {
                    View cell = grid.getAdapter().getView(i, null, grid);
                    assertEquals("Wastage", ((TextView) cell.findViewById(R.id.line_one)).getText().toString());
                    // Clicking the wastage cell starts the next activity, which is read back from
                    // the menu's shadow below.
                    grid.performItemClick(null, i, i);
                }
            }
        }
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The started intent carries the department as section_id.
        assertEquals(10, next.getIntExtra("section_id", 0));
        a = Robolectric.buildActivity(Activity_Wastage.class, next).setup().get();
        idle();
    }

    @After
    public void release() {
        OpenHelperManager.setHelper(null);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private void type(int id, String text, int action) {
        TextView v = a.findViewById(id);
        v.setText(text);
        // The editor action stands for the keyboard's key: NEXT moves on to the next field and
        // DONE finishes the entry.
        v.onEditorAction(action);
        idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Quantity, reason and comments on the entry screen, then Review. */
    private void qualify(String qty, int reason, String comments) {
        type(R.id.quantity_text, qty, EditorInfo.IME_ACTION_NEXT);
        click(reason);
        type(R.id.reason_comments, comments, EditorInfo.IME_ACTION_DONE);
        click(R.id.review);
    }

    private ListView review() {
        return a.findViewById(R.id.listview);
    }

    @Test
    public void twoItemsSearchedAndCommittedReachTheServer() throws Exception {
        String tag = "waste-" + System.nanoTime();
        AutoCompleteTextView item = a.findViewById(R.id.item_text);
        // With focus and "Chi" typed, the drop-down offers matches; the first is chosen, which
        // later checks expect to be Chicken with product id 1.
        item.requestFocus();
        item.setText("Chi");
        idle();
        item.showDropDown();
        idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        idle();
        qualify("3", R.id.reason_out_of_date, tag);
        click(R.id.add);
        // Bread is typed in full, without choosing a suggestion.
        type(R.id.item_text, "Bread", EditorInfo.IME_ACTION_NEXT);
        qualify("2", R.id.reason_range_review, tag);
        assertEquals(2, review().getAdapter().getCount());

        // Filtering by "chick" narrows the review list to one row, yet both items are still sent
        // on commit, as the size check below shows.
        type(R.id.editText, "chick", EditorInfo.IME_ACTION_DONE);
        assertEquals(1, review().getAdapter().getCount());
        click(R.id.commit);
        assertTrue(a.isFinishing());

        // Only Check_Waste records whose comments hold this run's tag are kept, keyed by item
        // name.
        Map<String, JSONObject> sent = new HashMap<>();
        for (JSONObject r : Site.records()) {
            JSONObject p = r.getJSONObject("payload");
            if (r.getString("tableName").equals("Check_Waste") && tag.equals(p.optString("comments")))
                sent.put(p.getString("name"), p);
        }
        assertEquals(2, sent.size());
        JSONObject chicken = sent.get("Chicken"), bread = sent.get("Bread");
        assertEquals("OUT_OF_DATE", chicken.getString("reason"));
        assertEquals(3, chicken.getInt("quantity"));
        assertEquals(1, chicken.getInt("productId"));
        assertEquals("RANGE_REVIEW", bread.getString("reason"));
        assertEquals(2, bread.getInt("quantity"));
        assertEquals(10, bread.getInt("departmentId"));
        // Check id 113 is the wastage check that entries are filed under.
        assertEquals(113, bread.getInt("checkId")); // the wastage check, not food storage
    }

    @Test
    public void anItemTappedInTheReviewIsEditedInPlace() {
        type(R.id.item_text, "Milk", EditorInfo.IME_ACTION_NEXT);
        qualify("4", R.id.reason_damaged, "");
        click(R.id.add);
        type(R.id.item_text, "Eggs", EditorInfo.IME_ACTION_NEXT);
        qualify("1", R.id.reason_out_of_date, "");
        // Tapping review row 0 loads Milk back into the entry fields for editing.
        review().performItemClick(null, 0, 0);
        idle();
        assertEquals("Milk", ((TextView) a.findViewById(R.id.item_text)).getText().toString());
        assertEquals("4", ((TextView) a.findViewById(R.id.quantity_text)).getText().toString());
        type(R.id.quantity_text, "6", EditorInfo.IME_ACTION_NEXT);
        click(R.id.review);

        // Two rows remain after the edit, so Milk was changed in place rather than added again.
        assertEquals(2, review().getAdapter().getCount());
        View row = review().getAdapter().getView(0, null, review());
        assertEquals("Milk", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.qty)).getText().toString());
        assertEquals("DAMAGED", ((TextView) row.findViewById(R.id.reason)).getText().toString());
    }
}
