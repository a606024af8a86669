// Stand-in for jim.h.common.android.lib.zxing.integrator.IntentResult (a ZXing barcode-scanner
// library that no reachable registry serves). Only the member the app calls: getContents.
package jim.h.common.android.lib.zxing.integrator;

/**
 * The answer of a barcode scan: the scanned text, or null when nothing was scanned.
 */
public class IntentResult {

    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
