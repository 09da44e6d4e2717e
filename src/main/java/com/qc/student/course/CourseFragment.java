/*
 * Lists courses in a pull-to-refresh RecyclerView, and both the request and the parsing depend on
 * the user type read from preferences in onAttach. For type 1, loadListData pages through
 * getCourses with kPage, a tap opens CourseDetailActivity, and a scrolling notice is shown. All
 * other types call getReacts with no page and ignore taps. The fragment subscribes to
 * "update_course_list", so a payment or a publish on another screen reloads the list.
 */
package com.qc.student.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;

import com.qc.student.AppContext;
import com.qc.student.HintStringUtil;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.JSONUtils;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.ui.ViewUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseFragment extends BaseRefreshFragment<CourseModel>
        implements BaseRecyclerViewAdapter.OnItemClickListener<CourseModel>, NotificationListener {
    /**
     * Set in onAttach, before loadListData, onItemClick or the callbacks read it. Only the values
     * 1 and 2 are compared.
     */
    private int user_type;
    @InjectView(id = R.id.marqueeView)
    private MarqueeView marquee_texts;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        user_type = AppContext.getInstance().getAppPref().getUserType();
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_course_list);
        // The refresh layout and its RecyclerView are stored here so the base fragment can drive
        // refreshing and binding.
        refreshLayout = ViewUtils.findViewById(view, R.id.refresh_layout);
        mRecyclerView = refreshLayout.getRecyclerView();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("课程");
        _adapter.setOnItemClickListener(this);
        // onNotification answers this key by calling onRefresh.
        NotificationCenter.defaultCenter.addListener("update_course_list", this);
        UserModel userModel = AppContext.getInstance().getAppPref().getUserInfo();
        // The notice depends on userType in the stored user info, not on the user_type field read
        // in onAttach.
        if (userModel.userType == 1) {
            List<CharSequence> list = new ArrayList<>();
            String hint = HintStringUtil.getHintString(userModel.userRebate);
            // The same hint is wrapped three times so the marquee cycles through three identical
            // entries.
            SpannableString ss1 = new SpannableString(hint);
            SpannableString ss2 = new SpannableString(hint);
            SpannableString ss3 = new SpannableString(hint);
            list.add(ss1);
            list.add(ss2);
            list.add(ss3);
            findView(R.id.layout_notice).setVisibility(View.VISIBLE);
            marquee_texts.startWithList(list);
        } else {
            findView(R.id.layout_notice).setVisibility(View.GONE);
        }

    }

    @Override
    public void loadListData() {
        CourseModel courseModel = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {

                // If the response fails the filter or has no "list" array, setListData is not
                // called and the list stays as it was.
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    if (array != null) {
                        // For type 2 the array holds course objects directly. For every other
                        // type, each element wraps a "course" object and a "doubl" value, which is
                        // copied onto the parsed model. An element that throws JSONException is
                        // skipped, so the list can be shorter than the array.
                        if (user_type == 2) {
                            ArrayList<CourseModel> courseModels = JSONUtils.getObjectList(array, CourseModel.class);
                            setListData(courseModels);
                        } else {
                            ArrayList<CourseModel> courseModels = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    String doubl = JSONUtils.getString(jsonObject, "doubl");
                                    JSONObject courseData = JSONUtils.getJSONObject(jsonObject, "course", null);
                                    CourseModel courseModel = JSONUtils.getObject(courseData, CourseModel.class);
                                    courseModel.doubl = doubl;
                                    courseModels.add(courseModel);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            setListData(courseModels);
                        }

                    }
                }
            }
        });
        // Only type 1 passes the base fragment's page number. getReacts has no page argument.
        if (user_type == 1)
            courseModel.getCourses(kPage);
        else
            courseModel.getReacts();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new CourseViewHoler(inflateContentView(R.layout.item_course));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        // Both casts rely on the adapter holding CourseModel items and on getViewHolder always
        // creating a CourseViewHoler.
        CourseModel courseModel = (CourseModel) data;
        CourseViewHoler courseViewHoler = (CourseViewHoler) viewHolder;
        courseViewHoler.updateUI(courseModel);
    }

    @Override
    public void onItemClick(View covertView, int position, CourseModel data) {
        // The tapped model becomes the launch data that CourseDetailActivity shows and pays for.
        // Taps by other user types do nothing.
        if (user_type == 1) {
            UIHelper.startActivity(mContext, CourseDetailActivity.class, data);
        }
    }


    @Override
    public boolean onNotification(Notification notification) {
        // Returns true only for the key this fragment registered, to mark the notification as
        // handled.
        if (notification.key.equals("update_course_list")) {
            onRefresh();
            return true;
        }
        return false;
    }


}
