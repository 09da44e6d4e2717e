/*
 * Shows a refreshable list of course records, and picks both the data call and the detail screen
 * by the stored user type. The user type is read once when the fragment attaches. loadListData
 * then calls one of two CourseModel methods, and its callback turns the "list" array of a
 * successful response into CourseModel items. Each row is drawn by CourseViewHoler, and a tap
 * opens a detail activity with the tapped item.
 */
package com.qc.student.subscrib;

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
import com.qc.student.course.CourseDetailActivity;
import com.qc.student.mine.SubsribeDetailActivity;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.util.JSONUtils;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 已订阅的记录
 */

public class SubscribFragment extends BaseRefreshFragment<CourseModel> implements BaseRecyclerViewAdapter.OnItemClickListener<CourseModel> {
    private int user_type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached once so that loadListData and onItemClick branch on the same value, with type 1
        // taking the first branch in both.
        user_type = AppContext.getInstance().getAppPref().getUserType();
    }

    @Override
    public void loadListData() {
        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi data) {
                if (ApiHelper.filterError(data)) {
                    // With no "list" array the null default skips setListData, so this callback
                    // leaves the shown list as it was.
                    JSONArray jsonArray = JSONUtils.getJSONArray(data.responseData, "list", null);
                    if (jsonArray != null) {
                        ArrayList<CourseModel> courseModels = JSONUtils.getObjectList(jsonArray, CourseModel.class);
                        setListData(courseModels);
                    }

                }
            }
        });
        // Only the non-type-1 call is passed kPage; the type-1 call takes no page number.
        if (user_type==1){
            courseModel.getReactsstu();
        }else {
            courseModel.getUserCourseList(kPage);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this registration, taps on rows would not reach onItemClick.
        refreshLayout.setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new CourseViewHoler(inflateContentView(R.layout.item_course));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position, Object itemData) {
        // Both casts rely on rows being CourseModel items from setListData and on holders coming
        // from getViewHolder.
        CourseModel model = (CourseModel) itemData;
        CourseViewHoler h = (CourseViewHoler) holder;
        h.updateUI(model);
    }

    @Override
    public void onItemClick(View covertView, int position, CourseModel data) {
        if (user_type==1){
            UIHelper.startActivity(mContext, CourseDetailActivity.class, data);

        }else {
            UIHelper.startActivity(mContext, SubsribeDetailActivity.class, data);

        }

    }
}
