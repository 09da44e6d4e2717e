/*
 * Shows a course list with the same user-type branching as the general course fragment, plus a
 * keyword search bar and a scrolling notice that only students see. It builds its own layout and
 * assigns the base class's refresh, list and status views from it. It registers for the
 * "update_course_list" notification so another screen can force a reload. Tapping the search icon
 * also refreshes. For students, loadListData sends the keyword field's current text with the page
 * number, so each refresh filters by whatever is typed at that moment.
 */
package com.qc.student.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.qc.student.AppContext;
import com.qc.student.HintStringUtil;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.course.CourseModel;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.SubscribeState;
import com.qc.student.enums.UserIdentify;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.JSONUtils;
import foundation.widget.editext.ClearableEditText;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.view.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.ui.ViewUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineCourseFragment extends BaseRefreshFragment<CourseModel> implements BaseRecyclerViewAdapter.OnItemClickListener<CourseModel>, NotificationListener {

    @InjectView(id = R.id.marqueeView)
    private MarqueeView marquee_texts;

    @InjectView(id = R.id.layout_search)
    private LinearLayout mLayoutSearch;

    @InjectView(id = R.id.edt_keyword)
    private ClearableEditText mEdtKeyWord;

    /**
     * Cached in onAttach and used by the load, bind and click branches; 0 until then.
     */
    private int user_type;

    /**
     * Read on each student load; an empty field sends an empty keyword.
     */
    private String getKeyword() {
        return mEdtKeyWord.getText().toString();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        user_type = AppContext.getInstance().getAppPref().getUserType();
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_course_list);
        // Populates the base class's refreshLayout, mRecyclerView and statusView from this layout,
        // so these IDs must exist in fragment_course_list.
        this.refreshLayout = ViewUtils.findViewById(view, R.id.refresh_layout);
        this.mRecyclerView = view.findViewById(R.id.recyclerview);
        this.statusView = ViewUtils.findViewById(view, R.id.multiplestatusview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("我的课程");
        _adapter.setOnItemClickListener(this);
        // The search icon is handled by this fragment's onClick, which triggers a refresh.
        findView(R.id.iv_search).setOnClickListener(this);
        // Subscribes to the key posted after a course is saved; onNotification reloads the list
        // when it arrives.
        NotificationCenter.defaultCenter.addListener("update_course_list", this);

        // Reads the user type from preferences again rather than user_type; both come from the
        // same call. Only students fetch the notice text and see the notice and search areas.
        if (AppContext.getInstance().getAppPref().getUserType() == UserIdentify.STUDENT.getCode()) {
            getDoct();
            findView(R.id.layout_notice).setVisibility(View.VISIBLE);
            mLayoutSearch.setVisibility(View.VISIBLE);
        } else {
            mLayoutSearch.setVisibility(View.GONE);
            findView(R.id.layout_notice).setVisibility(View.GONE);
        }

    }

    @Override
    public void loadListData() {
        CourseModel api = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // Parsed as in the general course list: teachers get course objects directly, and
                // others get wrappers whose "doubl" value is copied onto the nested course.
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    if (array != null) {
                        if (user_type == UserIdentify.TEACHER.getCode()) {
                            ArrayList<CourseModel> list = JSONUtils.getObjectList(array, CourseModel.class);
                            setListData(list);
                        } else {
                            ArrayList<CourseModel> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject object = array.getJSONObject(i);
                                    String doubl_id = JSONUtils.getString(object, "doubl");
                                    JSONObject course_object = JSONUtils.getJSONObject(object, "course", null);

                                    CourseModel courseModel = JSONUtils.getObject(course_object, CourseModel.class);
                                    courseModel.doubl = doubl_id;
                                    list.add(courseModel);

                                } catch (JSONException e) {
                                    // A non-object element is logged and skipped, so the list may
                                    // be shorter than the array.
                                    e.printStackTrace();
                                }
                            }

                            setListData(list);
                        }
                    }
                }
            }
        });
        // Students send the page and the current keyword; all other types call getReacts.
        if (user_type == UserIdentify.STUDENT.getCode()) {
            api.getCourses(kPage, getKeyword());
        } else {
            api.getReacts();
        }

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new CourseViewHoler(inflateContentView(R.layout.item_course));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int viewType, int postion, Object model) {
        CourseModel courseModel = (CourseModel) model;
        CourseViewHoler viewHoler = (CourseViewHoler) holder;
        // Students see the subscribe row style, other types the detail style.
        if (user_type == UserIdentify.STUDENT.getCode()) {
            viewHoler.updateUI(courseModel, SubscribeState.SUBSCRIBE);
        } else {
            viewHoler.updateUI(courseModel, SubscribeState.DETAIL);
        }
    }

    @Override
    public void onItemClick(View covertView, int postion, CourseModel item) {
        // Taps open the detail screen only for students.
        if (user_type == UserIdentify.STUDENT.getCode()) {
            UIHelper.startActivity(mContext, CourseDetailActivity.class, item, SubscribeState.SUBSCRIBE);
        }
    }

    /**
     * Fetches the notice text through UserModel.getDoct and starts the marquee with it; called
     * only for students, from onActivityCreated.
     */
    private void getDoct() {
        UserModel userModel = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // The "data" string is passed through HintStringUtil before it is displayed.
                String content = JSONUtils.getString(baseRestApi.responseData, "data");
                String str = HintStringUtil.getHintString(content);
                List<CharSequence> messages = new ArrayList<>();
                // The same text is wrapped three times, so the marquee cycles through three
                // identical entries.
                SpannableString spanString = new SpannableString(str);
                SpannableString spanString2 = new SpannableString(str);
                SpannableString spanString3 = new SpannableString(str);
                messages.add(spanString);
                messages.add(spanString2);
                messages.add(spanString3);
                marquee_texts.startWithList(messages);
            }
        });

        userModel.getDoct();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; only the search icon adds a refresh, which reloads
        // using the keyword typed at that moment.
        super.onClick(v);
        if (v.getId() == R.id.iv_search) {
            onRefresh();

        }
    }

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // Returns true only for "update_course_list", after starting a refresh; any other key is
        // reported as unhandled.
        boolean result = false;
        if (notification.key.equals("update_course_list")) {
            onRefresh();
            result = true;
        }
        return result;
    }
}
