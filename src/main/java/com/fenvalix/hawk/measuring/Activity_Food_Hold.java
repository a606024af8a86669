/*
 * Shows a device spinner for one measuring mode and, for the chosen device, a Fragment_Measuring
 * in the container. The mode comes from the mode intent extra and decides which devices the
 * database returns. Each selection swaps in the fragment tagged with the device name, reusing one
 * the fragment manager already holds, and the screen title is taken from that fragment. When the
 * fragment asks to measure, showMeasure opens the thermometer dialog with the fragment's thermal
 * type and makes the fragment the callback.
 */
package com.fenvalix.hawk.measuring;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalnevio.comark.HawkActivity;
import com.fenvalix.hawk.AppProcess;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.database.model.Check_Cooking;
import com.fenvalix.hawk.database.superclasses.MeasureableItem;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.NameTypeId;
import com.fenvalix.hawk.thermometer.Fragment_Thermometer;

import java.util.ArrayList;

/**
 * Lets the user pick a device and measure its temperature.
 */
public class Activity_Food_Hold extends HawkActivity implements
        Fragment_Measuring.MeasuringCallbacks {
    private Check_Cooking.Mode mode;
    private Fragment_Measuring pickIngredientFragment;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showMainMenu();
        flattenInfoArea();

        mode = (Check_Cooking.Mode) getIntent().getSerializableExtra("mode");

        getDeviceList();
    }

    @Override
    public void onDatabaseUpdate() {
        getDeviceList();
    }

    private void getDeviceList() {
        gotDeviceList(Database.getInstance(this)
                .getDeviceList(mode));
    }

    /**
     * Calls setContentView each time, so a database update rebuilds the layout and spinner from
     * scratch. The first device is shown at once; an empty list leaves the container empty.
     */
    private void gotDeviceList(ArrayList<NameTypeId> deviceList) {

        setContentView(R.layout.activity_food_hold);
        Spinner spinner = (Spinner) findViewById(R.id.device_spinner);

        final ArrayAdapter<NameTypeId> adapter = new ArrayAdapter<>(
                this, android.R.layout.select_dialog_item, deviceList);

        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                NameTypeId currentDevice = adapter
                        .getItem(position);
                switchFragment(currentDevice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        if (deviceList.size() > 0) {
            switchFragment(deviceList.get(0));
        }
    }

    /**
     * The argument bundle is applied only to a newly made fragment; one found by its tag keeps the
     * mode and device it was created with. Devices sharing a name share one fragment.
     */
    protected void switchFragment(NameTypeId currentDevice) {
        Bundle args = new Bundle();
        args.putSerializable("mode", mode);
        args.putParcelable("device", currentDevice);

        FragmentManager fom = getSupportFragmentManager();
        pickIngredientFragment = (Fragment_Measuring) fom
                .findFragmentByTag(currentDevice.getName());
        if (pickIngredientFragment == null) {
            pickIngredientFragment = new Fragment_Measuring();
            pickIngredientFragment.setArguments(args);
        }
        // Runs after the fragment is chosen, because the title is read from it.
        setPickerTitle();
        fom.beginTransaction()
                .replace(R.id.container,
                        pickIngredientFragment,
                        currentDevice.getName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void setPickerTitle() {
        setInfoTitle(pickIngredientFragment.getTitle(mode, AppProcess.getCountrySelection(this)));
    }

    @Override
    public void showMeasure(MeasureableItem model) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The fragment, not this activity, receives the thermometer result.
        Fragment_Thermometer.call(this,
                pickIngredientFragment.getThermalType(),
                model,
                pickIngredientFragment);
    }
}
