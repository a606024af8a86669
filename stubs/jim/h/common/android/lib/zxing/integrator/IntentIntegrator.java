// Stand-in for jim.h.common.android.lib.zxing.integrator.IntentIntegrator (a ZXing barcode-scanner
// library that no reachable registry serves). Only the members the app calls: initiateScan and
// parseActivityResult. The camera scan itself is another activity's answer: a barcode-scanner
// activity answering the "com.google.zxing.client.android.SCAN" intent.
package jim.h.common.android.lib.zxing.integrator;

import android.app.Activity;
import android.content.Intent;

import jim.h.common.android.lib.zxing.config.ZXingLibConfig;

public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;

    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    /**
     * Asks a barcode-scanner activity for a scan; its answer comes back to the activity's
     * onActivityResult under REQUEST_CODE.
     */
    public static void initiateScan(Activity activity, ZXingLibConfig config) {
        Intent intent = new Intent(ACTION_SCAN);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Null for any other request code. For a scan, the result holds the scanned text, or null
     * contents when the scan was cancelled or gave no text.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra(EXTRA_SCAN_RESULT));
        }
        return new IntentResult(null);
    }
}
