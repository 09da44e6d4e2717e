/*
 * Shows a paged list of the student's own course bookings for one subscription state, which
 * newInstance stores and onAttach reads back. loadListData asks CourseModel.getMyCourses for that
 * state and the current kPage, then hands the parsed "list" array to setListData. Every row uses
 * the same view type, the state itself, so getViewHolder picks one layout per fragment.
 * BindViewHolder then wires cancel, refund, pay or evaluate buttons only for the states that have
 * them. A successful cancel or payment, and any "update_course_list" notification, reload the list
 * through onRefresh.
 */
package com.qc.student.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.enums.CourseState;
import com.qc.student.enums.PayType;
import com.qc.student.enums.SubscribeStatus;
import com.qc.student.pay.PayUtils;
import com.qc.student.pay.alipay.Alipay;
import com.qc.student.pay.weixin.WXPay;
import com.qc.student.ui.evaluate.AddEvluateActivity;
import com.qc.student.ui.mine.RefundReasonActivity;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.ToastManager;
import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.log.LogUtil;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class StudentSubscribeListFragment extends BaseRefreshFragment<CourseModel> implements NotificationListener{

    /**
     * Booking state this fragment lists, taken from the "subscribeState" argument. It is both the
     * server filter in loadListData and the view type for every row, and it stays 0 if the
     * fragment has no arguments.
     */
    private int subscribeState;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null){
            // getInt returns 0 when the key is absent.
            subscribeState = getArguments().getInt("subscribeState");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BaseFragment.onDestroy removes this registration.
        NotificationCenter.defaultCenter.addListener("update_course_list",this);
    }

    /**
     * Stores the state in the arguments Bundle rather than a field, so it survives fragment
     * re-creation and onAttach can read it again.
     */
    public static StudentSubscribeListFragment newInstance(int subscribeState) {

        StudentSubscribeListFragment subscribeListFragment = new StudentSubscribeListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("subscribeState",subscribeState);
        subscribeListFragment.setArguments(bundle);
        return subscribeListFragment;
    }

    @Override
    public void loadListData() {
        // The callback runs when the request finishes and hides the loading indicator on every
        // response. Only a response that passes ApiHelper.filterError and contains a "list" array
        // reaches setListData, so a failed request or a missing key leaves the current rows as
        // they are.
        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)){
                    JSONArray jsonArray = JSONUtils.getJSONArray(baseRestApi.responseData,"list",null);
                    if (jsonArray != null){
                        ArrayList<CourseModel> courseModels = JSONUtils.getObjectList(jsonArray,CourseModel.class);
                        setListData(courseModels);
                    }

                }
            }
        });
        LogUtil.d(TAG,"subscribeState=" + subscribeState);
        // kPage comes from BaseRefreshFragment and selects the page to fetch.
        courseModel.getMyCourses(subscribeState,kPage);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        CourseViewHoler holer;
        // The view type always equals subscribeState, as set by ItemViewType. Types 2 and 4 share
        // yuyue_finish_item, while 3, 5, 8 and 9 share teacher_subscrib_item. Any other value, for
        // example 6, falls back to item_course.
        switch(viewType){
            case 0:
                holer =  new CourseViewHoler(inflateContentView(R.layout.yueke_unpay_item));
                break;
            case 1:
                holer = new CourseViewHoler(inflateContentView(R.layout.yuyue_havepaid_item));
                break;
            case 2:
                holer = new CourseViewHoler(inflateContentView(R.layout.yuyue_finish_item));
                break;
            case 3:
                holer = new CourseViewHoler(inflateContentView(R.layout.teacher_subscrib_item));
                break;
            case 4:
                holer = new CourseViewHoler(inflateContentView(R.layout.yuyue_finish_item));
                break;
            case 5:
                holer = new CourseViewHoler(inflateContentView(R.layout.teacher_subscrib_item));
                break;
            case 8:
                holer = new CourseViewHoler(inflateContentView(R.layout.teacher_subscrib_item));
                break;
            case 9:
                holer = new CourseViewHoler(inflateContentView(R.layout.teacher_subscrib_item));
                break;
            default:
                holer = new CourseViewHoler(inflateContentView(R.layout.item_course));
                break;
        }
        return holer;
    }

    @Override
    public int ItemViewType(int position) {
        // Every position returns the same type, so all rows in one fragment share one layout and
        // the same button wiring in BindViewHolder.
        return subscribeState;
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        CourseViewHoler courseViewHoler = (CourseViewHoler) viewHolder;
        final CourseModel course = (CourseModel) data;
        // Overwrites the model's subscribeState with this list's state, so the object passed to
        // updateUI and to the activities started from this row carries it.
        course.subscribeState = subscribeState;
        // The two refund states draw with CourseState.MINE; every other state draws with
        // CourseState.STUDENT.
        if (subscribeState == SubscribeStatus.退款中.getCode() || subscribeState == SubscribeStatus.已退款.getCode()){
            courseViewHoler.updateUI(course, CourseState.MINE);
        }else {
            courseViewHoler.updateUI(course,CourseState.STUDENT);
        }

        // txt_cacnel is wired only in these two states. In 待支付 it cancels the booking on the
        // server; in 已支付 it opens RefundReasonActivity with the course.
        if (subscribeState == SubscribeStatus.待支付.getCode() || subscribeState == SubscribeStatus.已支付.getCode()){
            courseViewHoler.findViewById(R.id.txt_cacnel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (subscribeState == SubscribeStatus.待支付.getCode()){
                        cancleCourse(course);
                    }else {
                        //退款
                        UIHelper.startActivity(mContext, RefundReasonActivity.class,course);
                    }

                }
            });
        }

        // Only unpaid bookings get a pay action.
        if (subscribeState == SubscribeStatus.待支付.getCode()){
            courseViewHoler.findViewById(R.id.txt_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     goPayCourse(course);
                }
            });
        }

        // Only completed bookings wire txt_add_evaluate, which opens AddEvluateActivity with this
        // course.
        if (subscribeState == SubscribeStatus.已完成.getCode()){
            courseViewHoler.findViewById(R.id.txt_add_evaluate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  UIHelper.startActivity(mContext,AddEvluateActivity.class,course);
                }
            });
        }


    }

    /**
     * Sends cancelSubscrib for the booking's subscribeId without showing a loading indicator. On
     * success it reloads the list with onRefresh and then shows a toast; on failure this method
     * takes no further action.
     */
    private void cancleCourse(CourseModel course) {
        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                if (ApiHelper.filterError(baseRestApi)){
                    onRefresh();
                    ToastManager.manager.show("取消成功");
                }
            }
        });

        courseModel.cancelSubscrib(course.subscribeId);
    }

    /**
     * Payment takes two steps. First, goonPay fetches the payment parameters for the booking. The
     * callback then passes the "signString" value to the WeChat or Alipay wrapper in PayUtils. The
     * loading indicator shown here is hidden as soon as the server responds, before the payment
     * app opens.
     */
    private void goPayCourse(CourseModel course) {
        showLoading();
        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)){
                    // A missing "payWay" reads as 1. Only a value equal to PayType.WXPAY's code
                    // takes the WeChat branch; every other value goes to Alipay.
                    int type = JSONUtils.getInt(baseRestApi.responseData,"payWay",1);
                    String pay_param = JSONUtils.getString(baseRestApi.responseData,"signString");
                    if (type == PayType.WXPAY.getCode()){
                        PayUtils.doWXPay(getContext(), pay_param, new WXPay.WXPayResultCallBack() {
                            @Override
                            public void onSuccess() {
                                ToastManager.manager.show("支付成功");
                                // Reloads the list from the server after a successful WeChat
                                // payment; errors and cancels only show a toast.
                                onRefresh();
                            }

                            @Override
                            public void onError(int error_code) {
                                ToastManager.manager.show("支付失败");
                            }

                            @Override
                            public void onCancel() {
                                ToastManager.manager.show("取消支付");
                            }
                        });
                    }else {
                        PayUtils.doAlipay(getContext(), pay_param, new Alipay.AlipayResultCallBack() {
                            @Override
                            public void onSuccess() {
                                ToastManager.manager.show("支付成功");
                                // Same reload as the WeChat branch after a successful Alipay
                                // payment.
                                onRefresh();
                            }

                            // The in-progress result shows nothing and does not refresh.
                            @Override
                            public void onDealing() {

                            }

                            @Override
                            public void onError(int error_code) {
                                ToastManager.manager.show("支付失败");
                            }

                            @Override
                            public void onCancel() {
                                ToastManager.manager.show("取消支付");
                            }
                        });
                    }

                }
            }
        });

        courseModel.goonPay(course.subscribeId);
    }

    @Override
    public boolean onNotification(Notification notification) {

        // Refreshes only for "update_course_list", the one key registered in onCreate, and returns
        // false either way.
        if (notification.key.equals("update_course_list")){

            onRefresh();
        }

        return false;
    }
}
