/*
 * Drives the personal information screen and each screen it opens under Robolectric, checking both
 * what the screens show and what the test server stores. Every test starts with openProfile, which
 * registers a fresh mobile, signs it in and waits until the screen has loaded that user's profile.
 * Each test uses its own mobile, so the accounts never clash. Changes are then checked through
 * profile(), which reads the server's copy with the stored access token. Screens started for a
 * result have that result handed back with receiveResult, since the shadow activity does not
 * deliver it by itself.
 */
package com.branebex.mall.account;

import static com.branebex.mall.account.Steps.newUser;
import static com.branebex.mall.account.Steps.signInRet;
import static com.branebex.mall.account.Steps.tap;
import static com.branebex.mall.account.Steps.type;
import static com.branebex.mall.account.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.branebex.mall.AddressActivity;
import com.branebex.mall.LocationActivity;
import com.branebex.mall.PersonalInfoActivity;
import com.branebex.mall.PersonalModifyNameActivity;
import com.branebex.mall.PersonalModifyPhoneNumActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.wheel.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The personal information screen and what it opens: nickname, mobile and location. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The signed-in user's profile as the server holds it. */
    private static JsonObject profile() {
        // Reads with the access token SPHelper holds now, so it follows whichever user signed in
        // last; the profile fields sit under the response's "data" object.
        return Steps.post("/v1/user/profile", "access_token", SPHelper.getAccess_token()).getAsJsonObject("data");
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts without a check, so the id must name a TextView in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The personal centre opens it without a profile; it asks the server for one. */
    private static PersonalInfoActivity openProfile(String mobile) {
        newUser(mobile, "pass1234");
        Harness.signIn(mobile);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The phone row only shows the mobile once the server's profile has arrived, so waiting
        // for it (up to 5 s) makes later reads of other rows see loaded data rather than the
        // layout's defaults.
        assertTrue(Harness.waitFor(() -> mobile.equals(text(info, R.id.text_user_phone)), 5000));
        return info;
    }

    /** Taps a row and opens the screen it starts for a result. */
    private static ShadowActivity.IntentForResult open(PersonalInfoActivity info, int row, Class<?> screen) {
        tap(info, row);
        // Takes the intent off the shadow's queue, so a later call sees only later starts; the
        // assertion then checks the row opened the expected screen.
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    @Test
    public void aNewNicknameIsSavedAndShown() {
        PersonalInfoActivity info = openProfile("13655010031");
        // A new user's nickname is a default ending in the last four digits of the mobile, here
        // 0031.
        assertEquals("用户0031", text(info, R.id.text_user_name));
        ShadowActivity.IntentForResult next = open(info, R.id.rl_user_name, PersonalModifyNameActivity.class);
        PersonalModifyNameActivity name = Robolectric.buildActivity(PersonalModifyNameActivity.class, next.intent).setup().get();
        type(name, R.id.edit_user_name, "阿青");
        tap(name, R.id.btn_save);
        // Finishing marks that the server accepted the save; only then is the stored nickname
        // checked.
        assertTrue(Harness.waitFor(name::isFinishing, 5000));
        assertEquals("阿青", profile().get("nickname").getAsString());
        // Hands the name screen's result code and data back to the profile screen, which updates
        // its nickname row from them.
        shadowOf(info).receiveResult(next.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("阿青", text(info, R.id.text_user_name));
    }

    @Test
    public void aNicknameTheServerRefusesIsShownAndKeepsTheScreen() {
        PersonalInfoActivity info = openProfile("13655010032");
        ShadowActivity.IntentForResult next = open(info, R.id.rl_user_name, PersonalModifyNameActivity.class);
        PersonalModifyNameActivity name = Robolectric.buildActivity(PersonalModifyNameActivity.class, next.intent).setup().get();
        // Twenty-one characters, which the server refuses; the app then shows the server's error
        // message.
        type(name, R.id.edit_user_name, "一二三四五六七八九十一二三四五六七八九十一");
        tap(name, R.id.btn_save);
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.USER_UPDATE_FAILED)));
        // On a refusal the name screen stays open and the server keeps the default nickname.
        assertFalse(name.isFinishing());
        assertEquals("用户0032", profile().get("nickname").getAsString());
    }

    @Test
    public void theSexChosenIsSaved() {
        PersonalInfoActivity info = openProfile("13655010037");
        tap(info, R.id.rl_user_sex);
        // Item 1 of the sex dialog; the screen then shows it as female and the server stores the
        // code "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(waitToast("修改成功"));
        assertEquals("女", text(info, R.id.text_user_sex));
        assertEquals("2", profile().get("sex").getAsString());
    }

    @Test
    public void theAddressRowOpensTheAddresses() {
        PersonalInfoActivity info = openProfile("13655010039");
        // Creates a default address directly through the API, without the address screens, so the
        // list has an entry to show.
        Steps.post("/v2.3/address", "access_token", SPHelper.getAccess_token(), "name", "林小雨", "mobile", "13812345678",
                "province", "31", "city", "3101", "district", "310115", "address", "世纪大道100号", "is_default", "1");
        tap(info, R.id.rl_user_address);
        // The address row uses a plain start, not one for a result, so it is read with
        // getNextStartedActivity.
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        // The list loads from the server, so the test waits up to 5 s until the new address's
        // contact name appears anywhere in the screen's views.
        assertTrue(Harness.waitFor(() -> Harness.shows(addresses.getWindow().getDecorView(), "林小雨"), 5000));
    }

    /** Binding QQ links this device's QQ to the account; another account can't bind the same QQ. */
    @Test
    public void bindingQqLinksItToTheAccountOnly() {
        PersonalInfoActivity info = openProfile("13655010038");
        tap(info, R.id.rl_user_other_binding);
        // The binding row opens a popup window rather than a screen; the tap goes to the QQ entry
        // inside the latest popup's content view.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_qq_login));
        assertTrue(waitToast("QQ绑定成功"));
        assertEquals("已绑定QQ", text(info, R.id.text_binding_info));

        // Without this reset the stored flag from the first account would still say bound when the
        // second account opens its profile.
        SPHelper.setIsQqBinded(false); // as signing out does
        PersonalInfoActivity other = openProfile("13655010030");
        tap(other, R.id.rl_user_other_binding);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_qq_login));
        // The same identity is already linked to the first account, so the server refuses it for
        // the second and its error message is shown.
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.BIND_USER_FAILED)));
    }

    /** The picker offers the provinces, cities and districts of the area database; the choice is saved. */
    @Test
    public void theLocationPickedFromTheAreaDatabaseIsSaved() {
        PersonalInfoActivity info = openProfile("13655010033");
        ShadowActivity.IntentForResult next = open(info, R.id.rl_user_location, LocationActivity.class);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, next.intent).setup().get();

        tap(location, R.id.layout_selection_provice);
        Dialog provinces = ShadowDialog.getLatestDialog();
        WheelView provinceWheel = (WheelView) provinces.findViewById(R.id.wheel_province);
        // An index past the end is clamped to the last one, so reading back 4 proves the wheel
        // holds five provinces (indexes 0 to 4).
        provinceWheel.setCurrentItem(99);
        assertEquals(4, provinceWheel.getCurrentItem()); // five provinces
        provinceWheel.setCurrentItem(2);
        // Confirming a province also resets the city row to that province's first city and first
        // district.
        tap(provinces.findViewById(R.id.rl_provice_finish));
        assertEquals("广东省", text(location, R.id.text_sel_provice));
        assertEquals("广州市-天河区", text(location, R.id.text_sel_city));

        tap(location, R.id.layout_selection_city);
        Dialog cities = ShadowDialog.getLatestDialog();
        ((WheelView) cities.findViewById(R.id.wheel_city)).setCurrentItem(1);
        ((WheelView) cities.findViewById(R.id.wheel_arean)).setCurrentItem(1);
        // Index 1 on both wheels picks the second city and that city's second district.
        tap(cities.findViewById(R.id.rl_city_finish));
        assertEquals("深圳市-南山区", text(location, R.id.text_sel_city));

        // The save is a toolbar menu item, not a button, so it is clicked through the shadow.
        assertTrue(shadowOf(location).clickMenuItem(R.id.action_ok));
        assertTrue(Harness.waitFor(location::isFinishing, 5000));
        JsonObject saved = profile();
        assertEquals("广东省", saved.get("province").getAsString());
        // Only province and city are compared; the district picked is not read back from the
        // server.
        assertEquals("深圳市", saved.get("city").getAsString());
        shadowOf(info).receiveResult(next.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        // Once the result is handed back, the profile row shows province and city joined by a
        // hyphen.
        assertEquals("广东省-深圳市", text(info, R.id.text_user_position));
    }

    /** "Current position" takes the device's fix (the location setting) and closes with it. */
    @Test
    public void theCurrentPositionIsTakenFromTheDevice() {
        PersonalInfoActivity info = openProfile("13655010034");
        ShadowActivity.IntentForResult next = open(info, R.id.rl_user_location, LocationActivity.class);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, next.intent).setup().get();
        tap(location, R.id.layout_current_position);
        // Choosing the current position closes the screen by itself, with no menu confirm.
        assertTrue(Harness.waitFor(location::isFinishing, 5000));
        Intent result = shadowOf(location).getResultIntent();
        // Province and city carry the same name here, as the position lies in a municipality.
        assertEquals("上海市", result.getStringExtra("province"));
        assertEquals("上海市", result.getStringExtra("city"));
    }

    @Test
    public void theMobileIsChangedWithTheCodeSentToTheNewOne() {
        PersonalInfoActivity info = openProfile("13655010035");
        tap(info, R.id.rl_user_phone);
        // The mobile row is started without a result, unlike the name and location rows.
        Intent intent = shadowOf(info).getNextStartedActivity();
        PersonalModifyPhoneNumActivity phone = Robolectric.buildActivity(PersonalModifyPhoneNumActivity.class, intent).setup().get();
        assertEquals(phone.getString(R.string.modify_phone_num), text(phone, R.id.toolbar_title));
        type(phone, R.id.edit_user_phone_num, "13655010036");
        tap(phone, R.id.btn_verify_code);
        // The expected text keeps its trailing space as written.
        assertTrue(waitToast("验证码发送成功 "));
        // The code is read from the server's store under the new mobile, which shows it was sent
        // to the new number rather than the old one.
        type(phone, R.id.edit_verify_code, Harness.server().store().lastCode("13655010036"));
        tap(phone, R.id.btn_save);
        assertTrue(Harness.waitFor(phone::isFinishing, 5000));
        assertEquals("13655010036", profile().get("mobile").getAsString());
        // After the change the password signs in with the new mobile, and the old mobile no longer
        // names any account (USER_NOT_EXIST).
        assertEquals(0, signInRet("13655010036", "pass1234"));
        assertEquals(ErrorCode.USER_NOT_EXIST, signInRet("13655010035", "pass1234"));
    }

    /** A mobile typed with spaces, as the field allows, gets its code and is changed without them. */
    @Test
    public void aMobileTypedWithSpacesIsChangedToo() {
        PersonalInfoActivity info = openProfile("13655010045");
        tap(info, R.id.rl_user_phone);
        PersonalModifyPhoneNumActivity phone = Robolectric.buildActivity(PersonalModifyPhoneNumActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The field accepts spaces, but the code and the saved mobile are looked up without them,
        // so the test passes only if the app strips the spaces before both requests.
        type(phone, R.id.edit_user_phone_num, "136 5501 0046");
        tap(phone, R.id.btn_verify_code);
        assertTrue(waitToast("验证码发送成功 "));
        type(phone, R.id.edit_verify_code, Harness.server().store().lastCode("13655010046"));
        tap(phone, R.id.btn_save);
        assertTrue(Harness.waitFor(phone::isFinishing, 5000));
        assertEquals("13655010046", profile().get("mobile").getAsString());
    }
}
