/*
 * Shows the bookings a teacher sees for one subscription state, chosen through newInstance.
 * loadListData fetches that state and kPage through CourseModel.getMyCourses and hands the "list"
 * array to setListData. Every row uses teacher_subscrib_item and is drawn by
 * updateTeacherSubscribeUI. Tapping a row opens SubsribeDetailActivity in refund or detail mode
 * depending on the state, and any notification this fragment receives reloads the list.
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
import com.qc.student.enums.SubscribeState;
import com.qc.student.enums.SubscribeStatus;
import com.qc.student.ui.mine.SubsribeDetailActivity;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.log.LogUtil;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class TeacherSubscribeListFragment extends BaseRefreshFragment<CourseModel> implements NotificationListener {

    /**
     * Read from the arguments in onCreate rather than onAttach; stays 0 when the key or the
     * arguments are missing.
     */
    private int subscribeState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            subscribeState = getArguments().getInt("subscribeState");
        }
        // SubsribeDetailActivity posts "update_list" after a refund decision.
        NotificationCenter.defaultCenter.addListener("update_list", this);
    }

    public static TeacherSubscribeListFragment newInstance(int subscribeState) {

        TeacherSubscribeListFragment subscribeListFragment = new TeacherSubscribeListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("subscribeState",subscribeState);
        subscribeListFragment.setArguments(bundle);
        return subscribeListFragment;
    }

    @Override
    public void loadListData() {

        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray jsonArray = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    if (jsonArray != null) {
                        ArrayList<CourseModel> courseModels = JSONUtils.getObjectList(jsonArray, CourseModel.class);
                        setListData(courseModels);
                    }

                }
            }
        });
        LogUtil.d(TAG,"subscribeState=" + subscribeState);
        // Same getMyCourses request as the student booking list; only the layout and the row
        // actions differ.
        courseModel.getMyCourses(subscribeState, kPage);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        // Ignores viewType, so every state gets teacher_subscrib_item even though ItemViewType
        // still returns subscribeState.
        return  new CourseViewHoler(inflateContentView(R.layout.teacher_subscrib_item));
    }
    @Override
    public int ItemViewType(int position) {
        return subscribeState;
    }
    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        CourseViewHoler courseViewHoler = (CourseViewHoler) viewHolder;
        final CourseModel course = (CourseModel) data;
        // Stamps the list's state on the model before drawing, so the course passed to
        // SubsribeDetailActivity carries it.
        course.subscribeState = subscribeState;
        courseViewHoler.updateTeacherSubscribeUI(course, CourseState.MINE);
        // Each bind replaces the listener on a recycled holder, so a tap always uses the course
        // currently bound to it.
        courseViewHoler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 退款中 opens the detail screen with SubscribeState.WAIT_REFUND, and 已支付 opens it
                // with SubscribeState.DETAIL; taps in any other state do nothing.
                if (subscribeState == SubscribeStatus.退款中.getCode()){
                    UIHelper.startActivity(mContext,SubsribeDetailActivity.class,course,SubscribeState.WAIT_REFUND);
                }else if (subscribeState == SubscribeStatus.已支付.getCode()){
                    UIHelper.startActivity(mContext,SubsribeDetailActivity.class,course, SubscribeState.DETAIL);
                }

            }
        });
    }

    @Override
    public boolean onNotification(Notification notification) {
        // Refreshes without checking the key and always returns true; the only registration here
        // is for "update_list".
        onRefresh();
        return true;
    }








}
