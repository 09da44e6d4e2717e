/*
 * Binds a teacher home header from a TeacherModel: a circular avatar loaded through
 * GlideImageLoader with a default image, then name, level text, score and pay amount.
 */
package com.qc.student.viewholder;

import android.view.View;
import android.widget.TextView;

import com.qc.student.R;
import com.qc.student.api.teacher.TeacherModel;

import foundation.imageloder.GlideImageLoader;
import foundation.util.StringUtil;
import foundation.widget.imageview.CircleImageView;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

public class TeacherViewHolder extends RecycleviewViewHolder {

    public TeacherViewHolder(View itemView) {
        super(itemView);
    }

    public void updateTeacherHomeTop(TeacherModel item) {
        CircleImageView imageView = findViewById(R.id.iv_head);
        GlideImageLoader.create(imageView).loadCircleImage(item.pic, R.mipmap.ic_head_default);

        // An empty name or payMoney becomes "", so the price view then shows the yuan sign alone.
        String teacherName="";
        if(StringUtil.isNotEmpty(item.name)){
            teacherName=item.name;
        }
        String payMoney="";
        if(StringUtil.isNotEmpty(item.payMoney)){
            payMoney=item.payMoney;
        }

        TextView mTxtTeacherName=findViewById(R.id.txt_teacher_name);//老师名字
        mTxtTeacherName.setText(teacherName);

        TextView mTxtTeacherClass=findViewById(R.id.txt_teacher_class);//老师等级
        // levelString is written without the empty check used for name and payMoney.
        mTxtTeacherClass.setText(item.levelString);

        TextView mTxtTeacherSocre=findViewById(R.id.txt_teacher_score);//老师分数
        // Concatenating with "" turns the score into a String, so setText always receives text.
        mTxtTeacherSocre.setText(item.score+"");

        TextView mTxtTeacherPrice=findViewById(R.id.txt_teacher_price);//老师工资
        mTxtTeacherPrice.setText("￥"+payMoney);

    }
}
