/*
 * Shows a list of messages of one MessageType, fetched through MessageModel and shown as rows with
 * title, content and time. getMessageFragment builds the fragment with the type as a serialized
 * argument, and onAttach reads it back. onActivityCreated then uses the type to pick the title and
 * refresh options, and loadListData uses it to pick the request and the JSON key. The base refresh
 * fragment drives loadListData, getViewHolder and BindViewHolder, and parsed results reach the
 * list through setListData.
 */
package com.qc.student.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.message.MessageModel;
import com.qc.student.enums.MessageType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.date.DateUtils;
import foundation.util.DimensUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.decoration.SpaceItemDecoration;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;
import foundation.widget.staus.StatusView;

import java.util.ArrayList;

import org.droidparts.util.ui.ViewUtils;
import org.json.JSONArray;

public class MessageFragment extends BaseRefreshFragment<MessageModel> {
    //消息类型：系统消息或系统公告
    private MessageType messageType;

    /**
     * Fills the base-class fields refreshLayout, mRecyclerView and statusView from the inflated
     * layout; onActivityCreated and onViewCreated use refreshLayout and mRecyclerView without null
     * checks.
     */
    protected View onCreateContentView() {
        View parentView = inflateContentView(R.layout.fragment_message);
        refreshLayout = (RefreshLayout) ViewUtils.findViewById(parentView, R.id.refresh_layout);
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerview);
        statusView = (StatusView) ViewUtils.findViewById(parentView, R.id.multiplestatusview);
        return parentView;
    }

    /**
     * Stores the type under the "messageType" key that onAttach reads back.
     */
    public static MessageFragment getMessageFragment(MessageType messageType) {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageType", messageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are absent when the fragment is constructed directly rather than through
        // getMessageFragment, which leaves messageType null.
        if (getArguments() != null) {
            messageType = (MessageType) getArguments().getSerializable("messageType");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a type the fragment gets a generic title and no back button.
        if (messageType == null) {
            setTitle("消息");
        } else {
            // Notices come from one request with no page number, so pull-to-refresh and load-more
            // are turned off for that type.
            if (messageType == MessageType.系统公告) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadmore(false);
            }
            setTitle(messageType == MessageType.系统公告 ? "系统公告" : "系统消息");
            showBack();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
    }

    @Override
    protected int getSpacingInPixels() {
        // Row spacing: 10 dp converted to pixels for the current screen density.
        return DimensUtils.dip2px(mContext, 10);
    }

    @Override
    public void loadListData() {
        MessageModel messageModel = new MessageModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // The loading indicator is hidden before the error check, so it also goes away
                // when a request fails.
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray jsonArray = null;
                    // The two requests put their arrays under different keys: notices under
                    // "data", user messages under "list".
                    if (messageType == MessageType.系统公告) {
                        jsonArray = JSONUtils.getJSONArray(baseRestApi.responseData, "data", null);
                    } else {
                        jsonArray = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    }

                    // If the key is missing, setListData is not called and the list shown before
                    // stays as it was.
                    if (jsonArray != null) {
                        ArrayList<MessageModel> messageModels = JSONUtils.getObjectList(jsonArray, MessageModel.class);
                        setListData(messageModels);
                    }
                }
            }
        });
        // Only user messages are paged, using the base-class page counter kPage.
        if(messageType == MessageType.系统公告) {
            messageModel.getAllNotice();
        } else {
            messageModel.getUserMessages(kPage);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int type) {
        // The row type is ignored, so every row uses item_message.
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_message));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int type, int position, Object
            model) {
        MessageModel message = (MessageModel) model;
        String content = "";
        String title = "";
        RecycleviewViewHolder viewHolder = (RecycleviewViewHolder) holder;
        // A null or empty title or content falls back to an empty string, so each text view is
        // always overwritten when a row is rebound.
        if(StringUtil.isNotEmpty(message.content)) {
            content = message.content;
        }
        if(StringUtil.isNotEmpty(message.title)){
            title = message.title;
        }
        TextView mTxtTitle = (TextView) viewHolder.findViewById(R.id.txt_message_title);
        TextView mTxtContent = (TextView) viewHolder.findViewById(R.id.txt_message_content);
        TextView mTxtMessageTime = (TextView) viewHolder.findViewById(R.id.txt_message_time);
        mTxtTitle.setText(title);
        mTxtContent.setText(content);
        // createtime is concatenated with an empty string because timestamp2Date takes it as text.
        mTxtMessageTime.setText(DateUtils.timestamp2Date(message.createtime + "", "yyyy-MM-dd HH:mm"));
    }
}
