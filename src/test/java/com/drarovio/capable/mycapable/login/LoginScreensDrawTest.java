package com.drarovio.capable.mycapable.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.login.LoginBindPhoneActivity;
import com.drarovio.capable.mycapable.activity.login.LoginCodeActivity;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.db.LSSP;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Users;

/** Draws the login screens to target/screens/*.png, to look at. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreensDrawTest extends LoginTestBase {

    static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawLoginScreens() throws Exception {
        LoginOneActivity login = openLogin();
        draw(login, "login_code_mode");
        set(login, R.id.et_phone, "13800138000");
        click(login, R.id.tv_switch_login);
        set(login, R.id.et_password, "123456");
        draw(login, "login_password_mode");
        LSSP.setUserAccount("13800138000");
        LoginCodeActivity code = start(LoginCodeActivity.class, null);
        waitUntil(() -> code.<android.widget.TextView>findViewById(R.id.tv_time).length() > 0);
        set(code, R.id.et_sms_code, "12");
        draw(code, "login_code");
        LoginBindPhoneActivity bind = start(LoginBindPhoneActivity.class, null);
        set(bind, R.id.et_phone, "1390000");
        draw(bind, "login_bind_phone");
        Users.create(server.store, "13800138000", "123456", "张三");
        click(login, R.id.tv_getCode);
        assertMineTabShows("张三");
        draw(main, "mine_after_login");
    }
}
