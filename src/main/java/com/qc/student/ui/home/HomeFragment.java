/*
 * Shows a searchable, paged list of teachers, with an advert banner and a scrolling notice line
 * above it. The base refresh fragment drives paging through loadListData. That method sends the
 * current page and the keyword typed in the search box, then passes the parsed rows back through
 * setListData, and each load also asks the banner fragment for a new banner. Notices are fetched
 * once, when the activity is created. The search icon and the keyboard search key both trigger
 * onRefresh, and tapping a row opens that teacher's home screen with the row's model.
 */
package com.qc.student.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.adv.AdvModel;
import com.qc.student.api.message.MessageModel;
import com.qc.student.api.teacher.TeacherModel;
import com.qc.student.enums.MessageType;
import com.qc.student.ui.home.adv.AdvFragment;
import com.qc.student.ui.message.MessageTeacherActivity;
import com.qc.student.viewholder.TeacherViewHolder;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.util.JSONUtils;
import foundation.widget.view.MarqueeView;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.ui.ViewUtils;
import org.json.JSONArray;

public class HomeFragment extends BaseRefreshFragment<TeacherModel> {
    @InjectView(id = R.id.edt_keyword)
    private EditText mEdtKeyWord;
    @InjectView(id = R.id.marqueeView)
    private MarqueeView marquee_texts;
    private ArrayList<AdvModel> adv_list;
    /**
     * Null until onActivityCreated runs, which is why loadListData checks it before asking for a
     * new banner.
     */
    private AdvFragment advFragment;

    /**
     * The text is passed as typed, with no trimming, so an empty box sends an empty keyword and
     * surrounding spaces reach the request.
     */
    private String getKeyword() {
        return mEdtKeyWord.getText().toString();
    }

    @Override
    protected View onCreateContentView() {
        // Besides inflating the layout, this fills the base class's refreshLayout, mRecyclerView
        // and statusView fields, so fragment_home must contain these three ids.
        View view = inflateContentView(R.layout.fragment_home);
        refreshLayout = ViewUtils.findViewById(view, R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        statusView = ViewUtils.findViewById(view, R.id.multiplestatusview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        advFragment = AdvFragment.getInstance(null);
        // The search icon and the notice bar both route to this fragment's onClick, which tells
        // them apart by view id.
        findView(R.id.iv_search).setOnClickListener(this);
        findView(R.id.layout_notice).setOnClickListener(this);
        replaceFragment(R.id.adv_fragment_content, advFragment);
        getAllNotice();
        setSearchKeyListener();
    }

    @Override
    public void loadListData() {
        TeacherModel teacherModel = new TeacherModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // Loading and refresh state are cleared whether or not the request succeeded. Rows
                // are applied only if ApiHelper.filterError accepts the response and a "list"
                // array is present; otherwise setListData is not called and the shown list stays
                // as it was.
                hideLoading();
                resetState();
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray jsonArray = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    if (jsonArray != null) {
                        ArrayList<TeacherModel> teacherModels = JSONUtils.getObjectList(jsonArray, TeacherModel.class);
                        setListData(teacherModels);
                    }
                }
            }
        });
        // The keyword goes with every page request, so later pages are filtered the same way as
        // the first.
        teacherModel.getTeacherList(kPage, getKeyword());
        if (advFragment != null) {
            advFragment.getBanner();
        }
    }

    @Override
    protected View emptyView() {
        return inflateContentView(R.layout.no_course);
    }

    private void getAllNotice() {
        MessageModel messageModel = new MessageModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // The marquee is filled only when the response passes filterError and carries a
                // "data" array; on failure it is left untouched, and nothing here reloads it on
                // refresh.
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
        // Every row uses the same layout, so viewType is ignored.
        return new TeacherViewHolder(inflateContentView(R.layout.item_teacher_layout));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        TeacherViewHolder teacherViewHolder = (TeacherViewHolder) viewHolder;
        final TeacherModel teacherModel = (TeacherModel) data;
        teacherViewHolder.updateTeacherHomeTop(teacherModel);
        // The listener captures this row's model, so a recycled holder gets a new listener on each
        // bind and opens the teacher it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.startActivity(mContext, TeacherHomeActivity.class, teacherModel);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; the search icon then refreshes with the current
        // keyword, and the notice bar opens the message screen with the announcement type
        // constant.
        super.onClick(v);
        if (v.getId() == R.id.iv_search) {
            onRefresh();
        } else if (v.getId() == R.id.layout_notice) {
            UIHelper.startActivity(mContext, MessageTeacherActivity.class, MessageType.系统公告);

        }
    }

    /**
     * 键盘搜索键触发刷新
     */
    private void setSearchKeyListener() {
        mEdtKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions, such as
                // done or next, leaves them to the system's normal handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
    }

}
