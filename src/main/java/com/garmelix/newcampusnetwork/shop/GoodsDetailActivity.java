/*
 * Opens the shop's details layout under a toolbar whose back icon closes the page; it extends
 * AppCompatActivity directly, so it gets none of BaseActivity's hooks or its activity-list
 * registration.
 */
package com.garmelix.newcampusnetwork.shop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmelix.newcampusnetwork.R;

/**
 * The shop's details page (name, hours, address, notice); started without extras.
 */
public class GoodsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_goods_detail);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish alone returns to whichever page started this one.
                finish();
            }
        });
    }
}
