/*
 * Fills one course row from a CourseModel in three variants chosen by the caller: updateUI with a
 * SubscribeState, updateUI with a CourseState, and updateTeacherSubscribeUI. Each variant calls
 * setCourseCommonality for the shared name, times, duration, grade, date, distance and price
 * fields. It then sets the status icon and refund block from the given state and the item's
 * numeric status fields. Views are looked up by id on each call, and optional views are
 * null-checked so one holder serves layouts that lack them. A view hidden in one branch is not
 * shown again by the other branches, so a recycled holder keeps that visibility.
 */
package com.qc.student.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.qc.student.AppContext;
import com.qc.student.R;
import com.qc.student.api.course.CourseModel;
import com.qc.student.enums.CourseState;
import com.qc.student.enums.SubscribeState;

import foundation.date.DateUtils;
import foundation.imageloder.GlideImageLoader;
import foundation.location.LocationData;
import foundation.util.StringUtil;
import foundation.widget.imageview.CircleImageView;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.Date;

public class CourseViewHoler extends RecycleviewViewHolder {

    public CourseViewHoler(View itemView) {
        super(itemView);
    }

    public void updateUI(CourseModel item, SubscribeState subscribeState) {
        // HOME hides the class name and head image, and nothing in this method makes them visible
        // again.
        if(subscribeState== SubscribeState.HOME){
            findViewById(R.id.txt_class_name).setVisibility(View.GONE);
            findViewById(R.id.iv_head).setVisibility(View.GONE);
        }
        setCourseCommonality(item);

        int isnotStatus=item.isnotStatus;//1已预约 0未预约
        int refundstate=item.refundstate;

        ImageView mIvState=findViewById(R.id.iv_reservation);
        // DETAIL hides the icon and SUBSCRIBE shows it only when isnotStatus is 1. WAIT_REFUND
        // always shows it, with the image chosen by refundstate. Any other state, null included,
        // leaves the icon as it was.
        if(subscribeState == SubscribeState.DETAIL){
            mIvState.setVisibility(View.GONE);
        }else if(subscribeState == SubscribeState.SUBSCRIBE){
            mIvState.setVisibility(isnotStatus==1?View.VISIBLE:View.GONE);
        }else if(subscribeState == SubscribeState.WAIT_REFUND){
            mIvState.setVisibility(View.VISIBLE);
            // Any refundstate other than 0 or 1, for example 2 or -1, falls through to the last
            // image.
            if(refundstate==0){//待退款
                mIvState.setImageResource(R.mipmap.ic_circle_drawback);
            }else if(refundstate==1){//已退款
                mIvState.setImageResource(R.mipmap.ic_circle_refunded);
            }else {//退款失败
                mIvState.setImageResource(R.mipmap.ic_circle_refuse);
            }
        }

    }

    public void updateUI(CourseModel item, CourseState courseState) {
        // An empty pic leaves picUrl as "", so the loader is handed an empty URL together with the
        // default head image.
        String picUrl="";
        if(!StringUtil.isEmpty(item.pic)){
            picUrl=item.pic;
        }
        LinearLayout mlayoutUserInfo=findViewById(R.id.layout_user_info);

        // HOME and MINE hide the user info block, and every other state shows it with head and
        // name. The null checks let layouts without that block pass through.
        if(courseState==CourseState.HOME||courseState==CourseState.MINE){
            if(!(mlayoutUserInfo==null)){
                mlayoutUserInfo.setVisibility(View.GONE);
            }
        }else {//我的预约界面显示用户信息
            if(!(mlayoutUserInfo==null)){
                mlayoutUserInfo.setVisibility(View.VISIBLE);

                CircleImageView iv_head= findViewById(R.id.iv_head);//头像
                GlideImageLoader.create(iv_head).loadCircleImage(picUrl,R.mipmap.ic_head_default);
                setText(R.id.txt_name,!StringUtil.isEmpty(item.username) ?item.username: "");//名字
            }
        }

        setCourseCommonality(item);

        // The refund block is hidden first, so only subscribeState 5 or 6 reveals it below.
        LinearLayout mLayoutRefund=findViewById(R.id.teacher_subscrib_time_layout);
        mLayoutRefund.setVisibility(View.GONE);
        TextView mTxtAllPrice=findViewById(R.id.teacher_subscrib_allprice);
        TextView mTxtTimeLength=findViewById(R.id.teacher_subscrib_timelength);

        // The icon is made visible before the status switch. A status other than 1, 4, 5, 6, 8 or
        // 9 keeps it visible with whatever image it already had, while 8 hides it.
        if(courseState == CourseState.MINE||courseState == CourseState.STUDENT){//预约页面状态
            ImageView mIvState=findViewById(R.id.iv_reservation);
            mIvState.setVisibility(View.VISIBLE);
            if(item.subscribeState==1){//预约中
                mIvState.setImageResource(R.mipmap.ic_reservation);
            }else if(item.subscribeState==4){//已完成
                mIvState.setImageResource(R.mipmap.ic_finish);
            }else if(item.subscribeState==5){//待退款
                mLayoutRefund.setVisibility(View.VISIBLE);
                setText(R.id.teacher_subscrib_allprice,"退款金额:￥"+item.totalPrice);
                mTxtTimeLength.setVisibility(View.GONE);
                mTxtTimeLength.setText("退款时间:"+DateUtils.timestamp2Date(item.createTime,"yyyy-MM-dd HH:mm"));
                mTxtAllPrice.setTextColor(Color.parseColor("#ffb55b"));
                mTxtTimeLength.setTextColor(Color.parseColor("#ffb55b"));
                mIvState.setImageResource(R.mipmap.ic_circle_refunding);
            }else if(item.subscribeState==6){//已退款
                setText(R.id.teacher_subscrib_allprice,"退款金额:￥"+item.totalPrice);
                mTxtTimeLength.setVisibility(View.GONE);
                mTxtTimeLength.setText("退款时间:"+DateUtils.timestamp2Date(item.createTime,"yyyy-MM-dd HH:mm"));
                mTxtAllPrice.setTextColor(Color.parseColor("#ffb55b"));
                mTxtTimeLength.setTextColor(Color.parseColor("#ffb55b"));
                mLayoutRefund.setVisibility(View.VISIBLE);
                mIvState.setImageResource(R.mipmap.ic_circle_refunded);

            }else if(item.subscribeState==8){//已取消
                mLayoutRefund.setVisibility(View.GONE);
                mIvState.setVisibility(View.GONE);

            }else if(item.subscribeState==9){//已评价
                mLayoutRefund.setVisibility(View.GONE);
                mIvState.setImageResource(R.mipmap.ic_circle_evaluated);

            }
        }
    }

    /**
     * Only MINE gets status handling here. Other states get just the shared fields and a hidden
     * refund block.
     */
    public void updateTeacherSubscribeUI(CourseModel item, CourseState courseState) {
        setCourseCommonality(item);
        LinearLayout mLayoutRefund=findViewById(R.id.teacher_subscrib_time_layout);
        mLayoutRefund.setVisibility(View.GONE);
        TextView mTxtAllPrice=findViewById(R.id.teacher_subscrib_allprice);
        TextView mTxtTimeLength=findViewById(R.id.teacher_subscrib_timelength);
        if(courseState == CourseState.MINE){//预约页面状态
            ImageView mIvState=findViewById(R.id.iv_reservation);
            mIvState.setVisibility(View.VISIBLE);
            // States 1, 4 and 8 show the transaction-amount label in green, and 5 and 6 show the
            // refund-amount label. Only 4, 5 and 6 reveal the refund block.
            if(item.subscribeState==1){//预约中
                mTxtAllPrice.setTextColor(Color.parseColor("#21ab38"));
                setText(R.id.teacher_subscrib_allprice,"交易金额:￥"+item.totalPrice);
                mTxtTimeLength.setVisibility(View.GONE);
                mIvState.setImageResource(R.mipmap.ic_reservation);
            }else if(item.subscribeState==4){//已完成
                mLayoutRefund.setVisibility(View.VISIBLE);
                mTxtAllPrice.setTextColor(Color.parseColor("#21ab38"));
                setText(R.id.teacher_subscrib_allprice,"交易金额:￥"+item.totalPrice);
                mTxtTimeLength.setVisibility(View.GONE);
                mIvState.setImageResource(R.mipmap.ic_finish);
            }else if(item.subscribeState==5){//待退款
                mLayoutRefund.setVisibility(View.VISIBLE);

                setText(R.id.teacher_subscrib_allprice,"退款金额:￥"+item.totalPrice);
                mTxtTimeLength.setText("退款时间:"+DateUtils.timestamp2Date(item.createTime,"yyyy-MM-dd HH:mm"));
                mTxtTimeLength.setVisibility(View.GONE);
                mTxtAllPrice.setTextColor(Color.parseColor("#ffb55b"));
                mTxtTimeLength.setTextColor(Color.parseColor("#ffb55b"));
                mIvState.setImageResource(R.mipmap.ic_circle_refunding);
            }else if(item.subscribeState==6){//已退款
                mLayoutRefund.setVisibility(View.VISIBLE);

                setText(R.id.teacher_subscrib_allprice,"退款金额:￥"+item.totalPrice);
                mTxtAllPrice.setTextColor(Color.parseColor("#21ab38"));
                mTxtTimeLength.setTextColor(Color.parseColor("#21ab38"));
                mIvState.setImageResource(R.mipmap.ic_circle_refunded);
                mTxtTimeLength.setVisibility(View.GONE);
                mTxtTimeLength.setText("退款时间:"+DateUtils.timestamp2Date(item.createTime,"yyyy-MM-dd HH:mm"));

            }else if(item.subscribeState==8){//已取消
                mTxtAllPrice.setTextColor(Color.parseColor("#21ab38"));
                setText(R.id.teacher_subscrib_allprice,"交易金额:￥"+item.totalPrice);
                mTxtTimeLength.setVisibility(View.GONE);
                mIvState.setVisibility(View.GONE);

            }
        }
    }



    public void setCourseCommonality(CourseModel item) {
        String className="";
        if(!StringUtil.isEmpty(item.name)){
            className=item.name;
        }
        setText(R.id.txt_class_name,className);//班级名字
        // startTime and endTime are timestamp strings, shown as hours and minutes only.
        setText(R.id.txt_start_time,DateUtils.timestamp2Date(item.startTime,"HH:mm"));//开始时间
        setText(R.id.txt_end_time,DateUtils.timestamp2Date(item.endTime,"HH:mm"));//结束时间
        //上课时长
        long timeLength=DateUtils.getDifference(new Date(Long.parseLong(item.startTime)/1000),new Date(Long.parseLong(item.endTime)/1000), 2);
        setText(R.id.txt_time_length,timeLength+"h");//上课时长

        String grade="";
        if(!StringUtil.isEmpty(item.grade)){
            grade=item.grade;
        }
        setText(R.id.txt_grade,grade);

        TextView mTxtCreateTime=findViewById(R.id.txt_create_time);//创建时间
        // The create-time, unit price, total, sale unit price and sale price views are optional,
        // so each is null-checked before writing.
        if(!(mTxtCreateTime==null)){
            setText(R.id.txt_create_time,DateUtils.timestamp2Date(item.createTime,"MM-dd"));
        }
        setText(R.id.txt_distance,calculateLineDistance(item.latitude,item.longitude));//距离

        // An empty price gives empty text, otherwise the value gets a yuan prefix, for example
        // "120" becomes "￥120".
        String unitPrice="";
        if(!StringUtil.isEmpty(item.unitPrice)){
            unitPrice="￥"+item.unitPrice;
        }
        TextView mTxtUnitPrice=findViewById(R.id.txt_unitPrice);
        if(!(mTxtUnitPrice==null)){
            setText(R.id.txt_unitPrice,unitPrice);
        }

        String totalPrice="";
        if(!StringUtil.isEmpty(item.totalPrice)){
            totalPrice="￥"+item.totalPrice;
        }
        TextView mTxtTotalPrice=findViewById(R.id.txt_totalPrice);
        if(!(mTxtTotalPrice==null)){
            setText(R.id.txt_totalPrice,totalPrice);
        }
        String saleUnitPrice="";
        if(!StringUtil.isEmpty(item.saleUnitPrice)){
            saleUnitPrice="￥"+item.saleUnitPrice;
        }
        TextView mTxtSaleUnitPrice=findViewById(R.id.txt_saleUnitPrice);
        if(!(mTxtSaleUnitPrice==null)){
            setText(R.id.txt_saleUnitPrice,saleUnitPrice);
        }

        String salePrice="";
        if(!StringUtil.isEmpty(item.salePrice)){
            salePrice="￥"+item.salePrice;
        }
        TextView mTxtSalePrice=findViewById(R.id.txt_salePrice);
        if(!(mTxtSalePrice==null)){
            setText(R.id.txt_salePrice,salePrice);
        }

    }

    /**
     * Returns a fixed message when either coordinate is exactly 0. Otherwise it measures the
     * straight-line distance in metres from the stored current location with AMapUtils.
     */
    public  String calculateLineDistance(double latitude,double longitude) {//计算距离
        String distance="未获取到老师位置";
        LocationData locationData = AppContext.getInstance().getAppPref().getCurrentLatLng();
        if(!(latitude==0||longitude==0)){
            float result= AMapUtils.calculateLineDistance(
                    new LatLng(locationData.latitude, locationData.longitude),
                    new LatLng(latitude, longitude));
            // The cast truncates to whole kilometres: 2750 m gives 2, and anything under 1000 m
            // gives 0.
            int kilometres=(int)(result/1000);
            distance=String.format("%s千米",kilometres);
        }
        return distance;
    }
}
