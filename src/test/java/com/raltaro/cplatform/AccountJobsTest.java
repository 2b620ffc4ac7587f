/*
 * Robolectric tests that drive the account screens end to end against the BackendServer that
 * AppHost.start returns. They cover login by password and by phone code, registration by phone and
 * e-mail, password recovery, the person centre, profile and avatar editing, password change and
 * the third-party login buttons. The helpers click a view and run the main looper, wait for the
 * toast that follows a background server answer, and pick up the next started screen. MyApp's
 * static login fields outlive each test, so logOut runs after every one. Fresh random phone
 * numbers and nanoTime e-mail addresses keep tests independent of accounts earlier runs left on
 * the server.
 */
package com.raltaro.cplatform;

import static com.raltaro.cplatform.AppHost.type;
import static com.raltaro.cplatform.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltaro.cplatform.activity.AboutLxtActvivity;
import com.raltaro.cplatform.activity.ChangePassword2Activity;
import com.raltaro.cplatform.activity.ChangePasswordActivity;
import com.raltaro.cplatform.activity.LoginActivity;
import com.raltaro.cplatform.activity.LoginBeforeActivity;
import com.raltaro.cplatform.activity.LoginFindPassActivity;
import com.raltaro.cplatform.activity.LoginRegisterActivity;
import com.raltaro.cplatform.activity.MainMapOneActivity;
import com.raltaro.cplatform.activity.MyCollectionTwoActivity;
import com.raltaro.cplatform.activity.NewLoginActivity;
import com.raltaro.cplatform.activity.OrderListActivity;
import com.raltaro.cplatform.activity.PersonCenterActivity;
import com.raltaro.cplatform.activity.RefereeActvivity;
import com.raltaro.cplatform.activity.SetAccountActivity;
import com.raltaro.cplatform.activity.SettingActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.login.LoginUtils;
import com.raltaro.cplatform.util.RoundImageDrawable;
import com.raltaro.cplatform.util.UtilSharePreference;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.Random;

import kankan.wheel.widget.WheelView;
import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Runs after every test: MyApp's static fields are not reset by the runner, and later tests
     * assert that nobody is logged in.
     */
    @After
    public void logOut() {
        UtilSharePreference.setSPConfigLoingout();
        MyApp.ISLOGIN = false;
        MyApp.person = null;
        // Clears the screens recorded in one test so the next test does not see them.
        MyApp.activities.clear();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the main looper lets work the click posted, such as dialogs, toasts and screen
        // starts, happen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void toast(String expected) {
        // Waits rather than checks once, because many toasts appear only after a background server
        // answer; the expected text doubles as the description given to AppHost.waitFor.
        AppHost.waitFor(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T started(Activity from) throws Exception {
        // Screens are often started only after a server answer, so this waits for an intent before
        // AppHost.next handles it; T is chosen by the caller's assignment.
        AppHost.waitFor("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHost.next(from);
    }

    /** clicks and waits for the toast the click leads to (at once or after the server's answer) */
    static void clickFor(Activity a, int id, String expected) {
        // Resetting first stops a toast from an earlier step with the same text from satisfying
        // the wait.
        ShadowToast.reset();
        click(a, id);
        toast(expected);
    }

    static void fill(Activity a, int[] ids, String... texts) {
        // ids and texts are paired by index and extra texts are ignored, so a cases row whose last
        // element is the expected message can be passed whole. Example: a 5-element row fills the
        // four REGISTER fields.
        for (int i = 0; i < ids.length; i++) type(a, ids[i], texts[i]);
    }

    static View popup(int id) {
        // The assertion fails the test if the latest popup has already been dismissed.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    /**
     * One shared generator, so every run uses fresh phone numbers.
     */
    static final Random RND = new Random();

    static String newPhone() {
        // 139 followed by eight zero-padded digits makes 11 digits that always pass checkphoe and
        // never equal the taken number 13800000000. Example: 4721 gives "13900004721".
        return String.format("139%08d", RND.nextInt(100000000));
    }

    /** a new phone account made with the app's own register2 call (which leaves it logged in, unsaved) */
    static String newAccount(BackendServer server, String pass) throws Exception {
        String phone = newPhone();
        // Asks for a code so the server records it; lastCode then reads it back for Register.
        UtilJsonStatic.getjihuoma(phone, "1");
        // The test treats "5" from Register as the answer that the account was created.
        assertEquals("5", UtilJsonStatic.Register(phone, pass, server.lastCode(phone), "1"));
        return phone;
    }

    /** logs in as the login screens do when login2 answers 1 */
    static void logIn(String name, String pass) throws Exception {
        // Login is given only the password, so the name and type are put in MyApp first.
        MyApp.LOGINUSERNAME = name;
        MyApp.LOGINUSERTYPE = "1";
        // Asserting "1" also proves the password is right.
        assertEquals("1", UtilJsonStatic.Login(pass));
        MyApp.ISLOGIN = true;
        // Stores the login the way the screens do; savedLogin checks the islog flag this is
        // expected to set.
        UtilSharePreference.setSPConfigLogin();
    }

    /** the device's media store, which the camera intent asks to scan its output file (gives it a content address) */
    public static class MediaStand extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers every call with the same content address under EXTRA_STREAM; the other
         * operations do nothing, and query gives null.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return b;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * A blank 20x20 PNG encoded as Base64, the form subPersonheader and setHeader take; DEFAULT
     * inserts line breaks into the text.
     */
    static String picture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }

    static boolean savedLogin() {
        // Reads islog from the "config" preferences, false when absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("islog", false);
    }

    @Test
    public void logInWithPasswordFromMyThenRestart() throws Exception {
        AppHost.start();
        LoginBeforeActivity before = Robolectric.buildActivity(LoginBeforeActivity.class).setup().get();
        click(before, R.id.login);
        NewLoginActivity login = AppHost.next(before);
        type(login, R.id.new_login_name, "demo");
        type(login, R.id.new_login_passworld, "123456");
        click(login, R.id.login_login);
        PersonCenterActivity center = started(login);
        // started has already waited for the server answer, so the success toast can be read
        // directly.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing() && before.isFinishing() && MyApp.ISLOGIN && savedLogin());
        assertEquals("demo", text(center, R.id.activity_personcenter_name));

        // Clears only memory; the saved flag in preferences stays, as it would across a restart.
        MyApp.ISLOGIN = false;
        MyApp.person = null;
        MainMapOneActivity map = Robolectric.buildActivity(MainMapOneActivity.class).setup().get();
        // Building the map screen alone must restore the login and load the person with id 100001.
        assertTrue(MyApp.ISLOGIN);
        assertEquals("100001", MyApp.person.getId());
        click(map, R.id.my);
        assertEquals(PersonCenterActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInChecksAndFailingAnswers() throws Exception {
        AppHost.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "2")).setup().get();
        clickFor(login, R.id.login_login, "请输入用户名!");
        type(login, R.id.login_name, "demo");
        clickFor(login, R.id.login_login, "请输入密码!");
        type(login, R.id.login_passworld, "wrong1");
        clickFor(login, R.id.login_login, "密码错误,请重新输入!");
        type(login, R.id.login_name, "nobody@mail.example");
        clickFor(login, R.id.login_login, "账号不存在,请重新输入!");
        assertFalse(MyApp.ISLOGIN || savedLogin() || login.isFinishing());
    }

    @Test
    public void logInWithPhoneCode() throws Exception {
        BackendServer server = AppHost.start();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, new Intent().putExtra("type", "1")).setup().get();
        click(login, R.id.registerphone);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ordinary_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.yonghuming).getVisibility());
        clickFor(login, R.id.login_login, "请输入用户名!");
        clickFor(login, R.id.login_register_jihuo2, "请输入手机号!");
        type(login, R.id.login_phone, "12345");
        clickFor(login, R.id.login_register_jihuo2, "输入手机号有误");
        type(login, R.id.login_phone, "13800000000");
        clickFor(login, R.id.login_register_jihuo2, "验证码发送成功，请查收");
        TextView get = login.findViewById(R.id.login_register_jihuo2);
        assertEquals("60s后重新获取", get.getText().toString());
        // The button is not clickable while the countdown runs.
        assertFalse(get.isClickable());
        // idleFor moves the looper clock, so the countdown's delayed posts run without real
        // waiting: after one second the label reads 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后重新获取", get.getText().toString());
        clickFor(login, R.id.login_login, "请输入验证码!");
        type(login, R.id.login_yanzhengma, server.lastCode("13800000000"));
        click(login, R.id.login_login);
        started(login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApp.ISLOGIN && savedLogin() && login.isFinishing());
        assertEquals("demo", MyApp.person.getName());
        // After a full 60 seconds the label and clickability come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());
    }

    /**
     * Field order matches every cases row: name, password, repeated password, code.
     */
    static final int[] REGISTER = { R.id.login_register_name, R.id.login_register_pass, R.id.login_register_pass2, R.id.login_register_jihuo };

    @Test
    public void registerByPhoneFromMy() throws Exception {
        BackendServer server = AppHost.start();
        LoginBeforeActivity before = Robolectric.buildActivity(LoginBeforeActivity.class).setup().get();
        click(before, R.id.register);
        LoginRegisterActivity reg = AppHost.next(before);
        String phone = newPhone();
        type(reg, R.id.login_register_name, phone);
        clickFor(reg, R.id.login_register_jihuo2, "验证码发送成功，请查收");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后重新获取", text(reg, R.id.login_register_jihuo2));
        fill(reg, REGISTER, phone, "abc123", "abc123", server.lastCode(phone));
        click(reg, R.id.login_registe);
        PersonCenterActivity center = started(reg);
        assertTrue(reg.isFinishing() && before.isFinishing() && MyApp.ISLOGIN);
        assertEquals(phone, text(center, R.id.activity_personcenter_name));
        // Logging in again with the same password confirms the account really exists on the
        // server.
        logIn(phone, "abc123");
    }

    @Test
    public void registerChecksAndServerAnswers() throws Exception {
        BackendServer server = AppHost.start();
        LoginRegisterActivity reg = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        String phone = newPhone();
        String[][] cases = { { "", "", "", "", "请输入用户名!" }, { "1234", "", "", "", "输入手机号有误" },
                { phone, "", "", "", "请输入密码!" }, { phone, "abc12", "abc12", "", "密码最短6位!" },
                { phone, "abc123", "abc124", "", "两次输入的密码不一致!" }, { phone, "abc123", "abc123", "", "请输入激活码" },
                { phone, "abc123", "abc123", "x", "激活码不正确，请重试" },
                { "13800000000", "abc123", "abc123", "123456", "账号已存在，请重新输入" } };
        for (String[] c : cases) {
            fill(reg, REGISTER, c);
            clickFor(reg, R.id.login_registe, c[4]);
        }
        type(reg, R.id.login_register_name, "");
        clickFor(reg, R.id.login_register_jihuo2, "请输入手机号!");
        type(reg, R.id.login_register_name, "1234");
        clickFor(reg, R.id.login_register_jihuo2, "输入手机号有误");
        type(reg, R.id.login_register_name, "13800000000");
        clickFor(reg, R.id.login_register_jihuo2, "账号已存在，请重新输入");
        // A refused code request starts no countdown.
        assertTrue(reg.findViewById(R.id.login_register_jihuo2).isClickable());

        click(reg, R.id.registeremail);
        // In e-mail mode the code row is hidden, so an empty code is accepted.
        assertEquals(View.GONE, reg.findViewById(R.id.jihuoma).getVisibility());
        fill(reg, REGISTER, "abc@", "abc123", "abc123", "");
        clickFor(reg, R.id.login_registe, "输入邮箱号有误");
        fill(reg, REGISTER, "demo@travelapp.example", "abc123", "abc123", "");
        clickFor(reg, R.id.login_registe, "账号已存在，请重新输入");
        assertFalse(MyApp.ISLOGIN);
        // nanoTime keeps the address unique between runs.
        String mail = "u" + System.nanoTime() + "@mail.example";
        fill(reg, REGISTER, mail, "abc123", "abc123", "");
        click(reg, R.id.login_registe);
        started(reg);
        assertEquals(mail, MyApp.person.getEmail());
    }

    @Test
    public void recoverForgottenPasswordThenLogIn() throws Exception {
        BackendServer server = AppHost.start();
        String phone = newAccount(server, "abc123");
        // Called directly because newAccount leaves the account logged in.
        logOut();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, new Intent().putExtra("type", "1")).setup().get();
        click(login, R.id.login_pass);
        LoginFindPassActivity find = AppHost.next(login);
        clickFor(find, R.id.getjiaoyan, "请输入手机号/邮箱");
        type(find, R.id.ac_findpass_yanzheng_name, "abc");
        clickFor(find, R.id.getjiaoyan, "请输入正确的手机号/邮箱");
        type(find, R.id.ac_findpass_yanzheng_name, "nobody@mail.example");
        clickFor(find, R.id.getjiaoyan, "输入的账号不存在，请重新输入");
        // A refused lookup leaves the button usable.
        assertTrue(find.findViewById(R.id.getjiaoyan).isClickable());
        type(find, R.id.ac_findpass_yanzheng_name, phone);
        clickFor(find, R.id.getjiaoyan, "验证码已发送，请查收");
        clickFor(find, R.id.ac_findpass_yanzheng_btn, "请输入校验码");
        type(find, R.id.ac_findpass_yanzheng_edit, "x");
        clickFor(find, R.id.ac_findpass_yanzheng_btn, "您输入的的验证码有误");
        type(find, R.id.ac_findpass_yanzheng_edit, server.lastCode(phone));
        click(find, R.id.ac_findpass_yanzheng_btn);
        ChangePassword2Activity change = started(find);
        clickFor(change, R.id.findchangepass, "请输入密码");
        fill(change, new int[] { R.id.ac_find_pass_change_one, R.id.ac_find_pass_change_two }, "new456", "new457");
        clickFor(change, R.id.findchangepass, "两次输入密码不一致");
        type(change, R.id.ac_find_pass_change_two, "new456");
        clickFor(change, R.id.findchangepass, "找回密码成功");
        LoginActivity again = started(change);
        assertTrue(change.isFinishing() && find.isFinishing() && login.isFinishing());
        fill(again, new int[] { R.id.login_name, R.id.login_passworld }, phone, "new456");
        click(again, R.id.login_login);
        started(again);
        assertTrue(MyApp.ISLOGIN && savedLogin());
    }

    @Test
    public void personCentreShowsMeOpensEntriesAndLogsOut() throws Exception {
        BackendServer server = AppHost.start();
        String phone = newAccount(server, "abc123");
        // The avatar is uploaded before login so the centre has a URL to load.
        assertEquals("1", UtilJsonStatic.subPersonheader(picture()));
        logIn(phone, "abc123");
        // Set before building the screen, since the referee entry is clicked below.
        MyApp.isReferee = true;
        PersonCenterActivity center = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        ImageView header = center.findViewById(R.id.activity_personcenter_header);
        // The avatar is fetched in the background, so the test waits until a RoundImageDrawable is
        // set.
        AppHost.waitFor("the avatar from its URL", () -> header.getDrawable() instanceof RoundImageDrawable);
        assertEquals(phone, text(center, R.id.activity_personcenter_name));

        int[] orders = { R.id.activity_personcenter_orderma, R.id.activity_personcenter_orderscenic,
                R.id.activity_personcenter_orderfly, R.id.activity_personcenter_orderhotel };
        // i is both the index and the "type" extra the order list must receive, 0 to 3.
        for (int i = 0; i < orders.length; i++) {
            click(center, orders[i]);
            Intent in = shadowOf(center).getNextStartedActivity();
            assertEquals(OrderListActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(i, in.getIntExtra("type", -1));
        }
        Object[][] entries = { { R.id.activity_personcenter_fav, MyCollectionTwoActivity.class },
                { R.id.activity_personcenter_set, SettingActivity.class }, { R.id.referee, RefereeActvivity.class },
                { R.id.about, AboutLxtActvivity.class }, { R.id.activity_personcenter_addresslinear, SetAccountActivity.class } };
        for (Object[] e : entries) {
            click(center, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        }
        click(center, R.id.call);
        // The call row asks first; pressing ok in the dialog starts the dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // back from the profile screen with a Base64 avatar and a name
        RoundImageDrawable fromUrl = (RoundImageDrawable) header.getDrawable();
        // This time the header is Base64 image data rather than a URL.
        MyApp.person.setHeader(picture());
        MyApp.person.setName("小明");
        // Simulates returning from the profile screen with RESULT_OK, which makes the centre
        // re-read MyApp.person.
        shadowOf(center).receiveResult(new Intent(center, SetAccountActivity.class), Activity.RESULT_OK, null);
        assertEquals("小明", text(center, R.id.activity_personcenter_name));
        // A different drawable instance shows the avatar was rebuilt from the new data.
        assertTrue(header.getDrawable() instanceof RoundImageDrawable && header.getDrawable() != fromUrl);

        click(center, R.id.activity_personcenter_out);
        assertTrue(center.isFinishing());
        // Logging out clears the memory state and the saved flag.
        assertFalse(MyApp.ISLOGIN || savedLogin());
        assertNull(MyApp.person);
    }

    /**
     * Field order matches the texts passed to fill: name, phone, e-mail, address.
     */
    static final int[] PROFILE = { R.id.name2, R.id.phone, R.id.email2, R.id.addresss2 };

    static SetAccountActivity profileOf(String phone) {
        SetAccountActivity set = Robolectric.buildActivity(SetAccountActivity.class).setup().get();
        // The profile arrives from the server in the background; the phone field holding the
        // number marks it as loaded.
        AppHost.waitFor("the profile", () -> phone.equals(text(set, R.id.phone)));
        return set;
    }

    @Test
    public void editProfileBirthdayAndAvatar() throws Exception {
        BackendServer server = AppHost.start();
        String phone = newAccount(server, "abc123");
        logIn(phone, "abc123");
        SetAccountActivity set = profileOf(phone);
        String mail = "u" + System.nanoTime() + "@mail.example";
        fill(set, PROFILE, "小明", phone, mail, "北京市海淀区");
        click(set, R.id.sex1);
        popup(R.id.woman).performClick();
        // After the popup's 女 choice the label changes here, and the reloaded profile stores sex
        // as "2".
        assertEquals("女", text(set, R.id.sex1));
        click(set, R.id.borithday1);
        WheelView year = (WheelView) popup(R.id.year), month = (WheelView) popup(R.id.mouth), day = (WheelView) popup(R.id.day);
        // Month items are zero-based: item 10 must give the day wheel 30 entries, and item 11 with
        // day item 30 selects December 31.
        month.setCurrentItem(10);
        assertEquals(30, day.getAdapter().getItemsCount());
        month.setCurrentItem(11);
        day.setCurrentItem(30);
        popup(R.id.ok).performClick();
        // The year wheel is left where it starts, which the assertion expects to be 25 years back
        // from now.
        String birthday = (Calendar.getInstance().get(Calendar.YEAR) - 25) + "-12-31";
        assertEquals(birthday, text(set, R.id.borithday1));
        clickFor(set, R.id.saveinfo, "修改成功");
        // Reloading from the server makes the checks below test saved values, not screen text.
        UtilJsonStatic.getPersonInfo();
        assertEquals("小明|2|" + birthday + "|" + mail + "|北京市海淀区", MyApp.person.getName() + "|" + MyApp.person.getSex() + "|"
                + MyApp.person.getBorithday() + "|" + MyApp.person.getEmail() + "|" + MyApp.person.getAddress());

        // The camera flow asks the media store to scan its output file, so a provider is
        // registered under that authority.
        Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        click(set, R.id.personinfo_header_layout);
        popup(R.id.headerpai).performClick();
        Intent camera = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK with no data means the photo went to the screen's output file, which must then
        // go to a crop activity as a.jpg.
        shadowOf(set).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(shadowOf(set).getNextStartedActivityForResult().intent.getDataString().endsWith("/a.jpg"));
        click(set, R.id.personinfo_header_layout);
        popup(R.id.headerxiang).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked address must reach the crop request unchanged, asking for a 150-pixel output.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        assertEquals(150, crop.getIntExtra("outputX", 0));
        // The cropped bitmap comes back as the "data" extra, and the screen uploads it.
        shadowOf(set).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        toast("头像上传成功");
        UtilJsonStatic.getPersonInfo();
        // After the upload the stored header is a server upload path.
        assertTrue(MyApp.person.getHeader().contains("/UploadFile/"));
    }

    @Test
    public void profileChecksTakenAnswersAndUntouchedFieldsKept() throws Exception {
        BackendServer server = AppHost.start();
        String phone = newAccount(server, "abc123");
        assertEquals("1", UtilJsonStatic.subPersonheader(picture()));
        assertEquals("1", UtilJsonStatic.subPersonInfo("", "", phone, "2", "", ""));
        logIn(phone, "abc123");
        SetAccountActivity set = profileOf(phone);
        String[][] cases = { { "1380000", "a@mail.example", "输入的手机号有误" }, { phone, "abc", "输入的邮箱有误" },
                { phone, "demo@travelapp.example", "邮箱号已存在" }, { "13800000000", "a" + System.nanoTime() + "@mail.example", "手机号已存在" } };
        for (String[] c : cases) {
            // Each row fills phone and e-mail; the third element is the expected message.
            fill(set, new int[] { R.id.phone, R.id.email2 }, c);
            clickFor(set, R.id.saveinfo, c[2]);
        }
        String mail = "u" + System.nanoTime() + "@mail.example";
        fill(set, new int[] { R.id.phone, R.id.email2 }, phone, mail);
        clickFor(set, R.id.saveinfo, "修改成功");
        // Saving phone and e-mail only keeps the uploaded avatar.
        assertTrue(MyApp.person.getHeader().contains("/UploadFile/"));
        UtilJsonStatic.getPersonInfo();
        assertEquals(mail + "|2|", MyApp.person.getEmail() + "|" + MyApp.person.getSex() + "|" + MyApp.person.getBorithday());
    }

    @Test
    public void changePasswordWithChecks() throws Exception {
        BackendServer server = AppHost.start();
        String phone = newAccount(server, "abc123");
        logIn(phone, "abc123");
        SetAccountActivity set = profileOf(phone);
        click(set, R.id.personinfo_password);
        ChangePasswordActivity change = AppHost.next(set);
        String[][] cases = { { "", "", "", "请输入原密码" }, { "abc123", "abc12", "abc12", "新密码必须大于6位" },
                { "abc123", "new456", "new457", "两次输入密码不一致" }, { "wrong1", "new456", "new456", "更改密码失败，请重试!" },
                { "abc123", "new456", "new456", "更改密码成功" } };
        for (String[] c : cases) {
            fill(change, new int[] { R.id.changepass_pass0, R.id.changepass_pass, R.id.changepass_pass2 }, c);
            clickFor(change, R.id.changepass_ok, c[3]);
        }
        assertTrue(change.isFinishing());
        logIn(phone, "new456");
    }

    @Test
    public void thirdPartyLoginSignsNobodyIn() throws Exception {
        AppHost.start();
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, new Intent().putExtra("type", "1")).setup().get();
        clickFor(login, R.id.login_wx, "微信登录");
        clickFor(login, R.id.login_qq, "qq登录");
        clickFor(login, R.id.login_xl, "微博登录");
        LoginUtils utils = new LoginUtils(login, new Tencent());
        ShadowToast.reset();
        utils.QQLogin();
        utils.sinaLogin(new Weibo(), new SsoHandler());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Auth cancel", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApp.ISLOGIN || login.isFinishing());
    }
}
