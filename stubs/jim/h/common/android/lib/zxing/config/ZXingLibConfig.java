// Stand-in for jim.h.common.android.lib.zxing.config.ZXingLibConfig (a ZXing barcode-scanner
// library that no reachable registry serves). The app only creates one and hands it to
// IntentIntegrator.initiateScan; it carries no settings here.
package jim.h.common.android.lib.zxing.config;

public class ZXingLibConfig {
}
