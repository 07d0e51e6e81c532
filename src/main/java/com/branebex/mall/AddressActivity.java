/*
 * Shows the user's shipping addresses in a RecyclerView and opens AddressAddActivity to add one.
 * onCreate reads the "url" extra to choose buy mode, which is true when the url contains
 * "type=buy", and hands that flag and url to the adapter. The list is fetched by a GET that
 * carries the stored access token, and onSuccess appends the result. An EditAddressEvent with
 * isDone clears the list and fetches it again. That event arrives through the EventBus
 * registration made in onCreate and undone in onDestroy.
 */
package com.branebex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.AddressAdapter;
import com.branebex.mall.bean.AddressBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.event.EditAddressEvent;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description :  AddressActivity
 * PackageName :  com.branebex.mall
 */
public class AddressActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {
    /**
     * The adapter is built with this list, so the list is changed in place and every change is
     * followed by notifyDataSetChanged.
     */
    private List<AddressBean.AddressDataBean> addresses = new ArrayList<>();
    private AddressAdapter addressAdapter;
    private RecyclerView addressRecyclerView;
    private LinearLayout to_addAddress_view;
    /**
     * Set from the launching url before the adapter is created, and passed to the adapter's
     * constructor.
     */
    private boolean isBuyAddress = false;
    private String referUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("收货地址");
        EventBus.getDefault().register(this);
        addressRecyclerView = (RecyclerView) findViewById(R.id.addressRecyclerView);
        to_addAddress_view = (LinearLayout) findViewById(R.id.to_addAddress_view);
        if (getIntent() != null) {
        	referUrl = getIntent().getStringExtra("url");
        	// Both branches open the add screen with refer "addressAdd". Only buy mode also
        	// forwards the url, and AddressAddActivity shows its ID-card field when that url
        	// contains is_cross_border=1.
        	if (referUrl.contains("type=buy")) {
				isBuyAddress = true;
				to_addAddress_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddressActivity.this,
								AddressAddActivity.class);
						intent.putExtra("refer", "addressAdd");
						intent.putExtra("url", referUrl);
						AddressActivity.this.startActivity(intent);
					}
				});
			}else {
				isBuyAddress = false;
				to_addAddress_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddressActivity.this,
								AddressAddActivity.class);
						intent.putExtra("refer", "addressAdd");
						AddressActivity.this.startActivity(intent);
					}
				});
			}
		}
        addressRecyclerView.setHasFixedSize(true);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addressRecyclerView.addItemDecoration(new ItemDecorationDivider(this, R.drawable.recycler_view_divide, 0));
        // Must come after the intent is read, because the buy flag and referUrl it receives are
        // set above.
        addressAdapter = new AddressAdapter(this, addresses,isBuyAddress,referUrl);
        addressRecyclerView.setAdapter(addressAdapter);
        getAllAddress();
    }

	@Override
	protected void onDestroy() {
		 super.onDestroy();
	     EventBus.getDefault().unregister(this);
	}
	
    private void getAllAddress() {
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        // The token is sent as the access_token query parameter on ADDRESS_LIST, and the parsed
        // response is delivered to onSuccess as an AddressBean.
        gsonRequestHelper.sendGETRequest(ApiDefine.ADDRESS_LIST + "?access_token=" + SPHelper.getAccess_token(), AddressBean.class, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError volleyError) {
    }

    @Override
    public void onSuccess(Object response) {
        // Only a response with ret 0 is applied; any other ret leaves the list unchanged.
        if (response != null && response instanceof AddressBean) {
            AddressBean temp = (AddressBean) response;
            if (temp.ret == 0) {
                // Results are appended, not swapped in, so a reload must clear the list first, as
                // updateAdapter does.
                addresses.addAll(temp.addresses);
                addressAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Subscribe
    public void updateAdapter(EditAddressEvent event) {
    	// Clearing before getAllAddress prevents duplicates, because onSuccess appends to whatever
    	// the list already holds.
    	if (event.isDone) {
    		addresses.clear();
    		addressAdapter.notifyDataSetChanged();
    		getAllAddress();
		}
    }
}
