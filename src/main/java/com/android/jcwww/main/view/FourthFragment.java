/*
 * Shows the member ("mine") tab: profile, balances, coupon and order counters, and entries to
 * other screens. On every onResume a non-empty stored token triggers refresh, which sends two
 * independent requests. One fills the profile and counters and stores memberBean and dataBean; the
 * other fills the fans count. With no token, the views are reset and memberBean is set to null.
 * viewClick acts only while memberBean is non-null, that is after a load that returned member
 * data. It then opens the matching activity, passing a tabIndex extra or the loaded beans where
 * needed.
 */
package com.android.jcwww.main.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseFragment;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.view.AddressActivity;
import com.android.jcwww.goods.view.CouponActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.MemberChildBean;
import com.android.jcwww.main.bean.MemberIndexBean;
import com.android.jcwww.main.model.MemberModel;
import com.android.jcwww.mine.view.AboutUsActivity;
import com.android.jcwww.mine.view.CollectionActivity;
import com.android.jcwww.mine.view.DrpMemberActivity;
import com.android.jcwww.mine.view.FansActivity;
import com.android.jcwww.mine.view.MemberLvActivity;
import com.android.jcwww.mine.view.OrderActivity;
import com.android.jcwww.mine.view.QrShareActivity;
import com.android.jcwww.mine.view.SettingActivity;
import com.android.jcwww.mine.view.SupplierApplyActivity;
import com.android.jcwww.mine.view.SupplierPayActivity;
import com.android.jcwww.mine.view.UnionActivity;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;

import java.text.DecimalFormat;

public class FourthFragment extends BaseFragment implements BaseView {

    /**
     * Read from SpUtils in refresh, with 5 as the default when nothing is stored, and sent with
     * both requests.
     */
    private int siteId;
    private MemberModel memberModel;
    private ImageView iv,iv_v;
    private TextView tv_name,tv_upgrade,tv_time,brokerage,advance,fans,coupons;
    private TextView notPayCount,notShipCount,shipCount,completeCount,returnCount,item2;
    /**
     * The "#" pattern prints no fraction digits. Balances of 10000 or more are rounded to whole
     * numbers, so 12345.6 shows as 12346.
     */
    private DecimalFormat df = new DecimalFormat("#");

    /**
     * Null while logged out or before a load returns member data. While it is null, every tap in
     * viewClick is ignored.
     */
    private MemberIndexBean.DataBean.MemberBean memberBean;

    /**
     * Not cleared on logout, but it is read only from viewClick, which needs memberBean to be set
     * first.
     */
    private MemberIndexBean.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_fourth;
    }

    @Override
    protected void initView() {

        iv = mainView.findViewById(R.id.iv);
        iv_v = mainView.findViewById(R.id.iv_v);
        tv_name = mainView.findViewById(R.id.tv_name);
        tv_upgrade = mainView.findViewById(R.id.tv_upgrade);
        tv_time = mainView.findViewById(R.id.tv_time);

        brokerage = mainView.findViewById(R.id.brokerage);
        advance = mainView.findViewById(R.id.advance);
        fans = mainView.findViewById(R.id.fans);
        coupons = mainView.findViewById(R.id.coupons);

        notPayCount = mainView.findViewById(R.id.notPayCount);
        notShipCount = mainView.findViewById(R.id.notShipCount);
        shipCount = mainView.findViewById(R.id.shipCount);
        completeCount = mainView.findViewById(R.id.completeCount);
        returnCount = mainView.findViewById(R.id.returnCount);

        item2 = mainView.findViewById(R.id.item2);

        // Every clickable view registers this fragment as its listener, so all taps go to
        // viewClick and are dispatched by view id.
        mainView.findViewById(R.id.iv_setting).setOnClickListener(this);
        mainView.findViewById(R.id.tv_al).setOnClickListener(this);
        mainView.findViewById(R.id.tv_all).setOnClickListener(this);
        mainView.findViewById(R.id.tv1).setOnClickListener(this);
        mainView.findViewById(R.id.tv2).setOnClickListener(this);
        mainView.findViewById(R.id.tv3).setOnClickListener(this);
        mainView.findViewById(R.id.tv4).setOnClickListener(this);
        mainView.findViewById(R.id.tv5).setOnClickListener(this);

        tv_upgrade.setOnClickListener(this);
        mainView.findViewById(R.id.share).setOnClickListener(this);

        mainView.findViewById(R.id.ll1).setOnClickListener(this);
        mainView.findViewById(R.id.ll2).setOnClickListener(this);
        mainView.findViewById(R.id.ll3).setOnClickListener(this);
        mainView.findViewById(R.id.ll4).setOnClickListener(this);

        mainView.findViewById(R.id.item1).setOnClickListener(this);
        mainView.findViewById(R.id.item2).setOnClickListener(this);
        mainView.findViewById(R.id.item3).setOnClickListener(this);
        mainView.findViewById(R.id.item4).setOnClickListener(this);
        mainView.findViewById(R.id.item5).setOnClickListener(this);
        mainView.findViewById(R.id.item6).setOnClickListener(this);
        mainView.findViewById(R.id.item7).setOnClickListener(this);
        mainView.findViewById(R.id.item8).setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // Both requests in refresh use this model, so it must exist before the first onResume
        // calls refresh.
        memberModel = new MemberModel();

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();

        //判断用户是否登录
        String token = SpUtils.getString("token", "");
        // Only the presence of a token is checked here. Whether the token is still valid is left
        // to the server requests.
        if (!TextUtils.isEmpty(token)) {
            refresh();
        }else {
            // Clearing memberBean disables all of viewClick until the next successful load.
            memberBean=null;
            // A null URL is passed so the avatar view shows no user image.
            GlideUtils.LoadCircleImage(context,null,iv);
            iv_v.setImageBitmap(null);
            tv_name.setText("");
            tv_time.setText("");
            brokerage.setText(""+0);
            advance.setText(""+0);
            fans.setText(""+0);
            coupons.setText(""+0);

            // INVISIBLE rather than GONE, so the hidden badges keep their space in the layout.
            notPayCount.setVisibility(View.INVISIBLE);
            notShipCount.setVisibility(View.INVISIBLE);
            shipCount.setVisibility(View.INVISIBLE);
            completeCount.setVisibility(View.INVISIBLE);
            returnCount.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Public, so it can be called from outside the fragment's own lifecycle. The stored siteId is
     * cast to Integer before both requests are sent.
     */
    public void refresh(){
        siteId = (Integer) SpUtils.get("siteId",5);
        getMemberIndexData();
        myChildMemberList();
    }

    /**
     * 获取基本信息
     */
    private void getMemberIndexData() {

        // The token is read again here rather than passed in from onResume.
        memberModel.getMemberIndexData((String) SpUtils.get("token", ""),siteId).compose(RxTransformer.transformWithLoading(this)).subscribe(
                new BaseObserver<MemberIndexBean>() {
                    @Override
                    public void onSuccess(MemberIndexBean resultBean) {

                        if (resultBean.data != null) {
                            // Kept with memberBean, which lets viewClick run. The supplier entry
                            // reads it.
                            dataBean = resultBean.data;
                            memberBean=resultBean.data.member;

                            if (memberBean!= null) {
                                GlideUtils.LoadCircleImage(context,memberBean.weixinFace,iv);
                                // Only levels "1" to "4" set a badge. Any other value, or none,
                                // leaves whatever image was there before.
                                switch (String.valueOf(memberBean.lvId)) {
                                    case "1":
                                        iv_v.setImageResource(R.drawable.mine_icon_vip_pt);
                                        break;
                                    case "2":
                                        iv_v.setImageResource(R.drawable.mine_icon_vip_bj);
                                        break;
                                    case "3":
                                        iv_v.setImageResource(R.drawable.mine_icon_vip_zl);
                                        break;
                                    case "4":
                                        iv_v.setImageResource(R.drawable.mine_icon_vip_lh);
                                        break;
                                }
                                tv_name.setText(""+memberBean.nickname);
                                // Values of 10000 or more go through df, for example 10000.5
                                // becomes "10000" under half-even rounding. Smaller values are
                                // passed as strings to FormatUtil.getNumFormat with the "00"
                                // pattern.
                                if (memberBean.brokerage >= 10000) {
                                    brokerage.setText(df.format(memberBean.brokerage));
                                } else {
                                    brokerage.setText(FormatUtil.getNumFormat(""+memberBean.brokerage, "00"));
                                }
                                if (memberBean.advance >= 10000) {
                                    advance.setText(df.format(memberBean.advance));
                                } else {
                                    advance.setText(FormatUtil.getNumFormat(""+memberBean.advance, "00"));
                                }

                            }
                            // The coupon and order counters are set even when member is null,
                            // since they come from data rather than from member.
                            coupons.setText(""+resultBean.data.memberCouponCount);

                            notPayCount.setText(""+resultBean.data.notPayCount);
                            notShipCount.setText(""+resultBean.data.notShipCount);
                            shipCount.setText(""+resultBean.data.shipCount);
                            completeCount.setText(""+resultBean.data.completeCount);
                            returnCount.setText(""+resultBean.data.returnCount);

                            // Each badge is visible only for a count above 0, so a count of 0
                            // stays hidden even though its text was set.
                            notPayCount.setVisibility(resultBean.data.notPayCount>0? View.VISIBLE:View.INVISIBLE);
                            notShipCount.setVisibility(resultBean.data.notShipCount>0? View.VISIBLE:View.INVISIBLE);
                            shipCount.setVisibility(resultBean.data.shipCount>0? View.VISIBLE:View.INVISIBLE);
                            completeCount.setVisibility(resultBean.data.completeCount>0? View.VISIBLE:View.INVISIBLE);
                            returnCount.setVisibility(resultBean.data.returnCount>0? View.VISIBLE:View.INVISIBLE);

                            tv_time.setText("");

                            // A company with comId above 0 shows the renewal label. viewClick's
                            // item2 case uses the same test to choose the renewal or application
                            // screen.
                            if (dataBean.company != null && dataBean.company.comId >0){
                                item2.setText("供应商续费");
                            }else {
                                item2.setText("成为供应商");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }
        );
    }

    /**
     * 下级会员人数
     */
    private void myChildMemberList() {
        // Only totalSize is used from this response. A response with null data leaves the fans
        // text as it was.
        memberModel.myChildMemberList((String) SpUtils.get("token", ""),siteId).compose(RxTransformer.transformWithLoading(this)).subscribe(
                new BaseObserver<MemberChildBean>() {
                    @Override
                    public void onSuccess(MemberChildBean resultBean) {
                        if (resultBean.data != null) {
                            fans.setText(""+resultBean.data.totalSize);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }
        );
    }

    @Override
    protected void viewClick(View view) {

        // The whole switch is skipped while memberBean is null, so logged-out taps do nothing and
        // show no message.
        if (memberBean!= null) {
            switch (view.getId()) {
                case R.id.iv_setting:
                    startActivity(new Intent(context, SettingActivity.class).putExtra("bean",memberBean));
                    break;
                case R.id.tv_upgrade:

                    startActivity(new Intent(context, MemberLvActivity.class));
                    break;
                case R.id.tv_al:
                case R.id.tv_all:

                    // tv_al and tv_all both open tab 0. tv1 through tv5 open tabs 1 through 5 in
                    // the same order.
                    startActivity(new Intent(context, OrderActivity.class).putExtra("tabIndex",0));
                    break;
                case R.id.tv1:

                    startActivity(new Intent(context, OrderActivity.class).putExtra("tabIndex",1));
                    break;
                case R.id.tv2:

                    startActivity(new Intent(context, OrderActivity.class).putExtra("tabIndex",2));
                    break;
                case R.id.tv3:

                    startActivity(new Intent(context, OrderActivity.class).putExtra("tabIndex",3));
                    break;
                case R.id.tv4:

                    startActivity(new Intent(context, OrderActivity.class).putExtra("tabIndex",4));
                    break;
                case R.id.tv5:

                    startActivity(new Intent(context, OrderActivity.class).putExtra("tabIndex",5));
                    break;

                case R.id.share:

                    startActivity(new Intent(context, QrShareActivity.class));
                    break;
                case R.id.ll1:

                    startActivity(new Intent(context, DrpMemberActivity.class).putExtra("tabIndex",0));
                    break;
                case R.id.ll2:

                    startActivity(new Intent(context, DrpMemberActivity.class).putExtra("tabIndex",1));
                    break;
                case R.id.ll3:

                    startActivity(new Intent(context, FansActivity.class));
                    break;
                case R.id.ll4:

                    startActivity(new Intent(context, CouponActivity.class));
                    break;

                case R.id.item1:
                    startActivity(new Intent(context, CouponActivity.class));
                    break;
                case R.id.item2:

                    // The renewal screen receives the whole dataBean. The application screen
                    // receives no extras.
                    if (dataBean.company != null && dataBean.company.comId >0){
                        //供应商续费
                        startActivity(new Intent(context, SupplierPayActivity.class).putExtra("bean", dataBean));
                    }else {

                        startActivity(new Intent(context, SupplierApplyActivity.class));
                    }
                    break;
                case R.id.item3:

                    startActivity(new Intent(context, CollectionActivity.class));
                    break;
                case R.id.item4:

                    startActivity(new Intent(context, AddressActivity.class));
                    break;
                case R.id.item5:
                    // Only level "4" opens UnionActivity. Any other level, or a null level, shows
                    // a toast saying the user is not yet a joint initiator and should contact
                    // customer service.
                    if (memberBean!= null && memberBean.lvId != null && memberBean.lvId.equals("4")) {
                        //是否联合发起人
                        startActivity(new Intent(context, UnionActivity.class));
                    }else {
                        toast("您还不是联合发起人，请联系客服~");
                    }
                    break;
                // item6 and item7 open nothing and only show a toast saying the feature is not
                // available yet.
                case R.id.item6:
                case R.id.item7:

                    toast("抱歉，此功能暂未开放");
                    break;
                case R.id.item8:

                    startActivity(new Intent(context, AboutUsActivity.class));
                    break;
            }
        }
    }
}
