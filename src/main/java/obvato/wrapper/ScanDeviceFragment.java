package obvato.wrapper;

import android.app.DialogFragment;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvalix.hawk.R;

import obvato.wrapper.contracts.BluetoothViewContract;
import obvato.wrapper.helper.BluetoothController;

import java.util.ArrayList;

/**
 * Scans while it is shown and lists each device found once, by name and address. A pick stops the
 * scan and goes to the listener; the dialog stays open until the caller dismisses it, once the
 * device is connected. Every dismissal (back, a touch outside, or the caller's) is reported as
 * onScanDismissed, which keeps probe mode only if the device is connected by then; a caller that
 * replaces the dialog clears the listener first.
 */
public class ScanDeviceFragment extends DialogFragment implements BluetoothViewContract.DiscoveryCallbacks {

    private ScanDeviceListener scanDeviceListener;
    private BluetoothController bluetoothController;
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> deviceAdapter;

    public interface ScanDeviceListener {
        void onDeviceSelected(BluetoothDevice device);

        void onScanDismissed();
    }

    /**
     * May be null: the caller clears it before it dismisses a dialog it replaces.
     */
    public void setScanDeviceListener(ScanDeviceListener scanDeviceListener) {
        this.scanDeviceListener = scanDeviceListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Select a probe");
        View view = inflater.inflate(R.layout.fragment_scan_device, container, false);
        bluetoothController = new BluetoothController(getActivity());
        deviceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView deviceList = (ListView) view.findViewById(R.id.scan_device_list);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener((parent, itemView, position, id) -> {
            bluetoothController.stopScanning();
            if (scanDeviceListener != null) {
                scanDeviceListener.onDeviceSelected(devices.get(position));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        bluetoothController.setDiscoveryCallbacks(this);
        bluetoothController.startScanning();
    }

    @Override
    public void onDeviceDiscovered(BluetoothDevice device) {
        for (BluetoothDevice listed : devices) {
            if (listed.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        deviceAdapter.add(label(device));
    }

    private String label(BluetoothDevice device) {
        return device.getName() != null ? device.getName() + "\n" + device.getAddress() : device.getAddress();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        bluetoothController.stopScanning();
        bluetoothController.setDiscoveryCallbacks(null);
        if (scanDeviceListener != null) {
            scanDeviceListener.onScanDismissed();
        }
    }
}
