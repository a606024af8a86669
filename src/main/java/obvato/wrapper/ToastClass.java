package obvato.wrapper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Long toasts shown either in the middle of the screen or at the usual bottom position.
 */
public class ToastClass {

    public static void showToastInMiddle(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastAtBottom(Context context, String message) {
        // The default toast position is already at the bottom.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
