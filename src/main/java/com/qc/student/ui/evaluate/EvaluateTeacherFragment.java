/*
 * Shows a paged list of evaluations for one user id, with rows laid out by item_teacher_evluate.
 * getEvaluateTeacherFragment stores the id in the arguments, and onAttach reads it into userId.
 * loadListData then sends userId with kPage to EvluateModle.getOtherassess and turns the reply's
 * "list" array into rows that BindViewHolder fills. The view, spacing and empty-view hooks match
 * the student list.
 */
package com.qc.student.ui.evaluate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.evluate.EvluateModle;
import com.qc.student.api.user.UserModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.date.DateUtils;
import foundation.imageloder.GlideImageLoader;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.StarBarView;
import foundation.widget.imageview.CircleImageView;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;
import foundation.widget.staus.StatusView;

import java.util.ArrayList;

import org.droidparts.util.ui.ViewUtils;
import org.json.JSONArray;

public class EvaluateTeacherFragment extends BaseRefreshFragment<EvluateModle> {

    private EvluateModle evluateModle;
    private int userId;

    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.fragment_evaluate);
        refreshLayout = (RefreshLayout) ViewUtils.findViewById(v, R.id.refresh_layout);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        statusView = (StatusView) ViewUtils.findViewById(v, R.id.multiplestatusview);
        return v;
    }

    /**
     * Use this factory instead of the constructor when a specific user id should be listed. The id
     * travels in the arguments Bundle under "userId" and is read back in onAttach.
     */
    public static EvaluateTeacherFragment getEvaluateTeacherFragment(int userId){
        EvaluateTeacherFragment evaluateTeacherFragment= new EvaluateTeacherFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("userId",userId);
        evaluateTeacherFragment.setArguments(bundle);
        return evaluateTeacherFragment;
    }

    @Override
    protected int getSpacingInPixels() {
        return 0;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored user info supplies the fallback id, and it is read even when no arguments
        // exist.
        UserModel userModel=AppContext.getInstance().getAppPref().getUserInfo();
        // The stored id is used only when arguments exist but lack "userId". With no arguments at
        // all, as when created with new, userId stays 0.
        if(getArguments()!=null) {
            userId = getArguments().getInt("userId",userModel.id);
        }
    }

    @Override
    public void loadListData() {
        // Same pattern as the student list: a fresh request object per page, with parsing only
        // after ApiHelper.filterError accepts the reply and a non-null "list" array.
        evluateModle = new EvluateModle(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                if (ApiHelper.filterError(baseRestApi)) {
                    //判断返回数据
                    JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "list", null);
                    //不为空则填充
                    if (array != null) {
                        ArrayList<EvluateModle>  evluateModles= JSONUtils.getObjectList(array, EvluateModle.class); // 返回的集合在这里添加
                        setListData(evluateModles);
                    }
                }
            }
        });
        // Sends the id resolved in onAttach. kPage picks the page.
        evluateModle.getOtherassess(userId, kPage);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_teacher_evluate));
    }

    @Override
    protected View emptyView() {
        return inflateContentView(R.layout.no_evaluate);
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position, Object data) {
        RecycleviewViewHolder recycleviewViewHolder = (RecycleviewViewHolder) holder;
        // A local variable, so binding rows leaves the field used by loadListData untouched.
        EvluateModle evluateModle= (EvluateModle) data;
        CircleImageView iv_teacher_head = (CircleImageView) recycleviewViewHolder.findViewById(R.id.iv_teacher_head);
        TextView txt_teacher_user_name = (TextView) recycleviewViewHolder.findViewById(R.id.txt_teacher_user_name);

        TextView teachertxt_time = (TextView) recycleviewViewHolder.findViewById(R.id.teachertxt_time);

        TextView txt_teacher_evaluate_content = (TextView) recycleviewViewHolder.findViewById(R.id.txt_teacher_evaluate_content);

        StarBarView teacher_starbar = (StarBarView) recycleviewViewHolder.findViewById(R.id.teacher_starbar);

        // Display only; taps do not change the rating.
        teacher_starbar.setClickable(false);


        String user_name = "";
        String evluate_content = "";

        // Defaults to "0" so Float.parseFloat always gets a string; a non-numeric star from the
        // server throws NumberFormatException.
        String star= "0";
        // Nothing is bound when data is null. Empty name and content fall back to blanks, so
        // recycled rows show no stale text.
        if (null != evluateModle) {

            //用户名称
            if (StringUtil.isNotEmpty(evluateModle.name  )) {

                user_name = evluateModle.name;
            }
            //评论内容
            if (StringUtil.isNotEmpty(evluateModle.content)) {

                evluate_content = evluateModle.content;

            }
            //评论星星
            if (StringUtil.isNotEmpty(evluateModle.star)) {

                star = evluateModle.star;

            }

            teacher_starbar.setStarRating(Float.parseFloat(star));
            txt_teacher_user_name.setText(user_name);
            txt_teacher_evaluate_content.setText(evluate_content);

            // The raw assestime is formatted by DateUtils.getTime.
            teachertxt_time.setText(DateUtils.getTime(evluateModle.assestime));

            // img is passed as is, without the empty-string substitution of the student list, with
            // ic_head_default as the fallback image.
            GlideImageLoader.create(iv_teacher_head).loadCircleImage(evluateModle.img, R.mipmap.ic_head_default);

        }
    }
}
