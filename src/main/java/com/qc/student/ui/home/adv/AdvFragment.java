/*
 * Shows a paged, auto-turning image banner of ads. The pages come from a list passed in through
 * getInstance or, if none was passed, from a server request. onAttach reads the arguments back, so
 * advs is set before onActivityCreated picks which source to use. Both paths end in initAdv, which
 * binds each ad to an AdvViewHolder that loads its image and opens its link on tap. Turning starts
 * in onResume and stops in onStop.
 */
package com.qc.student.ui.home.adv;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.qc.student.R;
import com.qc.student.api.ApiHelper;
import com.qc.student.api.BaseRestApi;
import com.qc.student.api.adv.AdvModel;

import foundation.base.activity.SimpleWebviewActivity;
import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.imageloder.GlideImageLoader;
import foundation.imageloder.progress.CircleProgressView;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.convenientbanner.CBViewHolderCreator;
import foundation.widget.convenientbanner.ConvenientBanner;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;
import org.json.JSONArray;

public class AdvFragment extends BaseFragment {

    /**
     * Null unless getInstance supplied a list; onActivityCreated uses that null to decide to fetch
     * banners from the server instead.
     */
    private ArrayList<AdvModel> advs;
    private int type;

    @InjectView(id = R.id.convenientBanner)
    protected ConvenientBanner convenientBanner;

    public static AdvFragment getInstance(ArrayList<AdvModel> advs) {
        AdvFragment advFragment = new AdvFragment();
        Bundle bundle = new Bundle();
        // Stored under the same "advs" key that onAttach reads back, so a fragment rebuilt by the
        // system gets the list again from its arguments.
        bundle.putSerializable("advs",advs);
        advFragment.setArguments(bundle);
        return advFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getArguments() != null){
            advs = (ArrayList<AdvModel>) getArguments().getSerializable("advs");
        }
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.fragment_adv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A passed-in list, even an empty one, skips the network request entirely.
        if(advs != null){
            initAdv(advs);
        }else{
            getBanner();
        }
    }
    public void getBanner() {
        AdvModel advModel = new AdvModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi restApi) {
                if (ApiHelper.filterError(restApi)){
                    // The pages come from the response's "data" array, each element parsed into an
                    // AdvModel before being handed to initAdv.
                    JSONArray jsonArray = JSONUtils.getJSONArray(restApi.responseData, "data", null);
                    ArrayList<AdvModel> advModels = JSONUtils.getObjectList(jsonArray, AdvModel.class);
                    initAdv(advModels);
                }
            }
        });
        advModel.getAllBanners();
    }

    private void initAdv(ArrayList<AdvModel> advs) {
        // The creator builds one AdvViewHolder for each page the banner needs; the two drawables
        // are the indicator dots for the other pages and the current page.
        convenientBanner.setPages(new CBViewHolderCreator<AdvViewHolder>() {
            @Override
            public AdvViewHolder createHolder() {
                return new AdvViewHolder();
            }
        }, advs).setPageIndicator(new int[]{R.drawable.point_gray, R.drawable.point_white}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Looping is on only when there is more than one ad, for example three ads loop back to
        // the first, while a single ad stays still.
        convenientBanner.setCanLoop(advs.size()>1);
    }

    class AdvViewHolder implements foundation.widget.convenientbanner.Holder<AdvModel> {
        private CircleProgressView circleProgressView;
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            View view = inflateContentView(R.layout.adv_image);
            imageView = view.findViewById(R.id.glide_image);
            circleProgressView = view.findViewById(R.id.progressView);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvModel data) {
            // The mipmap passed here is the image used in place of the ad image by
            // GlideImageLoader.
            GlideImageLoader.create(imageView).loadImage(data.imgUrl, R.mipmap.student_home_bg_banner_normal);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads with an empty url do nothing on tap; otherwise the link opens in a web
                    // view titled with the ad's title.
                    if(StringUtil.isNotEmpty(data.url)){
                        SimpleWebviewActivity.showWebview(mContext,data.url,data.title);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Turning restarts every time the fragment resumes, advancing a page every 3000 ms.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(3000);
    }

    // 停止自动翻页
    @Override
    public void onStop() {
        super.onStop();
        // Paired with startTurning in onResume, so the banner does not keep paging while the
        // screen is stopped.
        convenientBanner.stopTurning();
    }
}
