/*
 * Shows a refreshable list of course bookings whose content depends on a SubscribeState from the
 * fragment arguments and on the stored user type. onAttach captures both values, and loadListData
 * picks the request from them. The response's "list" array is parsed into CourseModel items for
 * the base list. Each row is drawn by CourseViewHoler with the same state, and a tap opens one of
 * two detail screens. An "update_list" notification reloads the list through onRefresh.
 */
package com.qc.student.ui.subscrib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.enums.SubscribeState;
import com.qc.student.enums.UserIdentify;
import com.qc.student.ui.course.CourseDetailActivity;
import com.qc.student.ui.mine.SubsribeDetailActivity;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.JSONUtils;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的预约页面
 */

public class SubscribFragment extends BaseRefreshFragment<CourseModel> implements BaseRecyclerViewAdapter.OnItemClickListener<CourseModel>,NotificationListener {

    /**
     * User type code read from the app preferences in onAttach and compared with
     * UserIdentify.STUDENT's code to choose both the request and the detail screen.
     */
    private int user_type;
    /**
     * Read from the "data" argument. It stays null when the fragment has no arguments, which sends
     * loadListData down the non-refund branch and matches no state-specific branch in
     * CourseViewHoler.updateUI.
     */
    private SubscribeState subscribeState;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.user_type= AppContext.getInstance().getAppPref().getUserType();
        if (getArguments() != null) {
            subscribeState = (SubscribeState) getArguments().getSerializable("data");
        }
    }

    @Override
    public void loadListData() {
        CourseModel courseModel=new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // Only a response accepted by ApiHelper.filterError is parsed; otherwise the
                // current list is kept.
                if (ApiHelper.filterError(baseRestApi)) {

                    JSONArray jsonArray = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    // With null as the default, setListData is called only when a "list" array
                    // came back, so the previous rows stay on screen otherwise.
                    if (jsonArray != null) {
                        ArrayList<CourseModel> classVos = JSONUtils.getObjectList(jsonArray, CourseModel.class);
                        setListData(classVos);
                    }
                }
            }
        });
        // The refund list is paged by kPage. Any other state with the student type loads the
        // non-paged list, and for every other user type no request is sent, so the list stays as
        // it was.
        if(subscribeState== SubscribeState.WAIT_REFUND){
            courseModel.getRefund(kPage,user_type);

        }else {
            if(user_type==UserIdentify.STUDENT.getCode()){
                courseModel.getReactsstu();
            }
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for the same "update_list" key that onNotification checks.
        NotificationCenter.defaultCenter.addListener("update_list",this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the base class's _adapter, so this fragment handles row taps through onItemClick.
        _adapter.setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        // Every view type gets the same item_course row.
        return new CourseViewHoler(inflateContentView(R.layout.item_course));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position, Object data) {
        CourseModel courseModel=(CourseModel)data;
        CourseViewHoler mHolder = (CourseViewHoler)holder;
        // Passing the fragment's state lets one row layout hide or show parts per screen.
        mHolder.updateUI(courseModel,subscribeState);

    }

    @Override
    public void onItemClick(View covertView, int position, CourseModel item) {
        // The student type opens CourseDetailActivity and every other type opens
        // SubsribeDetailActivity. Both receive the item and the current SubscribeState.
        if(user_type==UserIdentify.STUDENT.getCode()){
            UIHelper.startActivity(mContext,CourseDetailActivity.class,item,subscribeState);
        }else {
            UIHelper.startActivity(mContext,SubsribeDetailActivity.class,item,subscribeState);
        }
    }

    @Override
    public boolean onNotification(Notification notification) {
        boolean result=false;
        // Only "update_list" triggers a reload and returns true; any other key returns false.
        if (notification.key.equals("update_list")) {
            onRefresh();
            result=true;
        }

        return result;
    }

}
