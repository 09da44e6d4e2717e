/*
 * Lists a teacher's courses page by page for a teacher id and status. These come from the
 * getTeacherCourseFragment arguments, or default to the logged-in user read from app preferences
 * in onAttach. loadListData passes kPage, userId and status to CourseModel.getTeacherCourseDetail
 * and shows the parsed "list" in one item_course layout, drawn in CourseState.HOME style. Row taps
 * open CourseDetailActivity only for student users, and an "update_course_list" notification
 * reloads the list.
 */
package com.qc.student.ui.course;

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
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.CourseState;
import com.qc.student.enums.SubscribeState;
import com.qc.student.enums.UserIdentify;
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

public class TeacherCourseFragment extends BaseRefreshFragment<CourseModel> implements BaseRecyclerViewAdapter.OnItemClickListener<CourseModel>,NotificationListener {

    /**
     * Logged-in user from app preferences; its id is the fallback for userId.
     */
    private UserModel userModel;
    private int userId;
    private int status;

    public static TeacherCourseFragment getTeacherCourseFragment(int userId,int status){
        TeacherCourseFragment fragment = new TeacherCourseFragment();
        Bundle bundle = new Bundle();
        bundle .putInt("userId",userId);
        bundle.putInt("status",status);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read before the arguments because the stored user's id is the default for a missing
        // "userId".
        userModel = AppContext.getInstance().getAppPref().getUserInfo();
        if (getArguments() != null){
            // A missing "userId" key falls back to the logged-in user's id and a missing "status"
            // to 0. With no arguments at all, status keeps its field default of 0.
            userId = getArguments().getInt("userId",userModel.id);
            status = getArguments().getInt("status",0);
        }else {
            userId = userModel.id;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered in onActivityCreated because _adapter has to exist before the click listener
        // can be set. BaseFragment.onDestroy removes the notification listener.
        NotificationCenter.defaultCenter.addListener("update_course_list",this);
        _adapter.setOnItemClickListener(this);
    }

    @Override
    public void loadListData() {

        // Loading is hidden on every response, but only a successful one with a "list" array
        // replaces the rows.
        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)){
                    JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData,"list",null);
                    if (array != null){
                        ArrayList<CourseModel> courseModels = JSONUtils.getObjectList(array,CourseModel.class);
                        setListData(courseModels);
                    }
                }
            }
        });

        courseModel.getTeacherCourseDetail(kPage,userId,status);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        // One layout for every view type, since this fragment does not override ItemViewType.
        return new CourseViewHoler(inflateContentView(R.layout.item_course));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        CourseModel courseModel = (CourseModel) data;
        CourseViewHoler courseViewHoler = (CourseViewHoler) viewHolder;
        courseViewHoler.updateUI(courseModel, CourseState.HOME);
    }

    @Override
    public void onItemClick(View covertView, int position, CourseModel data) {
        // Only the STUDENT user type opens the detail screen, passing the course and
        // SubscribeState.SUBSCRIBE; taps from any other user type do nothing.
        int userType = AppContext.getInstance().getAppPref().getUserType();
        if (userType == UserIdentify.STUDENT.getCode()){
            UIHelper.startActivity(mContext,CourseDetailActivity.class,data, SubscribeState.SUBSCRIBE);
        }

    }

    @Override
    public boolean onNotification(Notification notification) {


        // Returns true only for "update_course_list", after starting a refresh; any other key
        // returns false.
        if (notification.key.equals("update_course_list")){
            onRefresh();
            return true;
        }
        return false;
    }
}
