/*
 * Refreshable list fragment that takes a TeacherCashState through its arguments. It loads a "list"
 * array of UserModel objects from a getUserInfo request and hands it to the base list. Rows
 * inflate teacher_subscrib_item.
 */
package com.qc.student.ui.mine.withdraw;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qc.student.R;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.user.UserModel;
import com.qc.student.enums.TeacherCashState;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.util.JSONUtils;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;

public class TeacherWithSubscrib extends BaseRefreshFragment<UserModel> {
    private TeacherCashState cashState;
    /**
     * The state is stored under the key "withdrawType", the same key onAttach reads back.
     */
    public static TeacherWithSubscrib newInstance(TeacherCashState cashState) {
        TeacherWithSubscrib fragment = new TeacherWithSubscrib();
        Bundle bundle = new Bundle();
        bundle.putSerializable("withdrawType", cashState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addDefaultItemDecoration();
    }


    @Override
    protected boolean showDivider() {
        return true;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Bundle bundle = getArguments();

        if (bundle != null) {
            cashState = (TeacherCashState) bundle.getSerializable("withdrawType");
        }
    }


    @Override
    public void loadListData() {
        UserModel userModelApi = new UserModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                // The response is not passed through ApiHelper.filterError; a missing "list" array
                // leaves the current list data unchanged.
                JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                if (array != null) {
                    ArrayList<UserModel> userModels = JSONUtils.getObjectList(array, UserModel.class);
                    setListData(userModels);
                }
            }
        });
        // The request does not pass cashState, so every instance loads the same data.
        userModelApi.getUserInfo();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        // Each row is a RecycleviewViewHolder around a freshly inflated teacher_subscrib_item
        // layout.
        return new RecycleviewViewHolder(inflateContentView(R.layout.teacher_subscrib_item));

    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        RecycleviewViewHolder holder = (RecycleviewViewHolder) viewHolder;

        UserModel model = (UserModel) data;
    }
}
