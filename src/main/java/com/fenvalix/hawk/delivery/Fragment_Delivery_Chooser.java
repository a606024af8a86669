/*
 * Shows a searchable list used for both suppliers and products. The "type" argument picks which
 * Database list feeds the adapter and whether a tap calls addSupplier or addDeliveryItem on the
 * activity. Text typed in the search box filters the adapter, and rows alternate backgrounds by
 * position. The fragment is retained across configuration changes. It listens through the
 * application context for ACTION_TEMP_CHANGE broadcasts, which redraw the rows; it registers in
 * onCreate and unregisters in onDestroy.
 */
package com.fenvalix.hawk.delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevio.comark.FastScrollArrayAdapter;
import com.fenvalix.hawk.R;
import com.fenvalix.hawk.dummydatabase.Database;
import com.fenvalix.hawk.dummydatabase.NameTypeId;
import com.fenvalix.hawk.utils.CommonUtilities;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Delivery_Chooser extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach. The cast means this fragment only works inside Activity_Delivery.
     */
    private Activity_Delivery parent;
    private ArrayList<NameTypeId> items;
    private FastScrollArrayAdapter<NameTypeId> adapter;
    private Type type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using the application context ties the registration to the app, not to one activity
        // instance. With setRetainInstance, onCreate and onDestroy run once across rotations, so
        // the receiver is registered once and unregistered once.
        getActivity().getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(CommonUtilities.ACTION_TEMP_CHANGE));
        setRetainInstance(true);
        // The type is read once here. onItemClick uses this field to choose the callback.
        this.type = (Type) getArguments().getSerializable("type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getApplicationContext().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.fenvalix.hawk.R.layout.fragment_supplier_picker, null);

        ListView listView = (ListView) view.findViewById(com.fenvalix.hawk.R.id.listview);
        // A new adapter is built on every view creation and gets its data from getItems. The
        // layout resource is 0 because getView inflates its own rows.
        adapter = new FastScrollArrayAdapter<NameTypeId>(getActivity(), 0, getItems(), "searchlist") {
            public View getView(int position, View current, ViewGroup parent) {
                TextView row = (TextView) current;
                // Recycled rows are reused. The background is set on every call, because a
                // recycled row may come from the other parity.
                if (row == null) {
                    row = (TextView) View.inflate(getActivity(), com.fenvalix.hawk.R.layout.fragment_supplier_picker_listitem, null);
                }
                NameTypeId item = getItem(position);
                row.setText(item.getName());
                // Position 0 gets listitem_even, position 1 gets listitem_odd, and so on.
                boolean even = position % 2 == 0;
                row.setBackgroundResource(even ? R.drawable.listitem_even : R.drawable.listitem_odd);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        EditText search = (EditText) view.findViewById(com.fenvalix.hawk.R.id.editText);
        search.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every change reruns the filter with the whole current text, so deleting
                // characters widens the match again.
                adapter.getFilter().filter(text);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    /**
     * When items is unset, this reads the type argument again and returns getAllSuppliers for
     * SUPPLIER or getAllDeliveryProducts for ITEM, fetched fresh on each call.
     */
    public List<NameTypeId> getItems() {
        Database db = Database.getInstance(getActivity());

        if (items != null) return items;

        Type type = (Type) getArguments().getSerializable("type");
        switch (type) {
            case SUPPLIER:
                return db.getAllSuppliers();
            case ITEM:
                return db.getAllDeliveryProducts();
        }

        return items;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parent = (Activity_Delivery) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the adapter, so after a search it refers to the filtered list
        // shown on screen. The parameter named parent hides the field, which is why this.parent is
        // used.
        NameTypeId selected = adapter.getItem(position);
        switch (type) {
            case SUPPLIER:
                this.parent.addSupplier(selected);
                break;
            case ITEM:
                this.parent.addDeliveryItem(selected);
                break;
        }
    }

    public String getTitle() {
        return "Choose Item Name";
    }

    /**
     * Stored in the arguments Bundle with putSerializable. Enums are serializable, so the value
     * survives fragment recreation.
     */
    public enum Type {ITEM, SUPPLIER}

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws rows from the adapter's current data; the Database is not queried
            // again.
            if (intent.getAction().equalsIgnoreCase(
                    CommonUtilities.ACTION_TEMP_CHANGE)) {
                adapter.notifyDataSetChanged();
            }
        }
    };
}
