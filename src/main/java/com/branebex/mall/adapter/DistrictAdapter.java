/*
 * Drives a four-level address picker (province, city, district, street) in one list, reading the
 * current level from DistrictActivity.getCount() rather than keeping it here. Tapping a row
 * records that level's id, name and row position and tells the ToBack host. It then posts an
 * AddressEvent with all four ids and names, calls toBack.count() and requests the tapped region's
 * children. A non-empty reply replaces the shown list with the list for the level getCount()
 * reports when the reply comes. An empty reply ends the walk by passing the joined address to
 * toBack.back(). Selected positions are kept per level and used once, when the matching row is
 * next bound.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.DistrictActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.AddressDistrictBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.event.AddressEvent;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DistrictAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GsonRequestHelper.OnResponseListener {
    private Context context;
    /**
     * Holds whichever level is currently displayed.
     */
    private List<AddressDistrictBean.RegionsEtity> regionList = new ArrayList<>();
    private ToBack toBack;
    /**
     * The three child lists are reused objects: each fetch clears and refills the one for its
     * level, and the same object is both shown here and handed to toBack.getList().
     */
    private List<AddressDistrictBean.RegionsEtity> cityList = new ArrayList<>();
    private List<AddressDistrictBean.RegionsEtity> districtList = new ArrayList<>();
    private List<AddressDistrictBean.RegionsEtity> streetList = new ArrayList<>();

    /**
     * Ids and names start empty, so the joined address and the AddressEvent carry empty text for
     * levels not picked yet.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";
    private String streetId = "";

    private String provinceName = "";
    private String cityName = "";
    private String districtname = "";
    private String streetName = "";

    /**
     * Province, city, district and street names joined with no separator; for example "A", "B",
     * "C" and an unpicked street give "ABC".
     */
    private String address;
    //记录省位置
    private int selectedProvincePosition = -1;
    //记录市位置
    private int selectedCityPosition = -1;
    //记录区位置
    private int selectedDistrictPosition = -1;
    //记录街道位置
    private int selectedTownPosition = -1;

    /**
     * The first list shown is the province list given by the caller; no request is made until a
     * row is tapped.
     */
    public DistrictAdapter(Context context, List<AddressDistrictBean.RegionsEtity> provinceList) {
        this.context = context;
        this.regionList = provinceList;
    }

    public void setToBack(ToBack toBack) {
        this.toBack = toBack;
    }

    /**
     * Only swaps the reference; callers must notify the adapter themselves, as onSuccess() does
     * right after.
     */
    public void updateDataList(List<AddressDistrictBean.RegionsEtity> list) {
        this.regionList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.districtlist, null);
        DistrictViewHolder districtViewHolder = new DistrictViewHolder(view);
        return districtViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are marked non-recyclable, so a row whose tick icon was made visible is never
        // rebound to a different region.
        if (holder instanceof DistrictViewHolder) {
            ((DistrictViewHolder) holder).setData(regionList.get(position));
            ((DistrictViewHolder) holder).setIsRecyclable(false);

        }
    }

    @Override
    public int getItemCount() {
        return regionList.size();
    }

    public class DistrictViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout district_item;
        public TextView districtName;
        public ImageView address_select_icon;

        /**
         * These setters write the adapter's own fields from inside the holder, since the inner
         * class shares them.
         */
        private void setSelectedProvincePosition(int position) {
            selectedProvincePosition = position;
        }

        private void setSelectedCityPosition(int position) {
            selectedCityPosition = position;
        }

        private void setSelectedDistrictPosition(int position) {
            selectedDistrictPosition = position;
        }

        private void setSelectedTownPosition(int position) {
            selectedTownPosition = position;
        }

        public DistrictViewHolder(View v) {
            super(v);
            district_item = v.findViewById(R.id.district_item);
            districtName = v.findViewById(R.id.districtName);
            address_select_icon = v.findViewById(R.id.address_select_icon);
        }

        public void setData(final AddressDistrictBean.RegionsEtity districtBean) {
            districtName.setText(districtBean.name);
            // The level is read once, at bind time; the click listener below uses this captured
            // value even if the level changes later.
            final int count = DistrictActivity.getCount();
            if (count == 1) {//省选中
                // Matches the row by its current adapter position and then resets the field to -1,
                // so the tick appears on that row only at the first bind after the selection.
                if (selectedProvincePosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedProvincePosition = -1;
                }
            } else if (count == 2) {//市选中
                if (selectedCityPosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedCityPosition = -1;

                }
            } else if (count == 3) {//区选中
                if (selectedDistrictPosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedDistrictPosition = -1;
                }
            } else if (count == 4) {//街道选中
                if (selectedTownPosition == getAdapterPosition()) {
                    address_select_icon.setVisibility(View.VISIBLE);
                    selectedTownPosition = -1;
                }
            }

            // Order matters: the level's id and name are stored before the address and event are
            // built, so both include this tap. count() runs before getDistrict(), so onSuccess()
            // reads the level after count() has run.
            district_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DistrictActivity.setDisToAdd();
                    // Shown at once as feedback; once a non-empty child level arrives, the whole
                    // list is replaced.
                    address_select_icon.setVisibility(View.VISIBLE);
                    if (count == 1) {
                        provinceId = districtBean.id;
                        provinceName = districtBean.name;
                        setSelectedProvincePosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());//记录选中的省级
                    } else if (count == 2) {
                        cityId = districtBean.id;
                        cityName = districtBean.name;
                        setSelectedCityPosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());//记录选中的市级
                    } else if (count == 3) {
                        districtId = districtBean.id;
                        districtname = districtBean.name;
                        setSelectedDistrictPosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());//记录选中的区级
                    } else if (count == 4) {
                        streetId = districtBean.id;
                        streetName = districtBean.name;
                        setSelectedTownPosition(getAdapterPosition());
                        toBack.getForwardPosition(getAdapterPosition());//记录选中的乡镇
                    }
                    // Built on every tap, even at street level; onSuccess() hands it to
                    // toBack.back() when the region has no children.
                    address = provinceName + cityName + districtname + streetName;
                    // Posted for every tap, so subscribers see each partial selection, not just
                    // the final one.
                    EventBus.getDefault().post(new AddressEvent(provinceId, cityId, districtId, streetId, provinceName, cityName, districtname, streetName));
                    toBack.count();
                    getDistrict(districtBean.id);

                }
            });

        }
    }

    public void getDistrict(String disId) {
        // The URL is the district endpoint with the region id appended and the stored access token
        // as the only query parameter.
        String url = ApiDefine.ADDRESS_DISTRICT + disId + "?" + "access_token" + "=" + SPHelper.getAccess_token();
        GsonRequestHelper requestHelper = new GsonRequestHelper(context);
        requestHelper.sendGETRequest(url, AddressDistrictBean.class, true, null);
        requestHelper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object obj) {
        // Nothing happens for a null result, another type, or a ret other than 0.
        if (obj != null) {
            if (obj instanceof AddressDistrictBean) {
                AddressDistrictBean addressDistrictBean = (AddressDistrictBean) obj;
                if (addressDistrictBean.ret == 0) {
                    if (addressDistrictBean.regions != null && addressDistrictBean.regions.size() > 0) {
                        // There is no branch for level 1, so a reply that arrives while getCount()
                        // is 1 is ignored.
                        int count = DistrictActivity.getCount();
                        if (count == 2) {
                            cityList.clear();
                            cityList.addAll(addressDistrictBean.regions);
                            toBack.getList(cityList);
                            updateDataList(cityList);
                            notifyDataSetChanged();
                        } else if (count == 3) {
                            districtList.clear();
                            districtList.addAll(addressDistrictBean.regions);
                            toBack.getList(districtList);
                            updateDataList(districtList);
                            notifyDataSetChanged();
                        } else if (count == 4) {
                            streetList.clear();
                            streetList.addAll(addressDistrictBean.regions);
                            toBack.getList(streetList);
                            updateDataList(streetList);
                            notifyDataSetChanged();
                        }

                    } else {
                        // A null or empty region list means the tapped region has no children, so
                        // the picker finishes with the joined address.
                        toBack.back(address);
                    }
                }
            }
        }
    }

    /**
     * The next level could not be fetched, so the level shown stays and a tap is filed under it again.
     */
    @Override
    public void onError(VolleyError error) {
        DistrictActivity.uncount();
        ToastUtils.showText(context, "网络异常，请稍后重试");
    }

    /**
     * Host callbacks: count() after each tap, back() with the full address when no children come
     * back, getList() with each new level's list, getForwardPosition() with the tapped row's
     * position.
     */
    public interface ToBack {
        void count();

        void back(String address);

        void getList(List<AddressDistrictBean.RegionsEtity> list);

        void getForwardPosition(int position);
    }
}
