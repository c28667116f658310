/*
 * Loads the image named by the "url" extra into a zoomable PhotoView and closes when the picture
 * is tapped.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows the picture of the "url" extra full screen, zoomable; a tap closes it. Without a picture
 * the default avatar is shown.
 */
public class PicViewActivity extends BaseActivity {
    private PhotoView mPv_pic_view;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pic_view);
    }

    @Override
    protected void initView() {
        mPv_pic_view = (PhotoView) findViewById(R.id.pv_pic_view);
    }

    @Override
    protected void initData() {
        // dontAnimate shows the loaded image without a transition, and error puts the default
        // avatar in its place when loading fails.
        Glide.with(this).load(getIntent().getStringExtra("url")).dontAnimate()
                .error(R.mipmap.icon_default_head).into(mPv_pic_view);
    }

    @Override
    protected void setListener() {
        mPv_pic_view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap closes the viewer, while pinch and drag stay with the PhotoView for
                // zooming.
                finish();
            }
        });
    }
}
