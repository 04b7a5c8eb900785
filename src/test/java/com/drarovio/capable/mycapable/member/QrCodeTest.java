/*
 * Tests the screen that shows the logged-in member's QR code, reached from the home screen's
 * ll_qr_code cell. One test reads the drawn bitmap back through ZXing and checks that it decodes
 * to the server's register link, with the user's id as the invite code. Another drives the share
 * popup, first without the target app and then with the WeChat package installed. A third makes
 * the code request fail and checks that sharing then builds no popup. The popup is read from the
 * activity's private sharePop field by reflection, so it reads null until the activity has created
 * it.
 */
package com.drarovio.capable.mycapable.member;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.MyQRCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrCodeTest extends MemberTestBase {

    /**
     * Opens the screen from home and waits until the image view holds a drawable, because the code
     * only arrives after a server round trip; decoding or sharing before that point has nothing to
     * work on.
     */
    private MyQRCodeActivity openMyCode() {
        MyQRCodeActivity activity = follow(home(), R.id.ll_qr_code, MyQRCodeActivity.class).get();
        ImageView code = activity.findViewById(R.id.iv_qrcode);
        waitUntil(() -> code.getDrawable() != null);
        return activity;
    }

    @Test
    public void myCodeScansBackToTheServersString() throws Exception {
        Map<String, Object> user = loggedInUser("13800000002");
        MyQRCodeActivity activity = openMyCode();
        draw(activity, "my_qrcode");
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean green = false;
        for (int i = 0; i < pixels.length; i++) {
            // Records whether any pixel is exactly the opaque colour that the assertion message
            // calls my_green; the |= keeps the flag true once one such pixel is found.
            green |= pixels[i] == 0xFF2E7D32;
            // the light modules are transparent: seen on white, as on the screen
            if (pixels[i] >>> 24 == 0) {
                pixels[i] = 0xFFFFFFFF;
            }
        }
        assertTrue("drawn in my_green", green);
        // RGBLuminanceSource turns the ARGB pixels into brightness, and HybridBinarizer splits
        // them into dark and light modules. The TRY_HARDER hint makes QRCodeReader spend more
        // effort, and decode throws if no code is found, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        // The expected text is built from the test server's base URL, so it matches whatever port
        // the server was given.
        assertEquals(server.url() + "/register?inviteCode=" + user.get("id"), text);
    }

    @Test
    public void sharingNeedsTheTargetApp() throws Exception {
        // Starts with no QQ or WeChat package in the shadow package manager, so the QQ button can
        // only report that the app is missing.
        loggedInUser("13800000003");
        MyQRCodeActivity activity = openMyCode();
        tap(activity.findViewById(R.id.iv_right));
        PopupWindow pop = sharePop(activity);
        draw(pop.getContentView(), "share_pop");
        tap(pop.getContentView().findViewById(R.id.share_qq_btn));
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm, which is enough for the app's installed check
        // to pass and for the moments share to go ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Taps the share icon again and reads sharePop fresh, rather than reusing the popup from
        // the QQ attempt.
        tap(activity.findViewById(R.id.iv_right));
        tap(sharePop(activity).getContentView().findViewById(R.id.share_pyq));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        // The share intent must carry a stream extra, which is the image being shared.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWaitsForTheCode() throws Exception {
        loggedInUser("13800000004");
        // Replaces the code route with one that answers 500, so the screen gets no code and shows
        // the server's message as a toast.
        server.route("GET", "/User/user/myQrCode", call -> {
            throw new BackendServer.Fail(500, "生成失败");
        });
        MyQRCodeActivity activity = follow(home(), R.id.ll_qr_code, MyQRCodeActivity.class).get();
        waitUntil(() -> "生成失败".equals(ShadowToast.getTextOfLatestToast()));
        tap(activity.findViewById(R.id.iv_right));
        // With no code loaded, tapping share must not build the popup, so the private field stays
        // null.
        assertNull(sharePop(activity));
    }

    /**
     * Uses reflection because the popup is held only in a private field of the activity, and no
     * view reaches it before it is shown.
     */
    private static PopupWindow sharePop(MyQRCodeActivity activity) throws Exception {
        Field field = MyQRCodeActivity.class.getDeclaredField("sharePop");
        field.setAccessible(true);
        return (PopupWindow) field.get(activity);
    }
}
