/*
 * Base list fragment for the sorting screens that gets its item lists from the host activity. In
 * onAttach it casts the activity to CookToCoolFragmentCallbacks and registers itself as a
 * list-update listener, and it unregisters in onDetach. Each resume calls the subclass's
 * refreshViews. Subclasses read the fridge, ambient and unplaced lists through protected getters
 * that delegate to the stored callback.
 */
package com.fenvalix.hawk.sorting;

import android.app.Activity;
import android.support.v4.app.ListFragment;

import com.fenvalix.hawk.database.superclasses.MeasureableItem;

import java.util.ArrayList;

public abstract class CookToCoolFragment extends ListFragment {

    /**
     * Set only in onAttach, so the getters below need the fragment to have been attached once.
     */
    private CookToCoolFragmentCallbacks callback;

    protected CookToCoolFragmentCallbacks getCallback() {
        return callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A failed cast is rethrown with a clearer message but keeps the original stack trace,
            // so any host activity must implement the interface.
            callback = (CookToCoolFragmentCallbacks)activity;
        } catch (ClassCastException e) {
            ClassCastException classCastException = new ClassCastException("Activity Must implement CookToCoolFragmentCallbacks");
            classCastException.setStackTrace(e.getStackTrace());
            throw classCastException;
        }

        // Registration runs only after the cast has succeeded, and onDetach pairs it with an
        // unregister.
        callback.registerListUpdateListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback.unregisterListUpdateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is redrawn from the host's current data each time the fragment resumes.
        refreshViews();
    }

    public abstract void refreshViews();

    protected ArrayList<MeasureableItem> getItemsInFrige() {
        return callback.getItemsInFrige();
    }
    protected ArrayList<MeasureableItem> getItemsInAmbient() {
        return callback.getItemsInAmbient();
    }
    protected ArrayList<MeasureableItem> getUnplacedItems() {
        return callback.getUnplacedItems();
    }

    /**
     * Contract the host activity fulfils: it tracks listener fragments and owns the three item
     * lists.
     */
    public interface CookToCoolFragmentCallbacks {
        void registerListUpdateListener(CookToCoolFragment fragment);
        void unregisterListUpdateListener(CookToCoolFragment fragment);
        ArrayList<MeasureableItem> getItemsInFrige();
        ArrayList<MeasureableItem> getItemsInAmbient();
        ArrayList<MeasureableItem> getUnplacedItems();
    }

}
