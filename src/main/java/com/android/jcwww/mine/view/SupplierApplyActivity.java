/*
 * Screen where a user applies to become a supplier: on start it asks the server for any existing
 * registration and, depending on its status, covers the form with a result panel or leaves the
 * form open. It also loads a province–city–district tree, flattens it into three index-aligned
 * lists and feeds them to a cascading picker that fills the region row. Each of the three image
 * slots is filled by launching TakePhotoActivity and storing the returned upload. Submit validates
 * the form in a fixed order and sends one registration request. The status field is shared by the
 * initial load, a successful submit and the panel's back button, which chooses its action from it.
 */
package com.android.jcwww.mine.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.CityBean;
import com.android.jcwww.goods.model.AddressModel;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.UploadFileBean;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.main.view.TakePhotoActivity;
import com.android.jcwww.mine.bean.CompanyInfoBean;
import com.android.jcwww.mine.bean.SupplierCB;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.GlideUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class SupplierApplyActivity extends BaseActivity implements BaseView {

    private LinearLayout ll_empty;
    private TextView city, ybns, fybns, read, tv_empty, tv_reason, back;
    private ImageView iv_empty;
    private AddressModel addressModel;
    private SettingModel settingModel;
    /**
     * Paired with pickerPending so the region row never starts two address requests at once.
     */
    private boolean addressLoading;
    private EditText company_name, adr, fr_name, operator, phone, scope, goods, manager, yzm;
    private ImageView id_z, id_f, license, iv_yzm;
    private RecyclerView rv_form, rv_lv, rv_supply;
    /**
     * Three option grids: adapterF allows several choices, while adapterL and adapterS always keep
     * exactly one item checked.
     */
    private CommonRecyclerViewAdapter adapterF, adapterL, adapterS;
    /**
     * Each SupplierCB holds a label, the numeric type code sent to the server and the checked flag
     * that the adapters toggle and companyRegister reads.
     */
    private List<SupplierCB> listF = new ArrayList<>();
    private List<SupplierCB> listL = new ArrayList<>();
    private List<SupplierCB> listS = new ArrayList<>();
    /**
     * Province level of the picker, filled from the address reply; an empty list means the tree
     * has not been loaded yet, which viewClick relies on.
     */
    private List<CityBean.DataBean.AddressListBeanXX> options1Items = new ArrayList<>();
    /**
     * options2Items.get(p) holds the cities of province p, so its indices line up with picker
     * position options1.
     */
    private ArrayList<ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(p).get(c) holds the districts of city c in province p, matching picker
     * positions options1 and options2.
     */
    private ArrayList<ArrayList<ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX.AddressListBean>>> options3Items = new ArrayList<>();
    /**
     * Set only by the picker callback and sent as-is by companyRegister; an empty level leaves an
     * empty string.
     */
    private String provinceName, cityName, districtName, provinceId, cityId, districtId;
    private boolean pickerPending;
    /**
     * upLoadTab records which image slot (1 front, 2 back, 3 licence) the next photo result
     * belongs to; status holds the registration status from the server or 0 after a successful
     * submit.
     */
    private int upLoadTab, status;
    /**
     * Each stays null until its photo result arrives, and companyRegister refuses to submit while
     * any is null.
     */
    private UploadFileBean idZFile, idFFile, licenseFile;
    private InputMethodManager imm;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("申请成为供应商");
        ll_empty = findViewById(R.id.ll_empty);
        city = findViewById(R.id.city);
        ybns = findViewById(R.id.ybns);
        fybns = findViewById(R.id.fybns);
        read = findViewById(R.id.read);
        tv_empty = findViewById(R.id.tv_empty);
        tv_reason = findViewById(R.id.tv_reason);
        back = findViewById(R.id.back);
        iv_empty = findViewById(R.id.iv_empty);
        company_name = findViewById(R.id.company_name);
        adr = findViewById(R.id.adr);
        fr_name = findViewById(R.id.fr_name);
        operator = findViewById(R.id.operator);
        phone = findViewById(R.id.phone);
        scope = findViewById(R.id.scope);
        goods = findViewById(R.id.goods);
        manager = findViewById(R.id.manager);
        yzm = findViewById(R.id.yzm);
        id_z = findViewById(R.id.id_z);
        id_f = findViewById(R.id.id_f);
        license = findViewById(R.id.license);
        iv_yzm = findViewById(R.id.iv_yzm);
        rv_form = findViewById(R.id.rv_form);
        rv_lv = findViewById(R.id.rv_lv);
        rv_supply = findViewById(R.id.rv_supply);

        // Every tappable row routes through the activity's click handling into viewClick, which
        // switches on these ids.
        findViewById(R.id.ll).setOnClickListener(this);
        findViewById(R.id.rl_id_z).setOnClickListener(this);
        findViewById(R.id.rl_id_f).setOnClickListener(this);
        findViewById(R.id.rl_license).setOnClickListener(this);
        ybns.setOnClickListener(this);
        fybns.setOnClickListener(this);
        read.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.xieyi).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        settingModel = new SettingModel();
        addressModel = new AddressModel();

        // The ybns/fybns pair behaves like two radio buttons, and this one starts selected, so the
        // submitted flag defaults to 1.
        ybns.setSelected(true);

        // Type codes are what the server receives; the first entry of each list starts checked, so
        // every group has a selection before the user touches it.
        listF.add(new SupplierCB("工厂直销", 0, true));
        listF.add(new SupplierCB("批发贸易", 1, false));
        listF.add(new SupplierCB("单厂", 2, false));
        listF.add(new SupplierCB("多厂", 3, false));
        // Codes in this list count down, so position and code differ: the first item sends 5 and
        // the last sends 0.
        listL.add(new SupplierCB("全国代理", 5, true));
        listL.add(new SupplierCB("省级代理", 4, false));
        listL.add(new SupplierCB("市级代理", 3, false));
        listL.add(new SupplierCB("进口商", 2, false));
        listL.add(new SupplierCB("区域批发", 1, false));
        listL.add(new SupplierCB("零售", 0, false));
        listS.add(new SupplierCB("全国独家", 4, true));
        listS.add(new SupplierCB("省级独家", 3, false));
        listS.add(new SupplierCB("市级独家", 2, false));
        listS.add(new SupplierCB("独家进口", 1, false));
        listS.add(new SupplierCB("否", 0, false));

        // Two-column grid with nested scrolling off, so the short list scrolls with its parent
        // page instead of on its own.
        rv_form.setLayoutManager(new GridLayoutManager(context, 2));
        rv_form.setNestedScrollingEnabled(false);
        adapterF = new CommonRecyclerViewAdapter<SupplierCB>(context, R.layout.item_supplier_cb, listF) {
            @Override
            protected void convert(ViewHolder holder, SupplierCB cb, int position) {
                holder.setText(R.id.tv, cb.text);
                holder.setSelected(R.id.tv, cb.check);
                // Plain toggle, so any number of company forms, including none, can be checked;
                // companyRegister rejects the none case.
                holder.setOnClickListener(R.id.tv, v -> {
                    cb.check = !cb.check;
                    adapterF.notifyDataSetChanged();
                });
            }
        };
        rv_form.setAdapter(adapterF);

        rv_lv.setLayoutManager(new GridLayoutManager(context, 2));
        rv_lv.setNestedScrollingEnabled(false);
        adapterL = new CommonRecyclerViewAdapter<SupplierCB>(context, R.layout.item_supplier_cb, listL) {
            @Override
            protected void convert(ViewHolder holder, SupplierCB cb, int position) {
                holder.setText(R.id.tv, cb.text);
                holder.setSelected(R.id.tv, cb.check);
                // Clearing every item and then flipping the tapped one always ends with the tapped
                // item checked, because its flag was just set to false; tapping a selected item
                // therefore keeps it selected.
                holder.setOnClickListener(R.id.tv, v -> {
                    for (SupplierCB item : listL) {
                        item.check = false;
                    }
                    cb.check = !cb.check;
                    adapterL.notifyDataSetChanged();
                });
            }
        };
        rv_lv.setAdapter(adapterL);

        rv_supply.setLayoutManager(new GridLayoutManager(context, 2));
        rv_supply.setNestedScrollingEnabled(false);
        adapterS = new CommonRecyclerViewAdapter<SupplierCB>(context, R.layout.item_supplier_cb, listS) {
            @Override
            protected void convert(ViewHolder holder, SupplierCB cb, int position) {
                holder.setText(R.id.tv, cb.text);
                holder.setSelected(R.id.tv, cb.check);
                // Same single-choice rule as the level grid: a tap always leaves exactly the
                // tapped item checked.
                holder.setOnClickListener(R.id.tv, v -> {
                    for (SupplierCB item : listS) {
                        item.check = false;
                    }
                    cb.check = !cb.check;
                    adapterS.notifyDataSetChanged();
                });
            }
        };
        rv_supply.setAdapter(adapterS);

        // Loads any existing registration; a missing data object or id means no application yet,
        // so the panel stays hidden and the form is usable.
        settingModel.getCompanyRegisterInfo().compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<CompanyInfoBean>() {
                    @Override
                    public void onSuccess(CompanyInfoBean bean) {
                        if (bean.data == null || bean.data.id == null) {
                            ll_empty.setVisibility(View.GONE);
                        } else {
                            // Stored so the back button can act on the same status the panel
                            // shows.
                            status = bean.data.statusX;
                            switch (status) {
                                // Status 0 shows the panel with whatever the layout holds by
                                // default, without changing its image or text.
                                case 0:
                                    ll_empty.setVisibility(View.VISIBLE);
                                    break;
                                // Rejected: the panel shows the failure image and the server's
                                // reason, or a fallback when it is null, and the back button
                                // becomes the way to reopen the form.
                                case 1:
                                    ll_empty.setVisibility(View.VISIBLE);
                                    iv_empty.setImageResource(R.drawable.icon_supply_fail);
                                    tv_empty.setText("审核失败，请重新填写资料");
                                    tv_empty.setTextColor(ContextCompat.getColor(context, R.color.commo_grey_color));
                                    tv_reason.setVisibility(View.VISIBLE);
                                    tv_reason.setText("原因：" + (bean.data.denyReason == null ? "无" : bean.data.denyReason));
                                    back.setText("编辑资料");
                                    break;
                                // Statuses 2 and 3 are treated alike: success image, and the back
                                // button leads to the payment screen.
                                case 2:
                                case 3:
                                    ll_empty.setVisibility(View.VISIBLE);
                                    iv_empty.setImageResource(R.drawable.ic_pay_success);
                                    tv_empty.setText("恭喜你成功通过了平台的审批!");
                                    back.setText("缴费激活");
                                    break;
                                // Any other status hides the panel; status keeps that value, so
                                // the back button matches no case and does nothing.
                                default:
                                    ll_empty.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ll_empty.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean showErrorMsg() {
                        return false;
                    }
                });

        // addressLoading is true while an address request is in flight, so a tap on the region row
        // cannot start a second request.
        addressLoading = true;
        queryAddress();
    }

    /**
     * Fetches the whole address tree once; both the start-up call and a retry from the region row
     * come through here.
     */
    private void queryAddress() {
        addressModel.queryAddress().compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<CityBean>() {
                    @Override
                    public void onSuccess(CityBean bean) {
                        // Cleared on any reply, so the next tap on the region row can retry.
                        addressLoading = false;
                        // A reply without a tree leaves any earlier lists untouched and does not
                        // open the picker.
                        if (bean.data != null && bean.data.addressList != null) {
                            // Replacing rather than appending keeps the province list from
                            // doubling when a retry succeeds.
                            options1Items.clear();
                            options1Items.addAll(bean.data.addressList);
                            addAdrData();
                            // pickerPending is only set when the user tapped the region row
                            // before the data arrived. In that case the picker opens as soon as
                            // loading finishes.
                            if (pickerPending)
                                showPickerView();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        addressLoading = false;
                    }
                });
    }

    /**
     * Rebuilds the two lower picker levels from options1Items, so it must run after options1Items
     * is replaced. Each province's and city's nested addressList must be non-null, since size()
     * and addAll are called on them. Example: a province with two cities of three districts each
     * adds one list of 2 cities to options2Items and one list of two 3-district lists to
     * options3Items.
     */
    private void addAdrData() {
        // Cleared first so the outer indices stay aligned with options1Items after a reload.
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX>
                    cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX.AddressListBean>>
                    districtList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < options1Items.get(i).addressList.size(); c++) {//遍历该省份的所有城市
                cityList.add(options1Items.get(i).addressList.get(c));//添加城市
                ArrayList<CityBean.DataBean.AddressListBeanXX.AddressListBeanX.AddressListBean>
                        district = new ArrayList<>();
                district.addAll(options1Items.get(i).addressList.get(c).addressList);
                districtList.add(district);
            }
            options2Items.add(cityList);
            options3Items.add(districtList);
        }
    }

    private void showPickerView() {
        // A new picker is built on every call, so it always shows the current lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each lookup checks the level it reads, so an empty level yields an empty string.
                // Example: choosing (2, 0, 1) reads options1Items.get(2),
                // options2Items.get(2).get(0) and options3Items.get(2).get(0).get(1).
                provinceId = options1Items.size() > 0
                        ? options1Items.get(options1).addressId : "";
                cityId = options2Items.size() > 0 && options2Items.get(options1).size() > 0
                        ? options2Items.get(options1).get(options2).addressId : "";
                districtId = options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0
                        ? options3Items.get(options1).get(options2).get(options3).addressId : "";
                provinceName = options1Items.size() > 0
                        ? options1Items.get(options1).addressName : "";
                cityName = options2Items.size() > 0 && options2Items.get(options1).size() > 0
                        ? options2Items.get(options1).get(options2).addressName : "";
                districtName = options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0
                        ? options3Items.get(options1).get(options2).get(options3).addressName : "";
                // Names are joined with single spaces; a city with no districts still produces
                // non-blank text, so the region check in companyRegister passes.
                city.setText(provinceName + " " + cityName + " " + districtName);
            }
        })
                .setTitleText("请选择")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The three lists must stay index-aligned for the cascade to pick matching cities and
        // districts.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the one used for all three photo slots; upLoadTab tells them apart. A
        // cancelled capture leaves the slot as it was.
        if (resultCode == Activity.RESULT_OK&&requestCode==11) {
            // With RESULT_OK the intent is expected to carry an UploadFileBean, and only its first
            // file's URL is used for the preview and the request.
            UploadFileBean fileBean = (UploadFileBean) data.getSerializableExtra("UploadFileBean");
            if (upLoadTab == 1) {
                idZFile = fileBean;
                GlideUtils.LoadImage(context, fileBean.data.get(0).url, id_z);
            } else if (upLoadTab == 2) {
                idFFile = fileBean;
                GlideUtils.LoadImage(context, fileBean.data.get(0).url, id_f);
            } else {
                licenseFile = fileBean;
                GlideUtils.LoadImage(context, fileBean.data.get(0).url, license);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one tap shows at most one
     * toast; the request starts only when every check passes. Text fields count as empty when they
     * hold only whitespace.
     */
    private void companyRegister() {
        if (TextUtils.isEmpty(company_name.getText().toString().trim())) {
            toast("请填写公司名称");
        } else if (TextUtils.isEmpty(city.getText().toString().trim())) {
            toast("请选择所在地区");
        } else if (TextUtils.isEmpty(adr.getText().toString().trim())) {
            toast("请填写详细地址");
        } else if (TextUtils.isEmpty(fr_name.getText().toString().trim())) {
            toast("请填写公司法人");
        } else if (idZFile == null) {
            toast("请上传法人身份证正面");
        } else if (idFFile == null) {
            toast("请上传法人身份证反面");
        } else if (licenseFile == null) {
            toast("请上传营业执照");
        } else if (TextUtils.isEmpty(operator.getText().toString().trim())) {
            toast("请填写操作员姓名");
        } else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            toast("请填写操作员联系电话");
        } else if (TextUtils.isEmpty(scope.getText().toString().trim())) {
            toast("请填写业务范围");
        } else if (TextUtils.isEmpty(goods.getText().toString().trim())) {
            toast("请填写主要商品");
        } else {
            // Collects the codes of every checked company form in list order; for example checking
            // the first and third items builds "0,2,".
            boolean formChosen = false;
            String formTypes = "";
            for (SupplierCB cb : listF) {
                if (cb.check) {
                    formChosen = true;
                    formTypes = formTypes + cb.type + ",";
                }
            }
            if (!formChosen) {
                toast("请选择公司形式");
            } else if (TextUtils.isEmpty(manager.getText().toString().trim())) {
                toast("请填写客户经理姓名");
            } else if (!read.isSelected()) {
                toast("您必须同意电子商务合作协议才可以申请成为供应商");
            } else {
                // Dropping the trailing comma turns "0,2," into "0,2". This cannot run on an empty
                // string because formChosen guarantees at least one code was appended.
                String companyType = formTypes.substring(0, formTypes.length() - 1);

                // Takes the first checked level; the grid's click handler always leaves one
                // checked, so the 0 default applies only if none were.
                int companyLevel = 0;
                for (SupplierCB cb : listL) {
                    if (cb.check) {
                        companyLevel = cb.type;
                        break;
                    }
                }
                int provideType = 0;
                for (SupplierCB cb : listS) {
                    if (cb.check) {
                        provideType = cb.type;
                        break;
                    }
                }

                // The three images are sent as the first URL of each upload, and the ybns/fybns
                // choice becomes 1 or 0.
                settingModel.companyRegister(company_name.getText().toString(), provinceId, provinceName,
                        cityId, cityName, districtId, districtName, adr.getText().toString(), fr_name.getText().toString(),
                        idZFile.data.get(0).url, idFFile.data.get(0).url, licenseFile.data.get(0).url,
                        operator.getText().toString(), phone.getText().toString(), scope.getText().toString(),
                        goods.getText().toString(), companyType, companyLevel, provideType, ybns.isSelected() ? 1 : 0, manager.getText().toString())
                        .compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // On success the panel shows the pending review, as status 0 does at
                        // start, also after a rejection; the back button acts on it.
                        status = 0;
                        iv_empty.setImageResource(R.drawable.icon_pay_wait);
                        tv_empty.setText("资料已提交，请等待平台审核");
                        tv_empty.setTextColor(ContextCompat.getColor(context, R.color.color_FF6600));
                        tv_reason.setVisibility(View.GONE);
                        back.setText("返回首页");
                        ll_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        }
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                // The keyboard is hidden first so it does not sit on top of the picker; any view
                // in the window can supply the token.
                imm.hideSoftInputFromWindow(company_name.getWindowToken(), 0);
                // With data already loaded the picker opens at once. Otherwise a request is
                // started unless one is already running. A tap during the initial load does
                // nothing and does not set pickerPending.
                if (options1Items.size() > 0) {
                    showPickerView();
                } else {
                    if (!addressLoading) {
                        pickerPending = true;
                        addressLoading = true;
                        queryAddress();
                    }
                }
                break;
            case R.id.rl_id_z:
                // upLoadTab must be set before the photo screen starts, because onActivityResult
                // reads it to choose the slot.
                upLoadTab = 1;
                startActivityForResult(new Intent(context, TakePhotoActivity.class), 11);
                break;
            case R.id.rl_id_f:
                upLoadTab = 2;
                startActivityForResult(new Intent(context, TakePhotoActivity.class), 11);
                break;
            case R.id.rl_license:
                upLoadTab = 3;
                startActivityForResult(new Intent(context, TakePhotoActivity.class), 11);
                break;
            case R.id.ybns:
                // ybns and fybns are kept mutually exclusive by hand, so exactly one stays
                // selected.
                ybns.setSelected(true);
                fybns.setSelected(false);
                break;
            case R.id.fybns:
                ybns.setSelected(false);
                fybns.setSelected(true);
                break;
            case R.id.read:
                // The agreement toggle is only a selected state; companyRegister refuses to submit
                // while it is off.
                read.setSelected(!read.isSelected());
                break;
            case R.id.submit:
                companyRegister();
                break;
            case R.id.xieyi:
                // Shows the agreement in a cancellable dialog whose close icon cancels it.
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_services, null);
                final Dialog dialog = new CustomDialog.Builder(context)
                        .setView(view).setCancelable(true)
                        .create();
                dialog.show();
                view.findViewById(R.id.iv).setOnClickListener(view1 -> dialog.cancel());
                WebView webView = view.findViewById(R.id.wv);
                // LOAD_CACHE_ONLY never goes to the network for cached resources; the page itself
                // comes from the app's assets.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true after loadUrl keeps followed links inside this WebView
                        // instead of handing them to another app.
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.loadUrl("file:///android_asset/services.html");
                break;
            case R.id.back:
                // The same button means different things per status: 0 returns to the main screen
                // on tab 1 and closes this one, 1 hides the panel so the form can be edited again,
                // and 2 or 3 open the payment screen.
                switch (status) {
                    case 0:
                        startActivity(new Intent(context, MainActivity.class).putExtra("tab", 1));
                        finish();
                        break;
                    case 1:
                        ll_empty.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        startIntent(CashierSupplyActivity.class);
                        break;
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_apply;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
