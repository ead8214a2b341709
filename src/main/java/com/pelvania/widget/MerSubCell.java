/*
 * Shows up to four brand images for one page of a brand pager and posts the tapped brand's row on
 * the event bus. Binding happens in two steps. lazyBind picks the page's rows and resets the
 * images without loading anything. activeBindData then starts the image loads and marks the cell
 * active, and hasActived reports that state so callers can tell whether loading has begun.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.model.BrandPageQuery;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.utils.ImgLoader;
import com.pelvania.utils.ViewSpecialUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.adapter_mersub)
public class MerSubCell extends RelativeLayout {
    @ColorRes(R.color.glay400)
    int glay400;
    @ColorRes(R.color.clear)
    int clear;
    @ViewById
    public SimpleImageView imageView1;
    @ViewById
    public SimpleImageView imageView2;
    @ViewById
    public SimpleImageView imageView3;
    @ViewById
    public SimpleImageView imageView4;
    /**
     * Shared by all instances; only the one-argument constructor assigns it, and Update reads it.
     */
    static ImgLoader loader;
    private BrandPageQuery.Row row1 , row2 , row3 , row4;
    private boolean actived = false;

    public MerSubCell(Context context) {
        super(context);
        loader = ImgLoader.getInstance(getContext());
    }

    public MerSubCell(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MerSubCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Click(R.id.imageView1)
    public void onImage1Click() {
        // A slot with no row posts nothing, so tapping an empty image has no effect.
        if(row1 != null)
            BusProvider.getInstance().post(row1);
    }
    @Click(R.id.imageView2)
    public void onImage2Click() {
        if(row2 != null)
            BusProvider.getInstance().post(row2);
    }
    @Click(R.id.imageView3)
    public void onImage3Click() {
        if(row3 != null)
            BusProvider.getInstance().post(row3);
    }
    @Click(R.id.imageView4)
    public void onImage4Click() {
        if(row4 != null)
            BusProvider.getInstance().post(row4);
    }



    public void lazyBind(int position,BrandPageQuery brandPageQuery){
        clear(imageView1);
        clear(imageView2);
        clear(imageView3);
        clear(imageView4);
        row1 = row2 = row3 = row4 = null;
        // Each page holds four consecutive rows. Page 2 starts at index 8, so with 10 rows, slots
        // one and two get rows 8 and 9, and slots three and four stay null.
        int index = position * 4;

        if ( brandPageQuery.getRows().size() > index)
           row1 = brandPageQuery.getRows().get(index++);
        if ( brandPageQuery.getRows().size() > index)
           row2 = brandPageQuery.getRows().get(index++);
        if ( brandPageQuery.getRows().size() > index)
           row3 = brandPageQuery.getRows().get(index++);
        if ( brandPageQuery.getRows().size() > index)
           row4 = brandPageQuery.getRows().get(index++);

        // Flags each slot that has no row so its image view can show the empty state.
        imageView1.noData(row1 == null);
        imageView2.noData(row2 == null);
        imageView3.noData(row3 == null);
        imageView4.noData(row4 == null);
        // The rows have changed but no images are loaded yet, so the cell counts as inactive until
        // activeBindData runs.
        actived = false;
    }


    public void activeBindData (){
        Update(imageView1,row1);
        Update(imageView2,row2);
        Update(imageView3,row3);
        Update(imageView4,row4);
        actived = true;
    }







    public void Update(SimpleImageView img,BrandPageQuery.Row data) {
        if (data != null) {
            // The row's image path is appended to the REST host to form the full URL; a null row
            // just clears the image.
            String url = RetrofitUtils.getHOST() + data.getMerPic();
            loader.loadImgbyFb(img,url);
        } else {
            img.clear(false);
        }
    }


    public void clear(SimpleImageView img) {
        ViewSpecialUtil.optimizeView(img);
        img.clear(false);
    }

    public boolean hasActived(){
        return actived;
    }


}
