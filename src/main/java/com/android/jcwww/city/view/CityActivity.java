/*
 * Shows the city tree loaded through CityModel, lets the user search it by keyword, and locates
 * the device with AMap. A picked search result, or the city matched to the location, is posted as
 * a SiteEvent on the default EventBus, and then the screen finishes. initData wires the views and
 * then starts both the list load and the location permission check, whose results can arrive in
 * either order. getAddresses flattens the tree into cityAll; filterCities scans it for search, and
 * onLocationChanged scans it for the located city. Both callbacks try that match, so citiesBean
 * gets set by whichever of them finishes last. Location is one-shot: the first callback stops and
 * destroys the client.
 */
package com.android.jcwww.city.view;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.jcwww.R;
import com.android.jcwww.adapter.CityAdapter;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.city.bean.CityBean;
import com.android.jcwww.city.model.CityModel;
import com.android.jcwww.event.SiteEvent;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class CityActivity extends BaseActivity implements AMapLocationListener, BaseView, EasyPermissions.PermissionCallbacks {

    /**
     * Shows the full region tree; it starts empty and is filled through refreshData once the list
     * loads.
     */
    private CityAdapter adapter;
    /**
     * rv shows the full list and rv_search shows search results; the search actions and the text
     * watcher keep exactly one of them visible.
     */
    private RecyclerView rv, rv_search;
    private EditText et;
    private InputMethodManager imm;
    private TextView city;
    private CityModel cityModel;
    /**
     * The entry matched to the located city; it stays null until both a location fix and the city
     * list are available. Tapping the city label posts it only when it is non-null.
     */
    private CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean citiesBean;
    private CommonRecyclerViewAdapter adapterS;
    /**
     * Every city from all regions and provinces in one flat list, rebuilt on each successful load.
     * It stays empty until then, so search and location matching find nothing before the load
     * completes.
     */
    private List<CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean> cityAll = new ArrayList<>();
    /**
     * Backing list of adapterS; filterCities refills it in place, so it must stay the same instance.
     */
    private List<CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean> cityList = new ArrayList<>();

    // 声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    // 声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * The one permission checked and requested before locating; the request uses code 111.
     */
    private final String[] PERMS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void initView() {
        et = findViewById(R.id.et);
        city = findViewById(R.id.city);
        rv = findViewById(R.id.rv);
        rv_search = findViewById(R.id.rv_search);
        findViewById(R.id.left_img_btn).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        city.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a fully empty field switches back to the full list, so text left as spaces
                // keeps the search results showing.
                if (editable.toString().equals("")) {
                    rv_search.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
            }
        });
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Blank or space-only text does nothing, yet the search action is still consumed
                // by returning true. Other editor actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                        rv_search.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                        filterCities(et.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CityAdapter(context, R.layout.item_city, new ArrayList<>());
        rv.setAdapter(adapter);

        rv_search.setNestedScrollingEnabled(false);
        rv_search.setLayoutManager(new LinearLayoutManager(context));
        // Bound to the cityList instance itself, so filterCities updates what this adapter shows.
        adapterS = new CommonRecyclerViewAdapter<CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean>(
                context, R.layout.item_city_search, cityList) {
            @Override
            protected void convert(ViewHolder holder, final CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean o, int position) {
                holder.setText(R.id.tv, o.city);
                // Tapping a result posts that entry and closes the screen.
                holder.setOnClickListener(R.id.tv, view -> {
                    EventBus.getDefault().post(new SiteEvent(o));
                    finish();
                });
            }
        };
        rv_search.setAdapter(adapterS);

        cityModel = new CityModel();
        // The load and the permission check both start here, and either can complete first; the
        // matching code in their callbacks covers both orders.
        getAddresses();
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        // Without the permission, a request goes out and locating waits for onPermissionsGranted.
        // A denial does nothing, so ll_loc is never made visible.
        if (!EasyPermissions.hasPermissions(this, PERMS_LOCATION)) {
            EasyPermissions.requestPermissions(this, "请开启权限定位当前城市", 111, PERMS_LOCATION);
        } else {
            findLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to EasyPermissions so that it calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any grant starts location, whatever the request code.
        findLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void findLocation() {
        showProgressDialog("定位中...");
        // 初始化定位
        if (mLocationClient == null) {
            // A client is created only when none exists. stopLocation sets the field back to null,
            // so a later call starts a fresh request.
            mLocationClient = new AMapLocationClient(this);
            // 初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            // Asks for high-accuracy mode, which the AMap option applies once passed to
            // setLocationOption.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // The first callback, whether it succeeds or fails, ends locating, which makes each
        // request one-shot.
        dissmissProgressDialog();
        stopLocation();
        // An error code of 0 marks success; any other code, or a null location, only shows a
        // failure toast.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
            findViewById(R.id.ll_loc).setVisibility(View.VISIBLE);
            city.setText("" + amapLocation.getCity());
            // Matching runs only if nothing has been matched yet and the list has loaded;
            // otherwise getAddresses does it later. Entries are scanned in cityAll order and the
            // first whose name contains the label text wins. For example, if the label reads "Su"
            // and cityAll holds "Suzhou" before "Su", then "Suzhou" is chosen.
            if (citiesBean == null && cityAll.size() > 0) {
                for (CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean bean : cityAll) {
                    if (bean.city.contains(city.getText().toString())) {
                        citiesBean = bean;
                        break;
                    }
                }
            }
        } else {
            ToastUtil.setToast("定位失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the first fix stops the client too, so it holds no closed screen.
        stopLocation();
    }

    /**
     * Can be called any number of times: it stops and destroys only an existing client, and then
     * clears the field.
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            //销毁定位客户端。
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    private void getAddresses() {
        cityModel.getAddresses()
                .compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<CityBean>() {
                    @Override
                    public void onSuccess(CityBean bean) {
                        // A reply with null data or null regionCitys leaves both the full list and
                        // cityAll unchanged.
                        if (bean.data != null && bean.data.regionCitys != null) {
                            adapter.refreshData(bean.data.regionCitys);
                            // Clearing first keeps a second successful load from duplicating
                            // entries.
                            cityAll.clear();
                            for (int i = 0; i < bean.data.regionCitys.size(); i++) {
                                // Each region must have a non-null provinces list and each
                                // province a non-null cities list, because size() or addAll on
                                // null throws.
                                for (int j = 0; j < bean.data.regionCitys.get(i).provinces.size(); j++) {
                                    cityAll.addAll(bean.data.regionCitys.get(i).provinces.get(j).cities);
                                }
                            }
                            // A non-empty label means location finished first, so the match is
                            // done here using the same first-contains rule as onLocationChanged.
                            if (citiesBean == null && !TextUtils.isEmpty(city.getText().toString())) {
                                for (CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean csBean : cityAll) {
                                    if (csBean.city.contains(city.getText().toString())) {
                                        citiesBean = csBean;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Refills cityList in place, keeping cityAll order. For example, keyword "zhou" over "Suzhou",
     * "Beijing", "Hangzhou" yields "Suzhou" and "Hangzhou". String.contains is case-sensitive, so
     * "ZHOU" yields nothing.
     */
    private void filterCities(String keyword) {
        cityList.clear();
        for (CityBean.DataBean.RegionCitysBean.ProvincesBean.CitiesBean bean : cityAll) {
            if (bean.city.contains(keyword)) {
                cityList.add(bean);
            }
        }
        // The whole list is redrawn, because any number of entries may have changed.
        adapterS.notifyDataSetChanged();
    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            // Hides the keyboard before finishing, so it does not stay open after the screen
            // closes.
            case R.id.left_img_btn:
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                finish();
                break;
            // Does nothing until a located city has been matched to an entry.
            case R.id.city:
                if (citiesBean != null) {
                    EventBus.getDefault().post(new SiteEvent(citiesBean));
                    finish();
                }
                break;
            // Same steps as the keyboard search action: blank text is ignored.
            case R.id.tv_search:
                if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                    rv_search.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                    filterCities(et.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
