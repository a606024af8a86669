/*
 * Holds the delivery checks collected in this session and lists each one with its product,
 * supplier, quantity, optional reference, optional temperature and condition.
 * Activity_Delivery.saveItem feeds it through add. Its add button asks the activity for a new
 * entry prefilled from the last check, and its commit button passes the whole list to saveAndExit.
 * The fragment is retained and also handed to the next activity instance, so the list and adapter
 * outlive view and activity recreation. A reading within the check's inclusive bounds is shown in
 * green and anything else in red, and ACTION_TEMP_CHANGE broadcasts redraw the rows.
 */
package com.fenvalix.hawk.delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.FastScrollArrayAdapter;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.DeliveryCheck;
import com.fenvalix.hawk.utils.CommonUtilities;

import java.util.ArrayList;

public class Fragment_Delivery_Review extends Fragment {

    /**
     * The one list the adapter wraps and the one saveAndExit receives. It starts empty, and
     * isShowingItems reports on it.
     */
    private ArrayList<DeliveryCheck> items = new ArrayList<DeliveryCheck>();

    private FastScrollArrayAdapter<DeliveryCheck> adapter;

    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Review", "onCreate");
        // Registered on the application context and paired with the unregister in onDestroy.
        // Because the fragment is retained, each runs once across rotations.
        getActivity().getApplicationContext().registerReceiver(broadcastReceiver,
                new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
        setRetainInstance(true);
    }

    /**
     * Reset in onAttach. After recreation the retained fragment attaches to the new activity, so
     * button clicks reach the current instance.
     */
    private Activity_Delivery parent;

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(com.fenvalix.hawk.R.layout.fragment_delivery_review, null);
        // The adapter is built once. Later onCreateView calls reuse it with the same list, so rows
        // added while the review was off screen, or before a rotation, appear at once.
        if (adapter == null) {
            adapter = new FastScrollArrayAdapter<DeliveryCheck>(getActivity(), com.fenvalix.hawk.R.layout.fragment_delivery_review_listitem, items, "searchlist") {
                public View getView(int position, View current, ViewGroup parent) {
                    // Looks up the row's eight views only when it is first inflated and keeps them
                    // in the tag, so recycled rows skip findViewById.
                    if (current == null) {
                        current = View.inflate(getActivity(), com.fenvalix.hawk.R.layout.fragment_delivery_review_listitem, null);

                        TextView tname = (TextView) current.findViewById(com.fenvalix.hawk.R.id.name);
                        TextView tqty = (TextView) current.findViewById(com.fenvalix.hawk.R.id.qty);
                        TextView tsup = (TextView) current.findViewById(com.fenvalix.hawk.R.id.supplier);
                        TextView tstatus = (TextView) current.findViewById(com.fenvalix.hawk.R.id.status);
                        View refrow = current.findViewById(R.id.ref_row);
                        TextView ref = (TextView) current.findViewById(com.fenvalix.hawk.R.id.ref);
                        TextView temp = (TextView) current.findViewById(com.fenvalix.hawk.R.id.temp);
                        View tempin = current.findViewById(com.fenvalix.hawk.R.id.temp_row);
                        current.setTag(new ViewHolder(tname, tqty, tsup, refrow, tempin, ref, temp, tstatus));
                    }
                    ViewHolder vh = (ViewHolder) current.getTag();

                    DeliveryCheck item = getItem(position);
                    vh.name.setText(item.getFoodItem().getName());
                    vh.supplier.setText(item.getSupplier().getName());

                    // intValue() truncates before the zero test, so any quantity whose whole part
                    // is 0 shows as "--". Otherwise the full value is printed.
                    vh.quantity.setText((item.getQuantity().intValue() == 0 ? "--" : String.valueOf(item.getQuantity())));
                    vh.quantity.setVisibility(View.VISIBLE);

                    String reference = item.getRef();
                    if (!TextUtils.isEmpty(reference)) {

                        vh.reference.setText(reference);
                        vh.refRow.setVisibility(View.VISIBLE);
                    } else {
                        vh.refRow.setVisibility(View.GONE);
                    }

                    String temperature = item.getTemperatureDefault();

                    // The colour comes from the numeric reading checked against the bounds, while
                    // the text shown comes from getTemperatureDefault.
                    if (item.getTemperature() != null) {
                        Double temp = item.getTemperature();
                        Boolean acceptable = temperatureOk(item, temp);
                        if (acceptable) {
                            vh.temperature.setTextColor(getActivity().getResources().getColor(R.color.green));
                        } else {
                            vh.temperature.setTextColor(getActivity().getResources().getColor(R.color.red));
                        }
                    }

                    // The temperature row is hidden when that text is null or empty.
                    if (!TextUtils.isEmpty(temperature)) {

                        vh.temperature.setText(temperature);
                        vh.tempRow.setVisibility(View.VISIBLE);
                    } else {
                        vh.tempRow.setVisibility(View.GONE);
                    }

                    vh.status.setText(item.getCondition().toString());

                    return current;
                }
            };
        }
        list = (ListView) view.findViewById(com.fenvalix.hawk.R.id.listview);
        list.setAdapter(adapter);

        Button add = (Button) view.findViewById(com.fenvalix.hawk.R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the last added check, so the next entry starts with its supplier and
                // reference.
                parent.showItemEntry(items.get(items.size()-1));
            }
        });

        Button exit = (Button) view.findViewById(com.fenvalix.hawk.R.id.commit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over this same list object. saveAndExit then sets the department on each
                // check before upload.
                parent.saveAndExit(items);
            }
        });

        return view;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parent = (Activity_Delivery) activity;
    }

    /**
     * Always appends. When the review has never been shown, the adapter is still null, so only the
     * list grows; the adapter built later wraps this same list.
     */
    public void add(DeliveryCheck item) {

        items.add(item);
        if (adapter != null) {
            adapter.setListData(items);
            adapter.notifyDataSetChanged();
        }

    }

    public String getTitle() {
        return "Review Item";
    }

    /**
     * Caches the row's views: six text fields plus the reference and temperature rows, which are
     * hidden when empty.
     */
    private class ViewHolder {
        TextView name, quantity, supplier, reference, temperature,status;
        View refRow, tempRow;

        public ViewHolder(TextView name, TextView quantity, TextView supplier,
                          View refRow, View tempRow, TextView reference,
                          TextView temperature,TextView status) {
            this.name = name;
            this.quantity = quantity;
            this.supplier = supplier;
            this.refRow = refRow;
            this.tempRow = tempRow;
            this.reference = reference;
            this.temperature = temperature;
            this.status=status;
        }
    }

    /**
     * Both bounds are inclusive, as in the thermometer dialog. For example, with min 0 and max 8, a
     * reading of 8.0 is ok but 8.1 is not. A missing bound always counts as not ok.
     */
    private Boolean temperatureOk(DeliveryCheck item, Double temp) {
        Double maxtemp = item.getMaximumNormalTemperature();
        Double mintemp = item.getMinimumNormalTemperature();
        Log.d("temp","maxtemp " +maxtemp+" mintemp "+mintemp+ " temp "+temp);
        if (maxtemp == null || mintemp == null) {
            return false;
        } else if (temp <= maxtemp && temp >= mintemp) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True as soon as one check has been added, even while the review is off screen. The
     * activity's back handling uses it to decide whether to return here from the entry form.
     */
    public boolean isShowingItems() {
        return items.size() > 0;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(
                    CommonUtilities.ACTION_TEMP_CHANGE)) {
                // Redraws the rows, so the colour and text of each temperature are read again from
                // the checks.
                adapter.notifyDataSetChanged();
            }
        }
    };
}
