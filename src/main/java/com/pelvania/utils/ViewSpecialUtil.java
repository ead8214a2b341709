/*
 * Resizes views once measured sizes exist. Each method registers a pre-draw listener that acts on
 * the first pass only: it reads measured sizes from the view or a reference view, writes new
 * LayoutParams, marks itself done and unregisters. The methods differ only in the size rule: add
 * to the height, copy from another view, or keep a bitmap's aspect ratio from one measured side.
 * Most of them log the resulting size under TAG.
 */
package com.pelvania.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewSpecialUtil {

	/**
	 * Tag for the Log.w size traces below.
	 */
	protected static String TAG = "ViewSpecialUtil";

	/**
	 * 为当前视图的高度增加若干像素的尺寸，add完高度后会触发draw事件
	 * 
	 * @param view
	 *            当前需要增高的视图
	 * @param deltaH
	 *            要增高的像素值
	 */
	public static void addHeightOnPreDraw(final View view, final int deltaH) {
		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean done = false; // 增高完成标志

			@Override
			public boolean onPreDraw() {
				if (!done) {// 如果没有完成增高
					// 获取当前控件的高度
					int height = view.getMeasuredHeight();
					ViewGroup.LayoutParams params = view.getLayoutParams(); // 获取LayoutParams对象
					// Width is also pinned to the measured width, replacing any match or wrap
					// rule: a measured 200x80 with deltaH 20 becomes a fixed 200x100.
					params.height = height + deltaH;// 当前控件的高度+deltaH
					params.width = view.getMeasuredWidth();
					view.setLayoutParams(params); // 需要调用该方法，尺寸调整才起作用
					done = true; // 操作完毕
					view.getViewTreeObserver().removeOnPreDrawListener(this); // 只需调整一次，移除监听
				}
				// Returning true lets this draw go ahead instead of cancelling it.
				return true;
			}
		});
	}
	
	/**
	 * 将目标视图的高度设为参考视图的高度加若干像素，设置后会触发draw事件
	 * 
	 * @param destView
	 *            需要调整高度的视图
	 * @param parent
	 *            参考高度的视图
	 * @param deltaH
	 *            额外增加的像素值
	 */
	public static void setHeightByViewOnPreDraw(final View destView,
			final View parent,
			final int deltaH) {
		ViewTreeObserver observer = destView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean done = false; // 増高完成标志

			@Override
			public boolean onPreDraw() {
				if (!done) {// 如果没有完成増高
					ViewGroup.LayoutParams params = destView.getLayoutParams(); // 获取LayoutParams对象
					// Runs on destView's pre-draw, so parent should already be measured; if
					// parent's measured height is 0, the height is just deltaH.
					params.height = parent.getMeasuredHeight() + deltaH;// 参考视图的高度+deltaH
					// If destView's measured width is 0, it falls back to WRAP_CONTENT rather than
					// fixing the width at 0.
					params.width = destView.getMeasuredWidth()==0 ? ViewGroup.LayoutParams.WRAP_CONTENT : destView.getMeasuredWidth();
					Log.w(TAG, "h:"+params.height + ",w"  +params.width);
					destView.setLayoutParams(params); // 需要调用该方法，尺寸调整才起作用
					done = true; // 操作完毕
					destView.getViewTreeObserver().removeOnPreDrawListener(this); // 只需调整一次，移除监听
				}
				return true;
			}
		});
	}
	
	
	public static void setWidth_eqby_HeightOnPreDraw(final View destView, final View parent,final int deltaH) {
		ViewTreeObserver observer = destView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean done = false; // 完成标志

			@Override
			public boolean onPreDraw() {
				if (!done) {// 如果没有完成调整
					ViewGroup.LayoutParams params = destView.getLayoutParams(); // 获取LayoutParams对象
					// destView's width becomes parent's measured height, or WRAP_CONTENT when that
					// is 0; destView's own height is left as it was.
					params.width = parent.getMeasuredHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT: parent.getMeasuredHeight();// 宽度等于参考视图的高度
					Log.w(TAG, "h:"+params.height + ",w"  +params.width);
					destView.setLayoutParams(params); // 需要调用该方法，尺寸调整才起作用
					done = true; // 操作完毕
					destView.getViewTreeObserver().removeOnPreDrawListener(this); // 只需调整一次，移除监听
				}
				return true;
			}
		});
	}
	
	
	public static void setSizeByParentViewOnPreDraw(final View destView, final View parent) {
		ViewTreeObserver observer = destView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean done = false; // 完成标志

			@Override
			public boolean onPreDraw() {
				if (!done) {// 如果没有完成调整
					ViewGroup.LayoutParams params = destView.getLayoutParams(); // 获取LayoutParams对象
					// Copies parent's measured height and width as they are, zero included, with
					// no fallback.
					params.height = parent.getMeasuredHeight();// 与参考视图同高
					params.width = parent.getMeasuredWidth();
					Log.w(TAG, "h:"+params.height + ",w"  +params.width);
					destView.setLayoutParams(params); // 需要调用该方法，尺寸调整才起作用
					done = true; // 操作完毕
					destView.getViewTreeObserver().removeOnPreDrawListener(this); // 只需调整一次，移除监听
				}
				return true;
			}
		});
	}
	/**
	 * 根据图片的尺寸等比例调整视图尺寸
	 * 根据高度按比例调整视图的宽度,实现若当前视图高度已经确定，按照图片的比例调整其宽度,add完高度后会触发draw事件
	 * 
	 * @param view
	 *            需要调整的视图
	 * @param bitmap
	 *            需要参考的图片BITMAP对象
	 */
	public static void autoFitByBmpH(final View view, final Bitmap bitmap) {
		ViewTreeObserver observer = view.getViewTreeObserver(); // 使用观察者模式，监听该视图树绘制事件
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean done = false; // 完成标志

			@Override
			public boolean onPreDraw() {
				if (!done) {// 如果没有完成调整
					// 获取当前控件的高度
					int height = view.getMeasuredHeight();
					ViewGroup.LayoutParams params = view.getLayoutParams(); // 获取LayoutParams对象
					params.height = height; 
					// Keeps the bitmap's aspect ratio from the measured height, in integer math:
					// height 120 with a 400x300 bitmap gives 120*400/300 = 160. The bitmap's
					// height must be nonzero.
					params.width = height * bitmap.getWidth()/bitmap.getHeight();
					Log.w(TAG, "h:"+params.height + ",w"  +params.width);
					view.setLayoutParams(params); // 需要调用该方法，尺寸调整才起作用
					done = true; // 操作完毕
					view.getViewTreeObserver().removeOnPreDrawListener(this); // 只需调整一次，移除监听
				}
				return true;
			}
		});
		
	}
	
	
	/**
	 * 根据图片的尺寸等比例调整视图尺寸
	 *  根据宽度按比例调整视图的高度,实现若当前视图宽度已经确定，按照图片的比例调整其高度,add完高度后会触发draw事件
	 * 
	 * @param view
	 *            需要调整的视图
	 * @param bitmap
	 *            需要参考的图片BITMAP对象
	 */
	public static void autoFitByBmpW(final View view, final Bitmap bitmap) {
		ViewTreeObserver observer = view.getViewTreeObserver(); // 使用观察者模式，监听该视图树绘制事件
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			boolean done = false; // 完成标志

			@Override
			public boolean onPreDraw() {
				if (!done) {// 如果没有完成调整
					// 获取当前控件的宽度
					int width = view.getMeasuredWidth();
					ViewGroup.LayoutParams params = view.getLayoutParams(); // 获取LayoutParams对象
					params.width= width;
					// Mirrors autoFitByBmpH from the width side: width 300 with a 400x300 bitmap
					// gives 300*300/400 = 225, truncated toward zero.
					params.height= width * bitmap.getHeight()/bitmap.getWidth();
					Log.w(TAG, "h:"+params.height + ",w"  +params.width);
					view.setLayoutParams(params); // 需要调用该方法，尺寸调整才起作用
					done = true; // 操作完毕
					view.getViewTreeObserver().removeOnPreDrawListener(this); // 只需调整一次，移除监听
				}
				return true;
			}
		});
	}
	/**
	 * 提高视图的滚动效能，在scrollviews等对象中调用效果比较好
	 * @param view
	 */
	public static void optimizeView(View view){
		// Tells the framework not to cache this view's drawing, and turns off any drawing cache
		// already enabled.
		view.setWillNotCacheDrawing(true);
		view.setDrawingCacheEnabled(false);
	}
	
}
