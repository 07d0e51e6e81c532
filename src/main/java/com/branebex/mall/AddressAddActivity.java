/*
 * Form that creates a shipping address or edits an existing one. The "refer" extra picks the mode:
 * "addressEdit" loads the address by addressId through the presenter, and "addressAdd" starts
 * empty. If the "url" extra contains is_cross_border=1, an ID-card field is shown. The region is
 * picked in DistrictActivity and comes back through AddressEvent and AddressSelectEvent, and
 * onResume decides which region text stays visible. Confirm checks the fields in order, then adds
 * through the presenter or updates through AddressModel. On success it posts
 * EditAddressEvent(true) so the address list reloads, and it finishes.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branebex.mall.bean.AddressAddBean;
import com.branebex.mall.bean.AddressBean;
import com.branebex.mall.bean.AddressInfoBean;
import com.branebex.mall.bean.BaseRetDataBean;
import com.branebex.mall.event.AddressEvent;
import com.branebex.mall.event.AddressSelectEvent;
import com.branebex.mall.event.EditAddressEvent;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.AddressModel;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.presenter.AddressAddActivityP;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.view.AddressAddActivityV;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description :  AddressAddActivity
 * PackageName :  com.branebex.mall
 */
public class AddressAddActivity extends BaseAppCompatActivity implements View.OnClickListener, AddressAddActivityV {
    /**
     * addAddress_identify stays null unless the url marks a cross-border order. Its null check
     * decides whether the ID number is checked and sent.
     */
    private EditText addAddress_receiver, addAddress_phone, addAddress_address_detail, addAddress_identify;
    private TextView addAddress_select;
    private LinearLayout addAddress_identify_view;
    private TextView addAddress_confrim;
    private String refer;
    private int position;
    /**
     * Set only in edit mode; it names the address to load and to update.
     */
    private String addressId;
    /**
     * referAddress holds the region text loaded in edit mode, replaced by a later pick down to
     * the district; onResume prefers it over
     * selectedAddress.
     */
    private String selectedAddress,referAddress;
    private AddressBean.AddressDataBean bean;
    private AddressAddActivityP addressAddActivityP;
    /**
     * In edit mode is_default is copied from the loaded address and sent back on update; new
     * addresses always send "0".
     */
    private String is_default,url;
    /**
     * Created lazily on the first update.
     */
    AddressModel addressModel;
    /**
     * The unprefixed ids come from the latest AddressEvent pick. The edit ids come from the loaded
     * address's selected entries, and updateAddress falls back to them when no usable pick exists.
     */
    String provinceId, cityId, districtId,townId,editProvinceId,
			editCityId, editDistrictId,editTownId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        // Read before the views are looked up, because the cross-border check below depends on it.
        url = getIntent().getStringExtra("url");
        EventBus.getDefault().register(this);
        addAddress_receiver = (EditText) findViewById(R.id.addAddress_receiver);
        addAddress_phone = (EditText) findViewById(R.id.addAddress_phone);
        addAddress_select = (TextView) findViewById(R.id.addAddress_select);
        addAddress_address_detail = (EditText) findViewById(R.id.addAddress_address_detail);
        addAddress_confrim = (TextView) findViewById(R.id.addAddress_confrim);
        if (url != null && url.contains("is_cross_border=1")) {
        	addAddress_identify_view = (LinearLayout) findViewById(R.id.addAddress_identify_view);
        	addAddress_identify_view.setVisibility(View.VISIBLE);
        	addAddress_identify = (EditText) findViewById(R.id.addAddress_identify);
		}
        addAddress_select.setOnClickListener(this);
        addAddress_confrim.setOnClickListener(this);
        addressAddActivityP = new AddressAddActivityP(this);
		// The presenter is attached before the edit-mode request below is made.
		addressAddActivityP.attachView(this);
        if (getIntent() != null) {
            position = getIntent().getIntExtra("position", 0);
            refer = getIntent().getStringExtra("refer");
            // With no refer extra, no title is set and confirm passes the checks but sends
            // nothing, since both send paths are guarded by refer.
            if (refer != null) {
                if (refer.equals("addressEdit")) {
                    setTitle(getResources().getString(R.string.address_edit_title));
                    addressId = getIntent().getStringExtra("addressId");
                   	getAddressInfo();
                } else if (refer.equals("addressAdd")) {
                    setTitle(getResources().getString(R.string.address_add_title));
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    	if (addressAddActivityP != null) {
    		addressAddActivityP.detachView();
		}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addAddress_select:
                toProvince();
                break;
            // Checks run in a fixed order and stop at the first failure with a toast: receiver
            // name, ID number (cross-border only), phone present, phone format, region chosen,
            // detail present, then detail length.
            case R.id.addAddress_confrim:
                if (TextUtils.isEmpty(addAddress_receiver.getText().toString())) {
                    ToastUtils.makeText(AddressAddActivity.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                } else {
                    if (addAddress_identify != null) {
						if (TextUtils.isEmpty(addAddress_identify.getText().toString())) {
							ToastUtils.makeText(AddressAddActivity.this, "请填写身份证",
									Toast.LENGTH_SHORT).show();
							// Leaves the switch at once, so none of the later checks run.
							break;
						}
					}
                	
                    if (TextUtils.isEmpty(addAddress_phone.getText().toString())) {
                        ToastUtils.makeText(AddressAddActivity.this, "请填写您的手机号码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Accepts eleven digits starting with 1 and then 3, 4, 5, 6, 7, 8 or 9;
                        // 13812345678 passes, 12812345678 fails.
                        String reg = "^(1[3|4|5|6|7|8|9][0-9]\\d{8})$";
                        if (!Pattern.matches(reg, addAddress_phone.getText().toString())) {
                            ToastUtils.makeText(AddressAddActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                        } else {
                            // A region counts as chosen whenever the label shows anything other
                            // than the placeholder that onResume restores.
                            if (addAddress_select.getText().toString().equals("请选择省/市/区/街道地址")) {
                                ToastUtils.makeText(AddressAddActivity.this, "请选择省/市/区/街道地址", Toast.LENGTH_SHORT).show();
                            } else {
                                if (TextUtils.isEmpty(addAddress_address_detail.getText().toString())) {
                                    ToastUtils.makeText(AddressAddActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                                } else {
                                	// Length counts characters: "ab" is rejected and "abc" passes.
                                	if (addAddress_address_detail.getText().toString().length() < 3) {
                                		ToastUtils.makeText(this, "详细地址不得小于3个字", Toast.LENGTH_SHORT).show();
									} else {
										if (refer != null) {
		                                    //地址编辑界面进入
		                                    if (refer.equals("addressEdit")) {
		                                    	updateAddress();
		                                    } else if (refer.equals("addressAdd")) {
		                                    //地址添加界面进入
		                                    	addAddress();
		                                    }
		                                }
									}
                                    
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getAddressInfo() {
    	addressAddActivityP.getAddressInfo(addressId, true);
	}

	/**
	 * Region ids come only from the last AddressEvent pick, and the ID number is added only when
	 * the cross-border field exists. The request is sent through the presenter, which answers
	 * through addAddress(AddressAddBean).
	 */
	private void addAddress() {
		GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("name", addAddress_receiver.getText().toString());
		params.put("address", addAddress_address_detail.getText().toString());
		params.put("mobile", addAddress_phone.getText().toString());
		if (addAddress_identify != null) {
			params.put("idcard_no", addAddress_identify.getText().toString());
		}
		params.put("province", provinceId);
		params.put("city", cityId);
		params.put("district", districtId);
		params.put("town", townId);
		params.put("is_default", "0");
        addressAddActivityP.addAddress(params, true);
    }

    private void updateAddress() {
    	if (addressModel == null) {
        	addressModel = new AddressModel(this);
		}
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("name", addAddress_receiver.getText().toString());
        params.put("address", addAddress_address_detail.getText().toString());
        params.put("mobile", addAddress_phone.getText().toString());
        if (addAddress_identify != null) {
			params.put("idcard_no", addAddress_identify.getText().toString());
		}
        // && binds tighter than ||, so the pick is used when province, city and district are all
        // non-empty, or when the town alone is non-empty. For example, a town id "5" with an empty
        // province still takes this branch.
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId)
				&& !TextUtils.isEmpty(districtId) || !TextUtils.isEmpty(townId)) {
			params.put("province", provinceId);
			params.put("city", cityId);
			params.put("district", districtId);
			params.put("town", townId);
		} else {
			// Otherwise the ids loaded in getAddressInfo are sent, and the town is sent only if
			// the loaded address had one selected.
			params.put("province", editProvinceId);
			params.put("city", editCityId);
			params.put("district", editDistrictId);
			if (editTownId != null) {
				params.put("town", editTownId);
			}
		}
        params.put("is_default", String.valueOf(is_default));
        
        // ret 0 shows a toast, finishes, and posts EditAddressEvent so AddressActivity reloads.
        // ret above 0 shows the server's data.msg. A null bean or a negative ret does nothing.
        addressModel.updateAddress(addressId, params, new MessageResponeListener() {
			
			@Override
			public void onError(Call call, Exception e) {
				
			}
			
			@Override
			public void onMessageRespone(String msgRsp, String warnRsp, Object data) {
				BaseRetDataBean bean = new Gson().fromJson(msgRsp, BaseRetDataBean.class);
				if (bean != null && bean.ret == 0) {
					ToastUtils.makeText(AddressAddActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
					EventBus.getDefault().post(new EditAddressEvent(true));
				}else if (bean != null && bean.ret > 0) {
					ToastUtils.makeText(AddressAddActivity.this, bean.data.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
    }

    /**
     * Appends " 121App/" and the version code to the system http.agent property; an agent A
     * becomes "A 121App/" followed by the code. If the property is missing, the result starts with
     * "null".
     */
    private String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        StringBuilder sb = new StringBuilder();
        sb.append(userAgent);
        sb.append(" 121App/").append(ContentUtil.getVersionCode());
        return sb.toString();
    }

    /**
     * DistrictActivity is started without a request code, so the picked region comes back through
     * the EventBus subscribers below and onResume.
     */
    private void toProvince() {
        Intent intent = new Intent(AddressAddActivity.this, DistrictActivity.class);
        AddressAddActivity.this.startActivity(intent);
    }

    @Subscribe
    public void getSelectedAddress(AddressSelectEvent event) {
        // The text is only stored here; it reaches the label at the next onResume.
        selectedAddress = event.address;
    }
    
    /**
     * Shows the picked names at once and stores the ids that addAddress and updateAddress send.
     */
    @Subscribe
    public void getAddressSelect(AddressEvent event) {
    	addAddress_select.setText(event.provinceName + event.cityName + event.districtName + event.townName);
    	// Only a pick down to the district is sent, so only such a pick replaces the text onResume
    	// restores.
    	if (!TextUtils.isEmpty(event.districtId)) {
    		referAddress = addAddress_select.getText().toString();
    	}
    	provinceId = event.provinceId;
    	cityId = event.cityId;
    	districtId = event.districtId;
    	townId = event.townId;
	}
    

    /**
     * Runs on return from DistrictActivity and overwrites the label. When
     * DistrictActivity.fromDisToAdd is set, referAddress wins over selectedAddress; otherwise only
     * selectedAddress counts. With neither, the placeholder that confirm rejects is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DistrictActivity.fromDisToAdd) {
        	if (!TextUtils.isEmpty(referAddress)) {
        		addAddress_select.setText(referAddress);
			}else if (!TextUtils.isEmpty(selectedAddress)){
				addAddress_select.setText(selectedAddress);
            } else {
                addAddress_select.setText("请选择省/市/区/街道地址");
            }
        } else {
            if (!TextUtils.isEmpty(selectedAddress)) {
                addAddress_select.setText(selectedAddress);
            } else {
                addAddress_select.setText("请选择省/市/区/街道地址");
            }
        }
    }

	@Override
	public void getAddressInfo(AddressInfoBean response) {
		// Responses with a ret other than 0 leave the form empty.
		if (response != null && response.ret == 0) {
			addAddress_receiver.setText(response.address.name);
			addAddress_phone.setText(response.address.mobile);
			// The town is added only when present, and the same text is saved in referAddress so
			// onResume can restore it.
			if (response.address.town != null) {
				addAddress_select.setText(response.address.province + response.address.city + response.address.district + response.address.town);
				referAddress = response.address.province + response.address.city + response.address.district + response.address.town;
			}else {
				addAddress_select.setText(response.address.province + response.address.city + response.address.district);
				referAddress = response.address.province + response.address.city + response.address.district;
			}
			addAddress_address_detail.setText(response.address.address);
			if (url != null && url.contains("is_cross_border=1")) {
				if (addAddress_identify != null) {
					addAddress_identify.setText(response.address.idcard_no);
				}
			}
			
			
			// Each loop keeps the id of the last entry whose is_selected is 1. If no entry is
			// flagged, that edit id keeps its previous value, which is null on first load.
			int i,j,k,l;
			for (i = 0; i < response.list.provinces.size(); i++) {
				if (response.list.provinces.get(i).is_selected == 1) {
					editProvinceId = response.list.provinces.get(i).id;
				}
			}
			for (j = 0; j < response.list.cities.size(); j++) {
				if (response.list.cities.get(j).is_selected == 1) {
					editCityId = response.list.cities.get(j).id;
				}
			}
			for (k = 0; k < response.list.districts.size(); k++) {
				if (response.list.districts.get(k).is_selected == 1) {
					editDistrictId = response.list.districts.get(k).id;
				}
			}
			for (l = 0; l < response.list.towns.size(); l++) {
				if (response.list.towns.get(l).is_selected == 1) {
					editTownId = response.list.towns.get(l).id;
				}
			}
			is_default = response.address.is_default;
		}
	}

	@Override
	public void addAddress(AddressAddBean response) {
		// Only ret 0 leads to a toast, the EditAddressEvent that makes the list reload, and
		// finish; any other ret leaves the form open without a message.
		if (response.ret == 0) {
			ToastUtils.makeText(AddressAddActivity.this, "添加地址成功", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new EditAddressEvent(true));
			finish();
		}
	}

	@Override
	public void onError(String error, String code) {
	}
}
