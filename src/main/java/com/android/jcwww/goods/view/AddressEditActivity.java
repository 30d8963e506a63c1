/*
 * Form for creating or updating one shipping address, with type 0 meaning add and type 1 plus a
 * "bean" extra meaning edit. initData prefills the form in edit mode and then builds the region
 * data, either from AddressActivity.regionList or by querying and caching it there. addAdrData
 * splits the province, city, district tree into three parallel lists that feed a three-level
 * picker. Picking a region stores ids and names in fields that submit later sends. Submit checks
 * four fields in order and calls add or edit, and either call ends with RESULT_OK and finish only
 * after the server succeeds.
 */
package com.android.jcwww.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.CityBean;
import com.android.jcwww.goods.bean.OrderSureBean;
import com.android.jcwww.goods.model.AddressModel;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.rx.RxTransformer;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class AddressEditActivity extends BaseActivity implements BaseView {
    private EditText name;
    private EditText phone;
    private EditText addr;
    private CheckBox cb;
    private TextView man;
    private TextView woman;
    private TextView city;
    private TextView tv_title;
    private InputMethodManager imm;
    private AddressModel addressModel;
    private OrderSureBean.DataBean.MemberAddressListBean bean;
    /**
     * Read from the intent; 0 sends an add on submit, any other value takes the edit path.
     */
    private int type;
    /**
     * These six fields hold the region to submit: seeded from the bean in edit mode, otherwise
     * null until the picker sets them.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    private String provinceName;
    private String cityName;
    private String districtName;

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        man = findViewById(R.id.man);
        woman = findViewById(R.id.woman);
        city = findViewById(R.id.city);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        addr = findViewById(R.id.addr);
        cb = findViewById(R.id.cb);

        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.ll).setOnClickListener(this);
        // Man is the default choice; submit sends sex as 1 when man is selected and 0 otherwise.
        man.setSelected(true);
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addressModel = new AddressModel();
        type = getIntent().getIntExtra("type", 0);
        bean = (OrderSureBean.DataBean.MemberAddressListBean) getIntent().getSerializableExtra("bean");
        if (type == 1 && bean != null) {
            tv_title.setText("修改收货地址");
            provinceId = bean.provinceId;
            cityId = bean.cityId;
            districtId = bean.districtId;
            provinceName = bean.provinceName;
            cityName = bean.cityName;
            districtName = bean.districtName;
            name.setText("" + bean.name);
            // Only sex 1 selects man; any other stored value shows woman.
            if (bean.sex == 1) {
                man.setSelected(true);
                woman.setSelected(false);
            } else {
                man.setSelected(false);
                woman.setSelected(true);
            }
            phone.setText("" + bean.mobile);
            // Setting this text in edit mode lets submit's region check pass without reopening the
            // picker.
            city.setText(bean.provinceName + " " + bean.cityName + " " + bean.districtName);
            addr.setText("" + bean.addressDetail);
            cb.setChecked(bean.defAddr == 1);
        } else {
            tv_title.setText("新增收货地址");
        }
        // A non-empty cache means an earlier editor already loaded the tree, so it is reused and
        // no request is made.
        if (AddressActivity.regionList.size() > 0) {
            addAdrData();
        } else {
            queryAddress();
        }
    }

    private void add(String name, int defAddr, String mobile, String provinceId, String provinceName, String cityId, String cityName, String districtId, String districtName, String addressDetail, int sex) {
        addressModel.addMemberAddress(name, defAddr, mobile, provinceId, provinceName, cityId, cityName, districtId, districtName, addressDetail, sex)
                .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                toast("" + data.msg);
                // RESULT_OK makes AddressActivity.onActivityResult reload its list.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    private void edit(String name, int defAddr, String mobile, String provinceId, String provinceName, String cityId, String cityName, String districtId,
                      String districtName, String addressDetail, int sex, String addrId, String memberId) {
        // Unlike add, the edit request also carries the bean's addrId and memberId to identify the
        // record.
        addressModel.editMemberAddress(name, defAddr, mobile, provinceId, provinceName, cityId, cityName, districtId, districtName, addressDetail, sex, addrId, memberId)
                .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                toast("" + data.msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    //接收到市县数据
    private void queryAddress() {
        addressModel.queryAddress().compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<CityBean>() {
                    @Override
                    public void onSuccess(CityBean data) {
                        // The cache is replaced only when both levels are present; otherwise the
                        // picker lists stay empty and tapping the region row does nothing.
                        if (data.data != null && data.data.addressList != null) {
                            AddressActivity.regionList.clear();
                            AddressActivity.regionList.addAll(data.data.addressList);
                            addAdrData();
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    /**
     * Parallel lists for the picker: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the districts of city j in province i.
     */
    private List<CityBean.DataBean.AddressListBeanXX> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX.AddressListBean>>> options3Items = new ArrayList<>();

    private void addAdrData() {
        // Clearing all three first keeps a repeat call from adding duplicate provinces.
        options1Items.clear();
        options1Items.addAll(AddressActivity.regionList);
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX> cityList = new ArrayList<>();
            ArrayList<ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX.AddressListBean>> districtLists = new ArrayList<>();
            // Each province's and city's addressList must be non-null here; a province with two
            // cities holding 3 and 0 districts gives a cities entry of size 2 and a districts
            // entry of [[3 items], []].
            for (int i1 = 0; i1 < options1Items.get(i).addressList.size(); i1++) {
                cityList.add(options1Items.get(i).addressList.get(i1));
                ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX.AddressListBean> districtList = new ArrayList<>();
                districtList.addAll(options1Items.get(i).addressList.get(i1).addressList);
                districtLists.add(districtList);
            }
            options2Items.add(cityList);
            options3Items.add(districtLists);
        }
    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll:
                // The keyboard is hidden first so it does not stay over the picker.
                imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                // The picker opens only once addAdrData has filled the lists.
                if (options1Items.size() > 0) {
                    showPickerView();
                }
                break;
            case R.id.man:
                man.setSelected(true);
                woman.setSelected(false);
                break;
            case R.id.woman:
                man.setSelected(false);
                woman.setSelected(true);
                break;
            case R.id.submit:
                // Checks run in order and the first empty field ends the click with its own toast,
                // so no request is sent.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    toast("请填写收货人姓名");
                    break;
                }
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    toast("请填写收货人手机号");
                    break;
                }
                if (TextUtils.isEmpty(city.getText().toString())) {
                    toast("请选择所在地区");
                    break;
                }
                if (TextUtils.isEmpty(addr.getText().toString())) {
                    toast("请填写详细地址");
                    break;
                }
                // defAddr is sent as 1 when the checkbox is ticked and 0 otherwise.
                if (type == 0) {//新增
                    add(name.getText().toString(), cb.isChecked() ? 1 : 0, phone.getText().toString(), provinceId, provinceName, cityId, cityName, districtId,
                            districtName, addr.getText().toString(), man.isSelected() ? 1 : 0);
                } else {//编辑
                    // With a missing bean the edit path sends nothing, since there is no addrId or
                    // memberId to send.
                    if (bean != null) {
                        edit(name.getText().toString(), cb.isChecked() ? 1 : 0, phone.getText().toString(), provinceId, provinceName, cityId, cityName, districtId,
                                districtName, addr.getText().toString(), man.isSelected() ? 1 : 0, bean.addrId, bean.memberId);
                    }
                }
                break;

        }
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddressEditActivity.this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        provinceId = options1Items.size() > 0 ? options1Items.get(options1).addressId : "";
                        // Guards fall back to an empty string when a level has no entries; for
                        // example a city with no districts leaves districtId and districtName as
                        // "".
                        cityId = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2).addressId : "";
                        districtId = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3).addressId : "";
                        provinceName = options1Items.size() > 0 ? options1Items.get(options1).addressName : "";
                        cityName = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2).addressName : "";
                        districtName = options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3).addressName : "";
                        // The joined text is never empty after a pick, which is what submit's
                        // region check relies on.
                        city.setText(provinceName + " " + cityName + " " + districtName);
                    }
                })
                .setTitleText("请选择")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // Passing all three lists makes the picker link the levels, so the city and district
        // wheels follow the selected province and city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
