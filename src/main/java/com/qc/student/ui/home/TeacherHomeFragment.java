/*
 * Lists the courses of the user stored in app preferences, with the same banner and notice marquee
 * as the student home list. onViewCreated reads that user and subscribes to the
 * "update_course_list" notification. loadListData then requests the current page of that user's
 * courses and passes the parsed rows to setListData. When the notification arrives, the list is
 * refreshed, and tapping the notice bar opens the announcement message screen.
 */
package com.qc.student.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.message.MessageModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.CourseState;
import com.qc.student.enums.MessageType;
import com.qc.student.ui.home.adv.AdvFragment;
import com.qc.student.ui.message.MessageTeacherActivity;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.JSONUtils;
import foundation.widget.view.MarqueeView;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.ui.ViewUtils;
import org.json.JSONArray;

public class TeacherHomeFragment extends BaseRefreshFragment<CourseModel> implements NotificationListener {
    private AdvFragment advFragment;
    @InjectView(id = R.id.marqueeView)
    private MarqueeView marquee_texts;
    /**
     * Set in onViewCreated; it must be set before loadListData runs, since its id is read there
     * without a null check.
     */
    private UserModel userModel;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_teacher_home);
        refreshLayout = ViewUtils.findViewById(view, R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        statusView = ViewUtils.findViewById(view, R.id.multiplestatusview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("课程");
        advFragment = AdvFragment.getInstance(null);
        findView(R.id.layout_notice).setOnClickListener(this);
        // A new banner fragment is placed each time this runs; unlike HomeFragment, loadListData
        // here never calls getBanner.
        replaceFragment(R.id.adv_fragment_content, advFragment);
        getAllNotice();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userModel = AppContext.getInstance().getAppPref().getUserInfo();
        // The key must stay identical to the one onNotification compares against, or the refresh
        // never fires.
        NotificationCenter.defaultCenter.addListener("update_course_list", this);
    }

    @Override
    public void loadListData() {
        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // Unlike HomeFragment this callback does not call resetState; it hides loading and
                // applies rows only when filterError passes and a "list" array exists.
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    if (array != null) {
                        ArrayList<CourseModel> courseModels = JSONUtils.getObjectList(array, CourseModel.class);
                        setListData(courseModels);
                    }
                }
            }
        });
        // The user's id selects whose courses are listed, and kPage comes from the base class.
        courseModel.getTeacherCourseDetail(kPage, userModel.id, 0);
    }

    @Override
    protected View emptyView() {
        return inflateContentView(R.layout.no_course);
    }

    private void getAllNotice() {
        MessageModel messageModel = new MessageModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // The marquee is filled only for a response that passes filterError and has a
                // "data" array; otherwise it is left as it was.
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray jsonArray = JSONUtils.getJSONArray(baseRestApi.responseData, "data", null);
                    if (jsonArray != null) {
                        ArrayList<MessageModel> messageModels = JSONUtils.getObjectList(jsonArray, MessageModel.class);
                        marquee_texts.startWithList(MessageModel.getMessage(messageModels));
                    }
                }
            }
        });
        messageModel.getAllNotice();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new CourseViewHoler(inflateContentView(R.layout.item_course));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        CourseModel courseModel = (CourseModel) data;
        CourseViewHoler courseViewHoler = (CourseViewHoler) viewHolder;
        // CourseState.HOME is passed to the holder's updateUI; no click listener is attached to
        // rows here.
        courseViewHoler.updateUI(courseModel, CourseState.HOME);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_notice) {
            UIHelper.startActivity(mContext, MessageTeacherActivity.class, MessageType.系统公告);

        }
    }

    @Override
    public boolean onNotification(Notification notification) {
        // Returns true only for "update_course_list", after triggering a refresh; any other key
        // returns false and changes nothing.
        if (notification.key.equals("update_course_list")) {
            onRefresh();
            return true;
        }
        return false;
    }
}
