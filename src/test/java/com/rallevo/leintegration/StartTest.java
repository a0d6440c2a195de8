package com.rallevo.leintegration;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rallevo.leintegration.activity.Main3Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: MyApplication, then the launcher's Main3Activity, against the backend stand-in. Its first test
 * is the README's start command: it writes the screen to target/start-screen.png and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class StartTest extends AppTest {

    @Test
    public void startsOnTheHomeTabFilledFromTheBackend() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof Main3Activity);
        View root = activity.getWindow().getDecorView();
        // the home tab shows the backend's treasure products, video course groups and winners
        AdapterView<?> courses = (AdapterView<?>) activity.findViewById(R.id.lv_main);
        waitFor(() -> texts(root).contains("智能手表") && courseTitles(courses).contains("K线入门")
                && texts(root).toString().contains("恭喜用户小明获得智能手表"));
        settle(500);

        File png = new File("target/start-screen.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = texts(root);
        System.out.println("Screen written to " + png.getAbsolutePath());
        System.out.println("Texts on the screen: " + texts);
    }

    @Test
    public void theMainScreensGuideTabsDialogsAndNextStartWork() throws Exception {
        Activity activity = launch();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("智能手表"));

        // the first-start guide steps through its three images and is remembered
        int[] guides = {R.id.iv_home_guide1, R.id.iv_home_guide2, R.id.iv_home_guide3};
        for (int i = 0; i < guides.length; i++) {
            View guide = activity.findViewById(guides[i]);
            assertEquals(View.VISIBLE, guide.getVisibility());
            guide.performClick();
            assertEquals(View.GONE, guide.getVisibility());
        }

        // each tab opens with its radio button; a user not logged in sees the user tab's logged-out state
        Main3Activity main = (Main3Activity) activity;
        int[] tabs = {R.id.rb_mall, R.id.rb_trade, R.id.rb_user, R.id.rb_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) activity.findViewById(tabs[i])).performClick();
            settle(100);
            assertEquals(pages[i], main.vp_main.getCurrentItem());
        }
        assertEquals("登录/注册", ((TextView) activity.findViewById(R.id.tv_user_info_num)).getText().toString());
        assertEquals("------", ((TextView) activity.findViewById(R.id.tv_text_total)).getText().toString());

        // the learning button opens its dialog with its two choices
        ((RadioButton) activity.findViewById(R.id.rb_learning)).performClick();
        Dialog learn = ShadowDialog.getLatestDialog();
        assertTrue(learn.isShowing());
        assertNotNull(learn.findViewById(R.id.home_course));
        assertNotNull(learn.findViewById(R.id.home_game));
        learn.dismiss();

        // the next start skips the guide and shows the backend's advert (position 3) in its dialog
        Activity again = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != learn && ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, again.findViewById(R.id.iv_home_guide1).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.home_entry_invite));
    }
}
