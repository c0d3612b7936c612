/*
 * A stand-in for the device's text toast (stubs/): Robolectric's toast has no view, while on a device
 * a text toast of an app targeting below Android 11 (this app targets 25) has its LinearLayout with
 * the message, which the start and login screens add a picture to. Used with
 * @Config(shadows = DeviceToast.class) by the start and the tests that reach those toasts.
 */
package stub.start;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class DeviceToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        // A bare, unstyled layout and text view, unlike the inflated toast layout a device builds.
        LinearLayout view = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        view.addView(message);
        toast.setView(view);
        toast.setText(text);
        return toast;
    }
}
