/*
 * Shows a paged list of evaluations in the student layout. The overrides fill the hooks of
 * BaseRefreshFragment: the content view, the row spacing, the empty view, page loading, and view
 * holder creation and binding. loadListData asks EvluateModle.getOtherassess for page kPage with
 * user id 0 and turns the reply's "list" array into EvluateModle rows. BindViewHolder copies each
 * row's name, level text, content, star rating, time and avatar into item_student_evluate.
 */
package com.qc.student.ui.evaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.evluate.EvluateModle;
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

public class EvaluateStudentFragment extends BaseRefreshFragment<EvluateModle>  {

    private EvluateModle evluateModle;




    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.fragment_evaluate);
        // Assigns the inherited fields refreshLayout, mRecyclerView and statusView from this
        // layout instead of declaring new ones.
        refreshLayout = (RefreshLayout) ViewUtils.findViewById(v, R.id.refresh_layout);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        statusView = (StatusView) ViewUtils.findViewById(v, R.id.multiplestatusview);
        return v;
    }


    @Override
    protected int getSpacingInPixels() {
        // Zero spacing, so rows sit with no gap between them.
        return 0;
    }


    @Override
    protected View emptyView() {
        return inflateContentView(R.layout.no_evaluate);
    }

    @Override
    public void loadListData() {
        // Each load builds a new EvluateModle that serves only as the request object for this
        // page. BindViewHolder later reassigns the same field to row data, so the field holds only
        // the latest object used.
        evluateModle = new EvluateModle(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                // The reply is parsed only when it passes ApiHelper.filterError. When it fails, or
                // the "list" lookup yields null, setListData is not called and only the loading
                // indicator is hidden.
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
        // Passes 0 as the user id, whereas the teacher list passes its own userId. kPage selects
        // the page.
        evluateModle.getOtherassess(0, kPage);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_student_evluate));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position, Object data) {
        RecycleviewViewHolder recycleviewViewHolder = (RecycleviewViewHolder) holder;
        evluateModle = (EvluateModle) data;
        CircleImageView iv_student_head = (CircleImageView) recycleviewViewHolder.findViewById(R.id.iv_student_head);
        TextView txt_student_user_name = (TextView) recycleviewViewHolder.findViewById(R.id.txt_student_user_name);
        TextView txt_student_user_dengji = (TextView) recycleviewViewHolder.findViewById(R.id.txt_student_user_dengji);
        TextView txt_student_time = (TextView) recycleviewViewHolder.findViewById(R.id.txt_student_time);

        TextView txt_evaluate_student_content = (TextView) recycleviewViewHolder.findViewById(R.id.txt_evaluate_student_content);
        StarBarView student_starbar = (StarBarView) recycleviewViewHolder.findViewById(R.id.student_starbar);
        // Made unclickable so the star bar only displays the rating.
        student_starbar.setClickable(false);
        // Empty fields fall back to these blanks, so a recycled row does not keep text from its
        // previous item.
        String imgurl = "";
        String user_name = "";
        String user_dengji = "";
        String evluate_content = "";

        // Nothing is bound when data is null. An empty star becomes "0", and "4.5" gives 4.5f. A
        // non-numeric star makes Float.parseFloat throw NumberFormatException.
        if (evluateModle != null) {

            if (StringUtil.isNotEmpty(evluateModle.name)) {

                user_name = evluateModle.name;

            }
            //评论内容
            if (StringUtil.isNotEmpty(evluateModle.content)) {

                evluate_content = evluateModle.content;

            }
            //段位
            if (StringUtil.isNotEmpty(evluateModle.levelString)) {

                user_dengji = evluateModle.levelString;

            }


            //评论星星
            student_starbar.setStarRating(Float.parseFloat(StringUtil.isNotEmpty(evluateModle.star) ? evluateModle.star : "0"));
           txt_student_user_name.setText(user_name);
            txt_evaluate_student_content.setText(evluate_content);
            txt_student_user_dengji.setText(user_dengji);
            // The raw assestime is formatted by DateUtils.getTime.
            txt_student_time.setText(DateUtils.getTime(evluateModle.assestime));
            if (StringUtil.isNotEmpty(evluateModle.img)) {
                imgurl = evluateModle.img;
            }

            // ic_head_default is given as the fallback image, which covers rows with no img.
            GlideImageLoader.create(iv_student_head).loadCircleImage(imgurl, R.mipmap.ic_head_default);

        }
    }

}
