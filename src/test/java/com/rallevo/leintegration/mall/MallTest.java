/*
 * Tests the points mall against the backend's shared state. One test checks the mall web pages and
 * their login and trade-password bridges. The other tests check that buying goods takes points and
 * stock and lists the order, that too few points or a wrong trade password is refused, that a
 * trade password made in the middle of an order lets the order go on, and that a recharge card
 * adds points once. The helper order opens a goods screen and steps it through the sheet and pay
 * dialogs. makeTradePassword completes the password screen a request opened, and the test then
 * hands its result back to the screen that asked.
 */
package com.rallevo.leintegration.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rallevo.leintegration.AppTest;
import com.rallevo.leintegration.R;
import com.rallevo.leintegration.activity.CoreOrderActivity;
import com.rallevo.leintegration.activity.CreatPayPWDActivity;
import com.rallevo.leintegration.activity.ExchangeActivity;
import com.rallevo.leintegration.activity.Main3Activity;
import com.rallevo.leintegration.activity.MallActivity;
import com.rallevo.leintegration.activity.MallOrderActivity;
import com.rallevo.leintegration.activity.NewLoginActivity;
import com.rallevo.leintegration.activity.ShopActivity;
import com.rallevo.leintegration.bean.CoreOrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall: its web pages and their bridge, buying goods with points, the orders, and recharge cards.
 */
public class MallTest extends AppTest {

    private static String token() {
        // The token is read when called, so after a login in the middle of a test it gives the new
        // account's token. It is "" when none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("token", 0).getString("accessToken", "");
    }

    private int points(String userId) {
        // Reads the backend's balance, not the screen. fastjson's getIntValue gives 0 for a
        // missing field.
        return backend.state.user(userId).getIntValue("jfAmount");
    }

    /** Opens the goods screen as its page does, and orders count of it through the sheet and the pay dialog. */
    private ShopActivity order(String goodsId, String count, String tradePassword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("id", goodsId);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // An empty price means the goods' details have not come back yet.
        waitFor(() -> ((TextView) shop.findViewById(R.id.tv_how_much)).getText().length() > 0);
        // the button does nothing until the user's points have come back
        ShadowDialog.reset();
        waitFor(() -> {
            // The click is repeated on each poll because the button ignores clicks until the
            // points have loaded.
            shop.findViewById(R.id.btn_submit).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_sheet_count)).setText(count);
        ((EditText) sheet.findViewById(R.id.et_sheet_consignee)).setText("小明");
        ((EditText) sheet.findViewById(R.id.et_sheet_mobile)).setText("13800000001");
        ((EditText) sheet.findViewById(R.id.et_sheet_address)).setText("北京市海淀区二号");
        sheet.findViewById(R.id.btn_sheet_submit).performClick();
        // Submitting the sheet makes the pay dialog the latest one. This holds only for an account
        // that already has a trade password.
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.et_pwd)).setText(tradePassword);
        pay.findViewById(R.id.btn_submit).performClick();
        // Returns as soon as the password is submitted; callers wait for the outcome toast
        // themselves.
        return shop;
    }

    /** Makes the trade password 246810 on the screen that the request started, with the code the stand-in sent. */
    private Activity makeTradePassword(ShadowActivity.IntentForResult create) {
        Activity pwd = Robolectric.buildActivity(CreatPayPWDActivity.class, create.intent).setup().get();
        // Waits for the screen to show account 13800000002, so callers must be logged in as that
        // user.
        waitFor(() -> "13800000002".equals(((TextView) pwd.findViewById(R.id.et_phone)).getText().toString()));
        pwd.findViewById(R.id.tv_get_code).performClick();
        // Waits for exactly one stored SMS code, so a code sent earlier in the test would stall
        // this wait; the code at index 0 is then the one just sent.
        waitFor(() -> backend.state.list("smsCodes").size() == 1);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("246810");
        ((EditText) pwd.findViewById(R.id.et_yzm)).setText(backend.state.list("smsCodes").getJSONObject(0).getString("code"));
        pwd.findViewById(R.id.btn_submit).performClick();
        // The screen closes once the password is made, and its result code and intent are then
        // ready for the caller to pass back.
        waitFor(pwd::isFinishing);
        return pwd;
    }

    @Test
    public void mallPagesLoadAndTheLoginBridgeReturnsToThePage() throws Exception {
        Main3Activity main = (Main3Activity) launch();
        ((RadioButton) main.findViewById(R.id.rb_mall)).performClick();
        settle(100);
        // Picking the mall tab loads the treasure page into the main screen's WebView.
        assertEquals("http://m.app.example/view/oneduobaoh5/oneindex.html",
                shadowOf((android.webkit.WebView) main.findViewById(R.id.webview_treasure)).getLastLoadedUrl());

        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        android.webkit.WebView web = mall.findViewById(R.id.web_mall);
        // No login happens before this line, so the token in the goods URL is whatever token()
        // gives at this point.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.mall.example/hgShop/goods?accessToken=" + token()));
        // the page asks the app to log in and to come back to its cart
        MallActivity.JsInterface bridge = (MallActivity.JsInterface) shadowOf(web).getJavascriptInterface("lep365App");
        // In these tests loginSuccessAfter 2 pairs with a redirectUrl, and the page is sent there
        // after login; 3 pairs with a callbackFuncName, which is called instead.
        bridge.goLogin("{\"loginSuccessAfter\":2,\"redirectUrl\":\"http://api.mall.example/shop/cart\"}");
        ShadowActivity.IntentForResult asked = shadowOf(mall).getNextStartedActivityForResult();
        assertEquals(NewLoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(NewLoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_code)).setText("pass5678");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // Robolectric does not pass results between screens built separately, so the login's
        // result is handed to the mall by hand.
        shadowOf(mall).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("http://api.mall.example/shop/cart", shadowOf(web).getLastLoadedUrl());

        // the user has no trade password: the page asks the app for one, then goes on with its callback
        bridge.goSetPayPwd("{\"loginSuccessAfter\":3,\"callbackFuncName\":\"payPwdSet\"}");
        ShadowActivity.IntentForResult create = shadowOf(mall).getNextStartedActivityForResult();
        // Account 13800000002, just logged in, has no trade password, so the bridge starts the
        // password screen for a result.
        Activity pwd = makeTradePassword(create);
        shadowOf(mall).receiveResult(create.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        assertEquals("javascript:payPwdSet()", shadowOf(web).getLastLoadedUrl());

        MallOrderActivity orders = Robolectric.buildActivity(MallOrderActivity.class).setup().get();
        // token() now gives the token of the login above, and the orders page must carry it.
        assertEquals("https://api.mall.example/shop/user-center?accessToken=" + token(),
                shadowOf((android.webkit.WebView) orders.findViewById(R.id.web_user)).getLastLoadedUrl());
    }

    @Test
    public void buyingGoodsSpendsPointsAndTheOrderIsListed() {
        logIn("13800000001", "pass1234");
        ShopActivity shop = order("g1", "2", "123456");
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Goods g1 costs 800 points each: 5000 − 2 × 800 = 3400 must remain, and the stock must be
        // 18 after the two were taken.
        assertEquals(5000 - 2 * 800, points("10001"));
        assertEquals(18, backend.state.find("goods", "id", "g1").getIntValue("stock"));
        // After a successful exchange the goods screen opens the order list.
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(CoreOrderActivity.class.getName(), next.getComponent().getClassName());

        CoreOrderActivity orders = Robolectric.buildActivity(CoreOrderActivity.class, next).setup().get();
        ListView list = orders.findViewById(R.id.lv_order_list);
        // The list is filled when the backend answers, so the test waits for its two orders; item
        // 0 is the newest, the one just placed.
        waitFor(() -> list.getAdapter().getCount() == 2);
        CoreOrderBean.OrderListBean newest = (CoreOrderBean.OrderListBean) list.getAdapter().getItem(0);
        assertEquals("定制水杯", newest.getGoodsName());
        assertEquals(2, newest.getGoodsCount());
        // The order's total is 2 × 800 = 1600 points.
        assertEquals(1600, newest.getTotalPay());
    }

    @Test
    public void tooFewPointsOrAWrongTradePasswordAreRefused() {
        logIn("13800000001", "pass1234");
        // Two of g2 cost more than the 5000 points, so the order stops with the points warning.
        order("g2", "2", "123456");
        waitFor(() -> "您的可用积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // One g2 passes the points check, and then the password 654321 is refused; 123456 is this
        // account's trade password.
        order("g2", "1", "654321");
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal took points or stock: 5000 and 5 are left.
        assertEquals(5000, points("10001"));
        assertEquals(5, backend.state.find("goods", "id", "g2").getIntValue("stock"));
    }

    @Test
    public void aTradePasswordMadeWhileOrderingLetsTheOrderGoOn() {
        // User 10002 is given 5000 points so one g1 at 800 is affordable and only the missing
        // trade password stands in the way.
        backend.state.user("10002").put("jfAmount", 5000);
        logIn("13800000002", "pass5678");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("id", "g1")).setup().get();
        // order is not used here because, with no trade password, submitting the sheet starts the
        // password screen instead of showing the pay dialog.
        waitFor(() -> {
            shop.findViewById(R.id.btn_submit).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_sheet_count)).setText("1");
        ((EditText) sheet.findViewById(R.id.et_sheet_consignee)).setText("小红");
        ((EditText) sheet.findViewById(R.id.et_sheet_mobile)).setText("13800000002");
        ((EditText) sheet.findViewById(R.id.et_sheet_address)).setText("北京市海淀区二号");
        sheet.findViewById(R.id.btn_sheet_submit).performClick();
        // no trade password yet: the app has one made, and the order then goes on to the pay dialog
        ShadowActivity.IntentForResult create = shadowOf(shop).getNextStartedActivityForResult();
        Activity pwd = makeTradePassword(create);
        shadowOf(shop).receiveResult(create.intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        // The latest dialog may still be the sheet, so the test waits until it is the one with the
        // password field, the pay dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.et_pwd)).setText("246810");
        pay.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 5000 − 800 = 4200 points remain after the single g1.
        assertEquals(5000 - 800, points("10002"));
    }

    @Test
    public void aRechargeCardAddsItsPointsOnce() {
        logIn("13800000001", "pass1234");
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        TextView total = exchange.findViewById(R.id.tv_exchange_total);
        // The screen shows the balance once it has loaded, starting from 5000 points.
        waitFor(() -> "5000积分".equals(total.getText().toString()));
        EditText code = exchange.findViewById(R.id.et_exchange_num);
        code.setText("LE2000");
        exchange.findViewById(R.id.btn_exchange_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The card code LE2000 is worth 2000 points, which the confirm dialog states before
        // anything changes.
        assertEquals("您的兑换码可以兑换2000积分", ((TextView) confirm.findViewById(R.id.tv_exchange)).getText().toString());
        confirm.findViewById(R.id.exchange_user_sure).performClick();
        // 5000 + 2000 = 7000, both on the screen and in the backend.
        waitFor(() -> "7000积分".equals(total.getText().toString()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(7000, points("10001"));

        code.setText("LE2000");
        exchange.findViewById(R.id.btn_exchange_next).performClick();
        // The same code entered again is refused as already used.
        waitFor(() -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
