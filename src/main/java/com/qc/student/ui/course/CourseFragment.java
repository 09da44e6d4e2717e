/*
 * Shows a refreshable list of courses whose request, parsing, row style and tap behaviour depend
 * on the user type cached from app preferences in onAttach. loadListData sends the request, and
 * its callback turns the response's "list" array into CourseModel items and passes them to
 * setListData. BindViewHolder and onItemClick then branch on the same stored user_type. All three
 * rely on onAttach having run first.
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
import com.qc.student.enums.SubscribeState;
import com.qc.student.enums.UserIdentify;
import com.qc.student.viewholder.CourseViewHoler;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.callback.ICallback1;
import foundation.helper.UIHelper;
import foundation.util.JSONUtils;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseFragment extends BaseRefreshFragment<CourseModel> implements BaseRecyclerViewAdapter.OnItemClickListener<CourseModel> {

    /**
     * User type code compared against UserIdentify codes in the load, bind and click branches; it
     * stays 0 until onAttach sets it.
     */
    private  int user_type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        user_type = AppContext.getInstance().getAppPref().getUserType();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("课程");
        // Routes row taps to onItemClick below.
        _adapter.setOnItemClickListener(this);
    }

    @Override
    public void loadListData() {
        CourseModel api = new CourseModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi baseRestApi) {
                hideLoading();
                // Only a response that passes filterError is parsed; otherwise setListData is not
                // called and the shown list is left untouched.
                if (ApiHelper.filterError(baseRestApi)) {
                    JSONArray array = JSONUtils.getJSONArray(baseRestApi.responseData, "list",null);
                    // A missing "list" key yields null through the default argument, and then
                    // nothing is set.
                    if(array != null){
                        // For teachers, each array element is itself a course object.
                        if(user_type == UserIdentify.TEACHER.getCode()){
                            ArrayList<CourseModel> list = JSONUtils.getObjectList(array,CourseModel.class);
                            setListData(list);
                        }
                        else {
                            // For other types, each element wraps a nested "course" object beside
                            // a "doubl" string, and that string is copied onto the parsed course.
                            // Example: {"doubl":"x","course":{…}} gives the course with doubl =
                            // "x".
                            ArrayList<CourseModel> list = new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                try {
                                    JSONObject object = array.getJSONObject(i);
                                    String doubl_id = JSONUtils.getString(object,"doubl");
                                    JSONObject course_object = JSONUtils.getJSONObject(object,"course",null);

                                    CourseModel courseModel  = JSONUtils.getObject(course_object,CourseModel.class);
                                    courseModel.doubl = doubl_id;
                                    list.add(courseModel);

                                } catch (JSONException e) {
                                    // An element that is not a JSON object is logged and skipped,
                                    // so the list can be shorter than the array.
                                    e.printStackTrace();
                                }
                            }

                            setListData(list);
                        }
                    }
                }
            }
        });
        // Students page with kPage and an empty keyword; every other type calls getReacts without
        // paging. A type that is neither student nor teacher is fetched this way but parsed by the
        // wrapper branch above.
        if (user_type == UserIdentify.STUDENT.getCode()) {
            api.getCourses(kPage, "");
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
        // Students get the subscribe variant of the row, everyone else the detail variant.
        if( user_type == UserIdentify.STUDENT.getCode()){
            viewHoler.updateUI(courseModel, SubscribeState.SUBSCRIBE);
        }
        else{
            viewHoler.updateUI(courseModel, SubscribeState.DETAIL);
        }
    }

    @Override
    public void onItemClick(View covertView, int postion, CourseModel item) {
        // Only students react to taps, opening CourseDetailActivity with the tapped course and the
        // SUBSCRIBE state.
        if( user_type == UserIdentify.STUDENT.getCode()){
            UIHelper.startActivity(mContext, CourseDetailActivity.class,item,SubscribeState.SUBSCRIBE);
        }
    }
}
