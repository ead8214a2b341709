/*
 * Drives the More tab of the app's main activity and checks where each entry leads. more() taps a
 * named entry, and open() or the four-argument click() then hands off to started(). started()
 * takes the next intent the source screen started, checks its target class and builds that screen
 * with Robolectric. Each built screen's controller goes into screens, and closeScreens() tears
 * them all down after the test. assertPage() checks a help page's title, the asset URL its WebView
 * loaded and that the asset exists. Login, waiting, toasts and the fake server come from
 * AppTestBase.
 */
package com.pelvania;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pelvania.model.SettingMenu;
import com.pelvania.settingactivity.BuyCardActivity_;
import com.pelvania.settingactivity.BuyNormalCardActivity_;
import com.pelvania.settingactivity.BuyVipCardActivity_;
import com.pelvania.settingactivity.PayLmtSetActivity_;
import com.pelvania.settingactivity.QuestionDetailActivity_;
import com.pelvania.settingactivity.QuestionsActivity_;
import com.pelvania.settingactivity.SystemSettingActivity_;
import com.pelvania.ui.frg.MoreFragment_;
import com.pelvania.widget.InputSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab: FAQ, settings, rate us, contact, buy-card notes and the small payment limit. */
public class MoreTest extends AppTestBase {
    /**
     * Controllers of the screens that started() built, newest first because each is added at index
     * 0. closeScreens therefore destroys a screen before the one that opened it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

    /** Closes the screens a test opened, so that none stays on the bus. */
    @After
    public void closeScreens() {
        // Pause, stop and destroy run the lifecycle back down, the reverse of what setup() ran.
        for (ActivityController<? extends Activity> c : screens)
            c.pause().stop().destroy();
    }

    @Test
    public void faqOpensEachAnswer() throws Exception {
        Activity list = open("常见问题", QuestionsActivity_.class);
        ListView questions = (ListView) list.findViewById(R.id.questionlistView);
        // The question list holds 11 plain String rows, so each row can be cast to String for
        // matching by its text.
        assertEquals(11, questions.getCount());
        for (int i = 0; i < 11; i++) {
            Activity detail = click(list, questions, (String) questions.getItemAtPosition(i), QuestionDetailActivity_.class);
            // Row i's answer is center(i+1).html. For example, row 0 gives center1.html and row 10
            // gives center11.html.
            assertPage(detail, "常见问题", "center" + (i + 1) + ".html");
        }
    }

    @Test
    public void clearsTheImageCache() throws Exception {
        // A file is planted in the image cache before settings open, so the later check shows that
        // the clear removed it. mkdirs() returns false if the folder already exists, so a leftover
        // folder from an earlier run fails this assertion.
        File cache = new File(StorageUtils.getOwnCacheDirectory(RuntimeEnvironment.getApplication(), "jy/Cache/"), "img/imgcache");
        assertTrue(cache.mkdirs() && new File(cache, "a.jpg").createNewFile());
        Activity settings = open("系统设置", SystemSettingActivity_.class);
        ListView list = (ListView) settings.findViewById(R.id.syssettinglistView);
        // The first row of the system settings list is taken to be the cache entry.
        list.performItemClick(null, 0, 0);
        // Two dialogs come one after the other. confirm() checks only the latest dialog, so the
        // messages must be checked in this order.
        confirm("确定要清空缓存吗？");
        confirm("删除本地缓存会导致所有图片重新下载并消耗流量,是否确定要删除?");
        waitToast("已删除本地缓存");
        assertFalse(new File(cache, "a.jpg").exists());
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        more("给我们评分");
        // Rating starts the store from the main activity itself, so the intent is read here and no
        // screen is built for it.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelvania", store.getDataString());
    }

    @Test
    public void contactUsShowsTheContactPage() throws Exception {
        assertPage(open("联系我们", QuestionDetailActivity_.class), "联系我们", "contactus.html");
    }

    @Test
    public void buyCardNotesOpenTheirPages() throws Exception {
        Activity buy = open("购卡须知", BuyCardActivity_.class);
        ListView list = (ListView) buy.findViewById(R.id.buycardlistView);
        Activity normal = click(buy, list, "购买普通卡", BuyNormalCardActivity_.class);
        ListView normals = (ListView) normal.findViewById(R.id.buynormalcardlistView);
        String[] ways = {"网点购卡", "网上购卡", "电话购卡"};
        for (int i = 0; i < ways.length; i++)
            assertPage(click(normal, normals, ways[i], QuestionDetailActivity_.class), "普通卡", "buycard0" + i + ".html");
        // The buy list is tapped again after the normal-card screen was built. started() reads the
        // next intent buy started, which is the one from this tap.
        Activity vip = click(buy, list, "VIP卡申办/充值", BuyVipCardActivity_.class);
        ListView vips = (ListView) vip.findViewById(R.id.buyvipcardlistView);
        assertPage(click(vip, vips, "VIP卡申办", QuestionDetailActivity_.class), "VIP卡", "buycardvip10.html");
        assertPage(click(vip, vips, "VIP卡批量充值", QuestionDetailActivity_.class), "VIP卡", "buycardvip11.html");
        assertPage(click(buy, list, "卡章程", QuestionDetailActivity_.class), "卡章程", "card_rule.html");
    }

    @Test
    public void setsTheSmallPaymentLimit() throws Exception {
        login("zhangsan", "abc123");
        Activity limit = open("小额支付限额", PayLmtSetActivity_.class);
        // The card is shown with its middle digits starred. The full number is the one checked on
        // the server below.
        assertEquals("96223310******0001", ((TextView) limit.findViewById(R.id.card_tx)).getText().toString());
        choose(limit, "200元");
        ((EditText) limit.findViewById(R.id.pw_edtx)).setText("111111");
        limit.findViewById(R.id.btnSubmit).performClick();
        waitToast("设置成功!");
        // A successful answer closes the limit screen.
        assertTrue(limit.isFinishing());
        // The 200元 choice is stored as 20000, a factor of 100 between the amount shown and the
        // amount stored.
        assertEquals(20000, server.payLimit("962233100000000001"));
    }

    @Test
    public void smallPaymentLimitRefusals() throws Exception {
        more("小额支付限额");
        // Without a login the entry is refused with a toast, and no screen starts.
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.home).findViewById(R.id.icon).performClick();
        login("zhangsan", "abc123");
        Activity limit = open("小额支付限额", PayLmtSetActivity_.class);
        // An empty password is refused at once. The latest toast is read directly here, while
        // answers from the server need waitToast.
        limit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) limit.findViewById(R.id.pw_edtx)).setText("999999");
        limit.findViewById(R.id.btnSubmit).performClick();
        waitToast("设置失败：卡密码错误");
        // A wrong password keeps the screen open and leaves the server's limit unchanged at 0.
        assertFalse(limit.isFinishing());
        assertEquals(0, server.payLimit("962233100000000001"));
    }

    /** Taps the More tab's item with that name. */
    private void more(String name) throws Exception {
        activity.findViewById(R.id.more).findViewById(R.id.icon).performClick();
        waitScreen(MoreFragment_.class);
        click((ListView) view(R.id.settinglist), name);
    }

    /** Taps the More item and runs the activity it starts, which must be of that class. */
    private Activity open(String name, Class<? extends Activity> type) throws Exception {
        more(name);
        return started(activity, type);
    }

    /**
     * Settings rows are SettingMenu objects and are matched by their setting name; other rows are
     * matched by equals. Every matching row is clicked. If nothing matches, nothing is clicked and
     * started() then finds no intent.
     */
    private static void click(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (item.equals(o instanceof SettingMenu ? ((SettingMenu) o).getSettingName() : o))
                list.performItemClick(null, i, i);
        }
    }

    private Activity click(Activity from, ListView list, String item, Class<? extends Activity> type) {
        click(list, item);
        return started(from, type);
    }

    private Activity started(Activity from, Class<? extends Activity> type) {
        // idle() runs the main looper's pending work, so the tap's startActivity has been recorded
        // before the intent is read.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The screen is built with the intent as sent, so its extras reach it. setup() runs
        // create, start and resume.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup();
        screens.add(0, c);
        return c.get();
    }

    private static void assertPage(Activity page, String title, String asset) throws Exception {
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.questionwebview);
        // Assets are expected under an assets folder inside the APK's assets, which is why the URL
        // repeats the word.
        assertEquals("file:///android_asset/assets/" + asset, shadowOf(web).getLastLoadedUrl());
        // open() throws if the asset is absent, so a page that names a missing file fails the
        // test.
        page.getAssets().open("assets/" + asset).close();
    }

    private void confirm(String message) {
        // The first idle() lets the dialog show. The second runs whatever the positive button
        // started.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void choose(Activity limit, String amount) {
        InputSpinner spinner = (InputSpinner) limit.findViewById(R.id.limitAmt);
        choose(spinner.getSpinnerm(), amount);
        // Reading the value back checks that the InputSpinner took the choice from its inner
        // spinner.
        assertEquals(amount, spinner.getValue());
    }
}
