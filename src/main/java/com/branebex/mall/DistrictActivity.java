/*
 * Lets the user drill down through four levels of address regions (province, city, district,
 * street) in one RecyclerView and posts the chosen address through EventBus. The province list is
 * fetched here over the network. Deeper lists are handed in by DistrictAdapter through getList(),
 * and the adapter also calls count(), getForwardPosition() and back(). The static count field
 * holds the current level from 1 to 4 and is shared by every callback, the back arrow and the back
 * key, so it must move in step with the list on screen. Going back swaps in the saved list of the
 * level above and scrolls to the row chosen there.
 */
package com.branebex.mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branebex.mall.adapter.DistrictAdapter;
import com.branebex.mall.bean.AddressDistrictBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.event.AddressSelectEvent;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.widget.ItemDecorationDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *地址选择界面
 */
public class DistrictActivity extends Activity implements DistrictAdapter.ToBack, GsonRequestHelper.OnResponseListener {
    private RecyclerView districtRecyclerView;
    private DistrictAdapter districtAdapter;
// 省的数据源
    private List<AddressDistrictBean.RegionsEtity> regions = new ArrayList<>();
// 市的数据源
    private List<AddressDistrictBean.RegionsEtity> cityList = new ArrayList<>();
// 区县的数据源
    private List<AddressDistrictBean.RegionsEtity> districtList = new ArrayList<>();
// 街道的数据源
    private List<AddressDistrictBean.RegionsEtity> streetList = new ArrayList<>();
    private ImageView back_img;
    /**
     * Static, so the level outlives any one instance of this activity. back() resets it to 1 after
     * a selection, and the back arrow or back key lowers it one step per press.
     */
    private static int count = 1;
    /**
     * Row index chosen at each level, written by getForwardPosition() and read when stepping back
     * so the list scrolls to that row again.
     */
    private int provincePosition;
    private int cityPosition;
    private int districtPosition;
    private int townPosition;
    /**
     * Set true when the user leaves the picker from the top level without choosing; setDisToAdd()
     * clears it.
     */
    public static boolean fromDisToAdd;

    public static void setDisToAdd() {
        DistrictActivity.fromDisToAdd = false;
    }

    public static int getCount() {
        return DistrictActivity.count;
    }

    /**
     * Undoes count() when the next level could not be fetched.
     */
    public static void uncount() {
        count--;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district);
        setTitle("");
        back_img = (ImageView) findViewById(R.id.back_img);
        districtRecyclerView = (RecyclerView) findViewById(R.id.districtRecyclerView);
// RecyclerView布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        districtRecyclerView.setLayoutManager(linearLayoutManager);
// RecyclerView的动画和分割线
        districtRecyclerView.setItemAnimator(new DefaultItemAnimator());
        districtRecyclerView.addItemDecoration(new ItemDecorationDivider(this, R.drawable.recycler_view_divide2, 0));
// RecyclerView的适配器
        districtAdapter = new DistrictAdapter(this, regions);
        districtRecyclerView.setAdapter(districtAdapter);
// 设置回调
        districtAdapter.setToBack(this);
// 获取省一级数据
        getProvince();
// 返回键点击事件
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the top level the arrow closes the picker; deeper down it restores the list
                // of the level above. Example: at count 3 (districts shown) a press shows
                // cityList, scrolls to cityPosition and leaves count at 2.
                if (DistrictActivity.count == 1) {
                    finish();
                    fromDisToAdd = true;
                } else {
                    if (DistrictActivity.count == 2) {
                        districtAdapter.updateDataList(regions);
                        districtAdapter.notifyDataSetChanged();
                        districtRecyclerView.scrollToPosition(provincePosition);
                    } else if (DistrictActivity.count == 3) {
                        districtAdapter.updateDataList(cityList);
                        districtAdapter.notifyDataSetChanged();
                        districtRecyclerView.scrollToPosition(cityPosition);
                    } else if (DistrictActivity.count == 4) {
                        districtAdapter.updateDataList(districtList);
                        districtAdapter.notifyDataSetChanged();
                        districtRecyclerView.scrollToPosition(districtPosition);
                    }
                    DistrictActivity.count--;
                }
            }
        });
    }

    /**
     * 获取中国收货地址信息
     */
    public void getProvince() {
        GsonRequestHelper request = new GsonRequestHelper(this);
        // The trailing "1" is part of the path requested for the top level, and the token from
        // SPHelper goes in the query string.
        request.sendGETRequest(ApiDefine.ADDRESS_DISTRICT + "1" + "?access_token=" + SPHelper.getAccess_token(), AddressDistrictBean.class, true, null);
        request.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) return;
        if (o instanceof AddressDistrictBean) {
            AddressDistrictBean addressBean = (AddressDistrictBean) o;
            // Only getProvince() registers this activity as the listener, so every
            // AddressDistrictBean arriving here is treated as province data.
            this.regions.addAll(addressBean.regions);
            districtAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(VolleyError exception) {
        Toast.makeText(this, "网络错误，请返回后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 选择完成后回传地址并关闭界面
     */
    @Override
    public void back(String s) {
        EventBus.getDefault().post(new AddressSelectEvent(s));
        finish();
        // Reset to 1 so the next opening of the picker starts at the province level.
        count = 1;
    }

    /**
     * count用于判断地址级别，进入下一级时加一
     */
    @Override
    public void count() {
        count++;
    }

    /**
     * 传进来的回调方法，用于将数据源赋给各级别的数据源
     */
    @Override
    public void getList(List<AddressDistrictBean.RegionsEtity> regions) {
        // The target list is chosen by count, so count() has to run before this for the data to
        // land in the right slot: at 2 it becomes cityList, which the back step from 3 shows. At
        // count 1 nothing is stored.
        if (count == 2) {
            cityList.clear();
            cityList.addAll(regions);
        } else if (count == 3) {
            districtList.clear();
            districtList.addAll(regions);
        } else if (count == 4) {
            streetList.clear();
            streetList.addAll(regions);
        }
    }

    /**
     * 获取各级别的position
     */
    @Override
    public void getForwardPosition(int position) {
        // Stores under the level current at call time. Example: a province row saved while count
        // is still 1 is what the back step from count 2 scrolls to.
        int count = getCount();
        if (count == 1) {
            provincePosition = position;
        } else if (count == 2) {
            cityPosition = position;
        } else if (count == 3) {
            districtPosition = position;
        } else if (count == 4) {
            townPosition = position;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Deeper levels are handled like the back arrow and return false without calling
            // super, so the activity stays open. At level 1 the flag is set, the activity finishes
            // and super still handles the key.
            if (count != 1) {
                if (count == 2) {
                    districtAdapter.updateDataList(regions);
                    districtAdapter.notifyDataSetChanged();
                    districtRecyclerView.scrollToPosition(provincePosition);
                } else if (count == 3) {
                    districtAdapter.updateDataList(cityList);
                    districtAdapter.notifyDataSetChanged();
                    districtRecyclerView.scrollToPosition(cityPosition);
                } else if (count == 4) {
                    districtAdapter.updateDataList(districtList);
                    districtAdapter.notifyDataSetChanged();
                    districtRecyclerView.scrollToPosition(districtPosition);
                }
                count--;
                return false;
            }
            fromDisToAdd = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
