package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

/*
 * Stand-in for FinalBitmap of the afinal library (net.tsz.afinal, not served): hands each image load on to
 * Picasso 2.5.2 (served, used by the app already). The loading and fail images and the display size go to
 * Picasso; the thread, cache path and cache size settings are taken and not used (Picasso keeps its own).
 * As in afinal, an ImageView gets the image as its content, any other view as its background, unless a
 * Displayer is configured.
 */
public class FinalBitmap {

    private final Context context;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    private final Map<View, ViewTarget> targets = new WeakHashMap<View, ViewTarget>();
    private Displayer displayer;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void configBitmapLoadThreadSize(int size) {
    }

    public void configDiskCachePath(String path) {
    }

    public void configMemoryCacheSize(int size) {
    }

    public void configDiskCacheSize(int size) {
    }

    public void configBitmapMaxWidth(int width) {
        config.bitmapMaxWidth = width;
    }

    public void configBitmapMaxHeight(int height) {
        config.bitmapMaxHeight = height;
    }

    public void configLoadingImage(int resId) {
        config.loadingImage = resId;
    }

    public void configLoadfailImage(int resId) {
        config.loadfailImage = resId;
    }

    public void configDisplayer(Displayer displayer) {
        this.displayer = displayer;
    }

    public void display(View view, String url) {
        load(view, Picasso.with(context).load(url));
    }

    public void display(View view, String url, int width, int height) {
        load(view, Picasso.with(context).load(url).resize(width, height));
    }

    private void load(View view, RequestCreator request) {
        if (config.loadingImage != 0) {
            request.placeholder(config.loadingImage);
        }
        if (config.loadfailImage != 0) {
            request.error(config.loadfailImage);
        }
        // one target a view, so that a new load cancels the view's previous one
        ViewTarget target = targets.get(view);
        if (target == null) {
            target = new ViewTarget(view);
            targets.put(view, target);
        }
        request.into(target);
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private final class ViewTarget implements Target {
        private final WeakReference<View> view;

        ViewTarget(View view) {
            this.view = new WeakReference<View>(view);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            View v = view.get();
            if (v == null) {
                return;
            }
            if (displayer != null) {
                displayer.loadCompletedisplay(v, bitmap, config);
            } else {
                show(v, new BitmapDrawable(v.getResources(), bitmap));
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            View v = view.get();
            if (v == null) {
                return;
            }
            if (displayer != null) {
                Bitmap failBitmap = errorDrawable instanceof BitmapDrawable
                        ? ((BitmapDrawable) errorDrawable).getBitmap() : null;
                displayer.loadFailDisplay(v, failBitmap);
            } else if (errorDrawable != null) {
                show(v, errorDrawable);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            View v = view.get();
            if (v != null && placeHolderDrawable != null) {
                show(v, placeHolderDrawable);
            }
        }
    }
}
