/*
 * Logs in as an enterprise user, checks MainEntBottomActivity's tabs, then runs the QR scanner
 * from start to finish. The scan button starts CaptureActivity, and a generated camera frame
 * holding a declaration number is decoded. The scanner's result is fed back to the main screen,
 * and the documents tab lists that number. The controller steps the lifecycle by hand, so the main
 * screen leaves and returns as it would around another screen.
 */
package com.synotor.app.singlewindowcq.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.fragment.DataFragment;
import com.synotor.app.singlewindowcq.fragment.DocumentEnFragment;
import com.synotor.app.singlewindowcq.fragment.DongTaiFragment;
import com.synotor.app.singlewindowcq.fragment.WorkFragment;
import com.synotor.app.singlewindowcq.utils.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the enterprise main screen and the QR scanner. */
@RunWith(RobolectricTestRunner.class)
public class MainEntBottomActivityTest extends StartTest {

    @Test
    public void enterpriseTabsAndScan() throws Exception {
        login("cqtrade", "123456");
        ActivityController<MainEntBottomActivity> controller = Robolectric.buildActivity(MainEntBottomActivity.class).setup();
        MainEntBottomActivity main = controller.get();
        settle();
        // The enterprise screen opens on the data tab, not the home tab.
        assertTrue(shown(main) instanceof DataFragment);
        main.findViewById(R.id.tab_rb_home).performClick();
        settle();
        assertTrue(shown(main) instanceof DongTaiFragment);
        main.findViewById(R.id.tab_rb_money).performClick();
        settle();
        assertTrue(shown(main) instanceof WorkFragment);

        // the QR button opens the scanner; a frame with a declaration number is decoded
        main.findViewById(R.id.tab_rb_qrcode).performClick();
        Intent scan = started(main, CaptureActivity.class);
        // The main screen is paused and stopped as if the scanner covered it.
        controller.pause().stop();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner's camera field is read by reflection so a frame of its preview size can be
        // pushed through the preview callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("500020181000012345", size.width, size.height));
        settle();
        ShadowActivity scanner = shadowOf(capture);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, scanner.getResultCode());
        // back on the main screen the number is searched on the documents tab
        controller.restart();
        // Restart, then the result, then resume: the order Android uses when a started activity
        // returns.
        shadowOf(main).receiveResult(scan, scanner.getResultCode(), scanner.getResultIntent());
        controller.resume();
        // 300 ms of app time lets the tab switch and the number search finish.
        runFor(300);
        assertTrue(shown(main) instanceof DocumentEnFragment);
        RecyclerView list = shown(main).getView().findViewById(R.id.recyclerView);
        assertEquals("500020181000012345", text(list.getChildAt(0), R.id.tv_ENTRY_ID));

        // turned: the screen is built again with one tab on it
        main = controller.recreate().get();
        settle();
        assertEquals(1, tabsShown(main));
        assertTrue(shown(main) instanceof DocumentEnFragment);
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // A square code as tall as the frame fits inside it; a 640×480 preview gets a 480×480 code
        // on its left side.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // size, so 640×480 needs 307200 + 153600 = 460800 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        // 128 is zero chroma, so the picture is grey-scale; the loop below then overwrites the
        // first width × height luma bytes.
        java.util.Arrays.fill(yuv, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become black (0), and everything else, including the columns right
                // of the code, becomes white (255).
                yuv[y * width + x] = x < qr.getWidth() && qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        return yuv;
    }
}
