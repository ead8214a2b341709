/*
 * Shows one merchant's details taken from the launching Intent's extras: picture path, name,
 * category text, address and coordinates. onCreate binds the widgets and the map-icon click
 * handler in initView, then fills them in initData. The coordinates that initData stores in latstr
 * and lngstr are what the click handler later forwards to ActivityDaohang. A POPSELF event
 * received on the Otto bus closes the screen.
 */
package com.pelvania.activeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.R;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.ui.BusActivity;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.ImageCacheManager;
import com.pelvania.widget.TopBar2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class MerDetailActivity extends BusActivity{

    private ImageView merImagView;//商户图片
    private TextView merName_detail;//商户名
    private TextView merLevel1Name_detail;//商户信息
    private TextView merchant_detail_address;//商户地址
    /**
     * Set in initData from the "lat" and "lng" extras and passed on unchanged by the map-icon
     * click; they stay null when those extras are absent.
     */
    private String latstr,lngstr;
    private ImageView imageMapIcon;
    TopBar2 topBar;

    /**
     * Initialised in initData with the configuration from ImageCacheManager, although the merchant
     * picture itself is loaded through Picasso.
     */
    protected ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merdetail);
        initView();
        // An exception from initData is only printed, so the screen still opens with whatever
        // initView and initData had already set.
        try{
            initData();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    //初始化控件
    private void initView(){
        //实例化控件
        merImagView = (ImageView)findViewById(R.id.merchantImageView_detail);
        merName_detail = (TextView)findViewById(R.id.merName_detail);
        merLevel1Name_detail = (TextView)findViewById(R.id.merLevel1Name_detail);
        merchant_detail_address = (TextView)findViewById(R.id.merchant_detail_address);
        topBar = (TopBar2) findViewById(R.id.topBar);
        topBar.setText("", "商户详情","");
        imageMapIcon = (ImageView)findViewById(R.id.map_icon);
        imageMapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf makes a missing coordinate log as "null" instead of throwing.
                Log.i("select===",String.valueOf(latstr));
                Log.i("select===",String.valueOf(lngstr));
                // Forwards the coordinate strings under the same "lat" and "lng" keys they arrived
                // with.
                Intent i = new Intent(MerDetailActivity.this, ActivityDaohang.class);
                i.putExtra("lat", latstr);
                i.putExtra("lng", lngstr);
                startActivity(i);
            }
        });
    }

    //初始化数据

    private void initData(){
        final ImageLoaderConfiguration config = ImageCacheManager.getImageConfig(this);
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        Intent intent = getIntent();
        String mobilePicUrl = intent.getStringExtra("mobilePicUrl");//商户图片地址
        String merName = intent.getStringExtra("merName");//商户名
        String merLevel1Name = intent.getStringExtra("merLevel1Name");
        String address = intent.getStringExtra("address");//商户地址
        latstr = intent.getStringExtra("lat");
        lngstr = intent.getStringExtra("lng");
        //加载图片
        if(mobilePicUrl != null && mobilePicUrl.trim().length() > 0){
            //有图片地址的读取地址
         String url = "https://app.example" + mobilePicUrl;
            // The relative picture path from the extra is appended to a fixed host, and Picasso
            // loads the full URL into the merchant image view.
            Picasso.with(AndroidKit.getContext()).load(url).into(merImagView);
        }else{

            // A missing or whitespace-only path clears the image view, so no drawable is left in
            // it.
            merImagView.setImageDrawable(null);
        }

        // A missing extra is passed as null, and TextView shows null as empty text.
        merName_detail.setText(merName);//设置商户名
        merLevel1Name_detail.setText(merLevel1Name);//设置商户信息
        merchant_detail_address.setText(address);//设置商户详细地址
    }
    public void showToast(String message){
        Toast toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Only POPSELF is handled; events with any other id are ignored.
     */
    @Subscribe
    public void OnEvent(Event event) {
        if (EventEnum.POPSELF == event.id) {
            finish();
        }
    }
}
