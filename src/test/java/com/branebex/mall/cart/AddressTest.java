package com.branebex.mall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.AddressActivity;
import com.branebex.mall.AddressAddActivity;
import com.branebex.mall.DistrictActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.testing.Harness;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Opens the address list as UrlJumpUtils does for an address link of the personal centre. */
    static AddressActivity openAddresses(int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra("url", ApiDefine.WEB_URL_BASE + "/address?trace_data=menu&position=1");
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.addressRecyclerView);
        // Fails unless the list holds exactly rows children within 5000 ms; with rows 0 the
        // condition can already hold before the server's answer is shown.
        assertTrue(Harness.waitFor(() -> list.getChildCount() == rows, 5000));
        // The condition is never true, so this call only pauses for about 100 ms to let pending
        // work settle; its false result is ignored.
        Harness.waitFor(() -> false, 100);
        return activity;
    }

    /** The shown row of the address whose receiver is name. */
    static View row(Activity activity, int listId, int nameId, String name) {
        ViewGroup list = (ViewGroup) activity.findViewById(listId);
        // Only rows currently attached to the view are searched, and each must contain a TextView
        // with nameId; the first match wins, so of two equal names the upper row is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(nameId);
            if (name.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A name with no shown row fails the test rather than returning null.
        throw new AssertionError("no row of " + name);
    }

    static JsonArray addresses(Buyer buyer) {
        return buyer.api("GET", "/v2.3/address").getAsJsonArray("addresses");
    }

    /**
     * The region codes sent here are what the edit test later expects to be shown as 上海市上海市浦东新区,
     * and is_default "0" asks for a non-default address.
     */
    static void add(Buyer buyer, String name) {
        buyer.api("POST", "/v2.3/address", "name", name, "mobile", "13812345678", "province", "31", "city", "3101",
                "district", "310115", "address", "世纪大道100号", "is_default", "0");
    }

    @Test
    public void anAddressAddedWithTheRegionPickerIsSavedAndListed() {
        Buyer buyer = Buyer.signUp();
        AddressActivity list = openAddresses(0);
        // The click only records the add screen's Intent; the next statement builds that screen
        // from it.
        list.findViewById(R.id.to_addAddress_view).performClick();
        ActivityController<AddressAddActivity> add = Robolectric.buildActivity(AddressAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        add.get().findViewById(R.id.addAddress_select).performClick();
        // Tapping the region field must start the district picker, which is built from the same
        // recorded Intent.
        Intent pick = shadowOf(add.get()).getNextStartedActivity();
        assertEquals(DistrictActivity.class.getName(), pick.getComponent().getClassName());
        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, pick).setup().get();
        // Each pass picks one level: it waits until that region's name is shown, then taps the
        // district_item of its row; after the fourth level the picker is expected to finish.
        for (String region : new String[] {"浙江省", "杭州市", "西湖区", "北山街道"}) {
            assertTrue(Harness.waitFor(() -> Harness.shows(district.getWindow().getDecorView(), region), 5000));
            row(district, R.id.districtRecyclerView, R.id.districtName, region).findViewById(R.id.district_item).performClick();
        }
        assertTrue(Harness.waitFor(district::isFinishing, 5000));
        // Pausing and resuming the add screen gives it the lifecycle step after which the chosen
        // region is expected in its region field.
        add.pause().resume();
        assertEquals("浙江省杭州市西湖区北山街道", ((TextView) add.get().findViewById(R.id.addAddress_select)).getText().toString());
        ((TextView) add.get().findViewById(R.id.addAddress_receiver)).setText("林小雨");
        ((TextView) add.get().findViewById(R.id.addAddress_phone)).setText("13812345678");
        ((TextView) add.get().findViewById(R.id.addAddress_address_detail)).setText("北山路88号");
        add.get().findViewById(R.id.addAddress_confrim).performClick();
        assertTrue(Harness.waitFor(() -> add.get().isFinishing(), 5000));
        // The user had no addresses, so index 0 is the one just saved.
        JsonObject saved = addresses(buyer).get(0).getAsJsonObject();
        assertEquals("林小雨", saved.get("name").getAsString());
        assertEquals("北山街道", saved.get("town").getAsString());
        // The first address saved comes back as the default even though the form never chose one.
        assertEquals("1", saved.get("is_default").getAsString());
        assertTrue(Harness.waitFor(() -> Harness.shows(list.getWindow().getDecorView(), "林小雨"), 5000));
        // The list joins province, city, district and detail but leaves out the town: 浙江省杭州市西湖区
        // plus 北山路88号, without 北山街道.
        assertTrue(Harness.shows(list.getWindow().getDecorView(), "浙江省杭州市西湖区北山路88号"));
    }

    @Test
    public void theAddScreenRefusesABadPhoneAndAMissingRegionAndSavesNothing() {
        Buyer buyer = Buyer.signUp();
        // Built directly rather than from the list, with only the refer extra set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class).putExtra("refer", "addressAdd");
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, intent).setup().get();
        ((TextView) add.findViewById(R.id.addAddress_receiver)).setText("林小雨");
        ((TextView) add.findViewById(R.id.addAddress_phone)).setText("1381234567");
        ((TextView) add.findViewById(R.id.addAddress_address_detail)).setText("北山路88号");
        add.findViewById(R.id.addAddress_confrim).performClick();
        assertEquals("手机号码格式不正确", Harness.toast());
        ((TextView) add.findViewById(R.id.addAddress_phone)).setText("13812345678");
        add.findViewById(R.id.addAddress_confrim).performClick();
        // With the phone now valid, the next check that fails is the region, which was never
        // picked.
        assertEquals("请选择省/市/区/街道地址", Harness.toast());
        // Pauses 300 ms so that any request the taps had sent would reach the server before the
        // count is read.
        Harness.waitFor(() -> false, 300);
        assertEquals(0, addresses(buyer).size());
    }

    /** A mobile of the 19x range is a valid one: the edited address is saved with it. */
    @Test
    public void anAddressIsSavedWithA19xMobile() {
        Buyer buyer = Buyer.signUp();
        add(buyer, "钱一");
        AddressActivity list = openAddresses(1);
        row(list, R.id.addressRecyclerView, R.id.address_user_name, "钱一").findViewById(R.id.address_edit_view).performClick();
        AddressAddActivity edit = Robolectric.buildActivity(AddressAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView phone = (TextView) edit.findViewById(R.id.addAddress_phone);
        // The edit form fills in asynchronously, so waits until the seeded mobile is shown before
        // changing it.
        assertTrue(Harness.waitFor(() -> "13812345678".equals(phone.getText().toString()), 5000));
        phone.setText("19912345678");
        edit.findViewById(R.id.addAddress_confrim).performClick();
        assertTrue(Harness.waitFor(edit::isFinishing, 5000));
        // The server keeps the changed mobile, so a 199 prefix passes both the app's and the
        // server's checks.
        assertEquals("19912345678", addresses(buyer).get(0).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void choosingAnotherDefaultAddressMovesTheDefaultOnTheServer() {
        Buyer buyer = Buyer.signUp();
        add(buyer, "张一");
        add(buyer, "张二");
        AddressActivity list = openAddresses(2);
        row(list, R.id.addressRecyclerView, R.id.address_user_name, "张二").findViewById(R.id.address_default_view).performClick();
        // Index 1 is 张二 only while the server lists addresses in the order they were added.
        assertTrue(Harness.waitFor(() -> "1".equals(addresses(buyer).get(1).getAsJsonObject().get("is_default").getAsString()), 5000));
        assertEquals("0", addresses(buyer).get(0).getAsJsonObject().get("is_default").getAsString());
        // Row views can be rebuilt after the change, so the row is looked up again on each poll.
        assertTrue(Harness.waitFor(() -> row(list, R.id.addressRecyclerView, R.id.address_user_name, "张二")
                .findViewById(R.id.default_address_icon).isSelected(), 5000));
    }

    @Test
    public void anotherDefaultCanBeChosenAfterTheDefaultInTheLastRowIsDeleted() {
        Buyer buyer = Buyer.signUp();
        add(buyer, "孙一");
        add(buyer, "孙二");
        AddressActivity list = openAddresses(2);
        row(list, R.id.addressRecyclerView, R.id.address_user_name, "孙二").findViewById(R.id.address_default_view).performClick();
        assertTrue(Harness.waitFor(() -> row(list, R.id.addressRecyclerView, R.id.address_user_name, "孙二")
                .findViewById(R.id.default_address_icon).isSelected(), 5000));
        // The address being deleted is the current default and sits in the last row.
        row(list, R.id.addressRecyclerView, R.id.address_user_name, "孙二").findViewById(R.id.address_delete_view).performClick();
        assertTrue(Harness.waitFor(() -> !Harness.shows(list.getWindow().getDecorView(), "孙二"), 5000));
        // Setting the remaining row as default must still work after the list shrank under it.
        row(list, R.id.addressRecyclerView, R.id.address_user_name, "孙一").findViewById(R.id.address_default_view).performClick();
        assertTrue(Harness.waitFor(() -> row(list, R.id.addressRecyclerView, R.id.address_user_name, "孙一")
                .findViewById(R.id.default_address_icon).isSelected(), 5000));
        // The toast is read after the icon check, so it comes from the second default change.
        assertEquals("设置成功", Harness.toast());
    }

    @Test
    public void deletingAnAddressRemovesItOnTheServer() {
        Buyer buyer = Buyer.signUp();
        add(buyer, "王一");
        add(buyer, "王二");
        AddressActivity list = openAddresses(2);
        row(list, R.id.addressRecyclerView, R.id.address_user_name, "王一").findViewById(R.id.address_delete_view).performClick();
        // Only 王一 was deleted, so the one left on the server must be 王二.
        assertTrue(Harness.waitFor(() -> addresses(buyer).size() == 1, 5000));
        assertEquals("王二", addresses(buyer).get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(Harness.waitFor(() -> !Harness.shows(list.getWindow().getDecorView(), "王一"), 5000));
    }

    @Test
    public void editingAnAddressChangesItOnTheServer() {
        Buyer buyer = Buyer.signUp();
        add(buyer, "赵一");
        AddressActivity list = openAddresses(1);
        row(list, R.id.addressRecyclerView, R.id.address_user_name, "赵一").findViewById(R.id.address_edit_view).performClick();
        AddressAddActivity edit = Robolectric.buildActivity(AddressAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView detail = (TextView) edit.findViewById(R.id.addAddress_address_detail);
        // Waits for the form to be filled from the saved address before editing the detail field.
        assertTrue(Harness.waitFor(() -> "世纪大道100号".equals(detail.getText().toString()), 5000));
        // The region field shows the names for the codes sent by add: province, city, district
        // with no town.
        assertEquals("上海市上海市浦东新区", ((TextView) edit.findViewById(R.id.addAddress_select)).getText().toString());
        detail.setText("世纪大道200号");
        edit.findViewById(R.id.addAddress_confrim).performClick();
        assertTrue(Harness.waitFor(edit::isFinishing, 5000));
        JsonObject saved = addresses(buyer).get(0).getAsJsonObject();
        assertEquals("世纪大道200号", saved.get("address").getAsString());
        // The district was sent as a code by add but is read back as its name, and editing the
        // detail left it unchanged.
        assertEquals("浦东新区", saved.get("district").getAsString());
        // Saving an edit only finishes the screen; no further screen is started.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(Harness.waitFor(() -> Harness.shows(list.getWindow().getDecorView(), "上海市上海市浦东新区世纪大道200号"), 5000));
    }
}
