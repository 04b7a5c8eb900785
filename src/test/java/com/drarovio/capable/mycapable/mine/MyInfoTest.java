/*
 * Robolectric tests of the personal-info screens: the profile page, avatar upload from album or
 * camera, saving the avatar, editing name, sex and phone, and changing or first setting the
 * password. Each test logs in a user on the test server and starts a screen with start. It acts
 * through taps and delivered activity results, then checks the server's user row, LSSP and, where
 * shown, the mine tab. Server replies arrive asynchronously, so results are awaited with waitUntil
 * rather than asserted straight after a tap.
 */
package com.drarovio.capable.mycapable.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.MyHeadActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.MyInfoActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.UpdateMyInfoActivity;
import com.drarovio.capable.mycapable.activity.mine.myinfo.UpdatePasswordActivity;
import com.drarovio.capable.mycapable.config.PDL;
import com.drarovio.capable.mycapable.db.LSSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import backend.Users;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give Bitmaps real pixels, so JPEG and PNG compression, getPixel and the png
 * screenshots all work on actual image data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest extends MineTestBase {

    private static Activity start(Class<? extends Activity> screen, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // type is the extra UpdateMyInfoActivity reads to pick its form: "1" name, "2" sex, "3"
        // phone, as the tests below use. null sends no extra.
        if (type != null) {
            intent.putExtra("type", type);
        }
        // setup() runs create, start and resume, so the views exist and are filled when the test
        // reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void myInfoShowsTheProfileAndOpensItsEditors() throws Exception {
        loggedInUser("13800000020");
        LSSP.setUserName("李四");
        LSSP.setUserSex("女");
        LSSP.setUserPhone("13922223333");
        Activity info = start(MyInfoActivity.class, null);
        assertEquals("李四|女|13922223333", shown(info, R.id.tv_name) + "|" + shown(info, R.id.tv_sex) + "|" + shown(info, R.id.tv_phone));
        png(info, "my_info");
        int[] rows = {R.id.ll_name, R.id.ll_sex, R.id.ll_phone};
        // Row i must open UpdateMyInfoActivity with type i+1, so ll_name gives "1", ll_sex "2" and
        // ll_phone "3".
        for (int i = 0; i < rows.length; i++) {
            click(info.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent next = shadowOf(info).getNextStartedActivity();
            assertEquals(UpdateMyInfoActivity.class.getName() + "|" + (i + 1), next.getComponent().getClassName() + "|" + next.getStringExtra("type"));
        }
        click(info.findViewById(R.id.ll_head));
        assertEquals(MyHeadActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        click(info.findViewById(R.id.ll_member));
        assertTrue(shadowOf(info).getNextStartedActivity().getComponent().getClassName().endsWith("MyMembersActivity"));
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndShownOnTheMineTab() throws Exception {
        Map<String, Object> user = loggedInUser("13800000021");
        Activity head = start(MyHeadActivity.class, null);
        click(head.findViewById(R.id.iv_head_picture));
        // popupWindow is a field of the activity, read by reflection because the popup's views are
        // not in the activity's view tree.
        PopupWindow popup = ReflectionHelpers.getField(head, "popupWindow");
        png(head, "my_head_popup");
        click(popup.getContentView().findViewById(R.id.tv_album));
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 40×40 JPEG is written so the upload carries bytes that can be compared with what
        // the server kept.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the pick request back its result with the file's uri, as the album picker would.
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is awaited through the server's user row: imgAttachObj must stop being the
        // empty string.
        waitUntil(() -> !"".equals(user.get("imgAttachObj")));
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = (String) user.get("imgAttachObj");
        // Stored files are keyed by the URL's last path segment, so a URL ending /files/x.jpg is
        // looked up as x.jpg. The kept bytes must equal the picked file's bytes exactly.
        byte[] kept = server.store.files.get(url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), kept);

        openMineTab();
        // Opening the mine tab must bring the uploaded URL into LSSP's stored head.
        waitUntil(() -> url.equals(LSSP.getUserHead()));
    }

    @Test
    public void avatarFromTheCameraIsUploaded() throws Exception {
        Map<String, Object> user = loggedInUser("13800000027");
        // PDL fixes the path when it loads; Robolectric gives every test another storage folder.
        PDL.SAVED_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/camera.jpg";
        Activity head = start(MyHeadActivity.class, null);
        ImageView shown = head.findViewById(R.id.img_view);
        // a second photo is shown in place of the first: the camera writes both to one file
        for (int colour : new int[]{Color.RED, Color.BLUE}) {
            click(head.findViewById(R.id.iv_right));
            click(((PopupWindow) ReflectionHelpers.getField(head, "popupWindow")).getContentView().findViewById(R.id.tv_camera));
            Intent capture = shadowOf(head).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            // The test writes the photo itself to SAVED_IMAGE_PATH, the file the app reads once
            // the capture result comes back.
            try (FileOutputStream out = new FileOutputStream(PDL.SAVED_IMAGE_PATH)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Both rounds end in the same toast, so it is reset here; otherwise the wait below
            // would pass on the first round's toast.
            ShadowToast.reset();
            // A camera result carries no data intent here, so the app has only the fixed path to
            // read from.
            shadowOf(head).receiveResult(capture, Activity.RESULT_OK, null);
            waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
            String url = (String) user.get("imgAttachObj");
            assertArrayEquals(Files.readAllBytes(new File(PDL.SAVED_IMAGE_PATH).toPath()), server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));
            // Pixel (10,10) lies inside the 30×30 photo. It must equal this round's colour, so the
            // second round has to show blue rather than the earlier red.
            waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10) == colour);
        }
    }

    @Test
    public void savingTheAvatarWritesThePicture() {
        loggedInUser("13800000022");
        Activity head = start(MyHeadActivity.class, null);
        click(head.findViewById(R.id.iv_right));
        click(((PopupWindow) ReflectionHelpers.getField(head, "popupWindow")).getContentView().findViewById(R.id.tv_save));
        // With no picture in img_view, saving is refused with a toast.
        assertEquals("请您先上传头像", ShadowToast.getTextOfLatestToast());
        ((android.widget.ImageView) head.findViewById(R.id.img_view)).setImageBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        click(head.findViewById(R.id.iv_right));
        click(((PopupWindow) ReflectionHelpers.getField(head, "popupWindow")).getContentView().findViewById(R.id.tv_save));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存至"));
        // The toast ends with the saved path, and the file there must not be empty.
        assertTrue(new File(toast.substring("图片已保存至".length())).length() > 0);
    }

    @Test
    public void nameSexAndPhoneAreKeptAndShownOnTheMineTab() throws Exception {
        Map<String, Object> user = loggedInUser("13800000023");
        Activity name = start(UpdateMyInfoActivity.class, "1");
        ((EditText) name.findViewById(R.id.et_txt)).setText("王五");
        png(name, "update_name");
        click(name.findViewById(R.id.tv_comfire));
        // The editor only finishes after the server has answered, so finishing marks that the name
        // was sent.
        waitUntil(name::isFinishing);
        assertEquals("王五", user.get("name"));

        Activity sex = start(UpdateMyInfoActivity.class, "2");
        png(sex, "update_sex");
        // Choosing ll_nv stores "2" on the server, while LSSP keeps the label; the name from the
        // step before stays.
        click(sex.findViewById(R.id.ll_nv));
        click(sex.findViewById(R.id.tv_comfire));
        waitUntil(sex::isFinishing);
        assertEquals("2|王五", user.get("sex") + "|" + user.get("name"));
        assertEquals("女", LSSP.getUserSex());

        Activity phone = start(UpdateMyInfoActivity.class, "3");
        EditText field = phone.findViewById(R.id.et_txt);
        field.setText("139000011112222");
        // Fifteen digits are typed but only the first eleven are kept: "139000011112222" becomes
        // "13900001111".
        assertEquals("13900001111", field.getText().toString());
        // The phone field must be laid out with real width, not collapsed to nothing.
        assertTrue(field.getWidth() > 100);
        click(phone.findViewById(R.id.tv_comfire));
        waitUntil(phone::isFinishing);
        assertEquals("13900001111", user.get("tel"));

        Activity tab = openMineTab();
        waitUntil(() -> "王五".equals(shown(mine(tab), R.id.tv_name)) && "联系电话：13900001111".equals(shown(mine(tab), R.id.tv_phone)));
    }

    @Test
    public void emptyNameIsRefused() {
        Map<String, Object> user = loggedInUser("13800000024");
        LSSP.setUserName("旧名字");
        Activity name = start(UpdateMyInfoActivity.class, "1");
        EditText field = name.findViewById(R.id.et_txt);
        assertEquals("旧名字", field.getText().toString());
        // the clear button (the field's right drawable) empties it
        long now = SystemClock.uptimeMillis();
        // x is 5 pixels inside the right padding edge, over the right drawable; y 10 is near the
        // top of the field.
        float x = field.getWidth() - field.getPaddingRight() - 5;
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("", field.getText().toString());
        click(name.findViewById(R.id.tv_comfire));
        // The refusal happens on the screen: the editor stays open and the server's name keeps the
        // value loggedInUser gave it.
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertEquals("用户0024", user.get("name"));
    }

    @Test
    public void passwordChangeNeedsTheRightOldPassword() throws Exception {
        Map<String, Object> user = loggedInUser("13800000025");
        // A non-empty saved password makes the screen show the change form; the empty one in
        // aFirstPasswordIsSetWhenThereIsNone shows the set form.
        LSSP.setPassword("***");
        Activity screen = start(UpdatePasswordActivity.class, null);
        assertEquals("修改登录密码", shown(screen, R.id.tv_title));
        png(screen, "update_password");
        ((EditText) screen.findViewById(R.id.et_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.et_password_i)).setText("newpass88");
        ((EditText) screen.findViewById(R.id.et_password_ii)).setText("newpass88");
        click(screen.findViewById(R.id.tv_comfire));
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The server still holds the hash of the old password 123456, so the wrong old password
        // changed nothing.
        assertEquals(Users.md5("123456"), user.get("password"));

        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        click(screen.findViewById(R.id.tv_comfire));
        waitUntil(screen::isFinishing);
        assertEquals(Users.md5("newpass88"), user.get("password"));
        // Whatever form LSSP saves the password in, setting the plain new password must read back
        // as the same value the app saved.
        String kept = LSSP.getPassword();
        LSSP.setPassword("newpass88");
        assertEquals(LSSP.getPassword(), kept);

        // password login now takes the new one
        LSSP.setLoginStatus("-1");
        Activity login = start(LoginOneActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000025");
        // Switches the login screen to password mode, where tv_getCode sends phone and password.
        click(login.findViewById(R.id.tv_switch_login));
        ((EditText) login.findViewById(R.id.et_password)).setText("newpass88");
        click(login.findViewById(R.id.tv_getCode));
        waitUntil(login::isFinishing);
        assertEquals("1", LSSP.getLoginStatus());
        // The new token the app saved must map to this user's id on the server.
        assertEquals(user.get("id"), server.store.tokens.get(LSSP.getAccessToken()));
    }

    @Test
    public void aFirstPasswordIsSetWhenThereIsNone() {
        Map<String, Object> user = loggedInUser("13800000026");
        // An empty password both on the server and in LSSP makes the screen offer setting one,
        // with a single field.
        user.put("password", "");
        LSSP.setPassword("");
        Activity screen = start(UpdatePasswordActivity.class, null);
        assertEquals("设置登录密码", shown(screen, R.id.tv_title));
        ((EditText) screen.findViewById(R.id.et_password)).setText("first888");
        click(screen.findViewById(R.id.tv_comfire));
        waitUntil(screen::isFinishing);
        assertEquals(Users.md5("first888"), user.get("password"));
        // the app keeps that a password is set, never the password itself
        assertFalse(LSSP.getPassword().isEmpty());
        assertFalse(LSSP.getPassword().contains("first888"));
    }
}
