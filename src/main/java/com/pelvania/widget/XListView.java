package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;

    private TextView mHeaderText;
    private TextView mFooterText;
    private String mRefreshTime;

    // 下拉超过此距离松手即刷新
    private final float mPullDistance;
    private float mLastY = -1;
    private float mPulled = 0;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = 60 * getResources().getDisplayMetrics().density;

        // 头尾各包一层 LinearLayout，里面的 TextView 为 GONE 时不占高度
        mHeaderText = newTipText(context);
        addHeaderView(wrap(context, mHeaderText), null, false);
        mFooterText = newTipText(context);
        addFooterView(wrap(context, mFooterText), null, false);
        setPullLoadEnable(true);

        setOnScrollListener(this);
    }

    private TextView newTipText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private LinearLayout wrap(Context context, View child) {
        LinearLayout box = new LinearLayout(context);
        box.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeaderText.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setText("加载更多");
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderText.setVisibility(View.GONE);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterText.setText("加载更多");
        }
    }

    private void showHeader(String state) {
        mHeaderText.setText(mRefreshTime == null ? state : state + "\n最后更新: " + mRefreshTime);
        mHeaderText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || mPulled > 0)) {
                    mPulled = Math.max(0, mPulled + deltaY);
                    if (mPulled > 0) {
                        showHeader(mPulled > mPullDistance ? "松开刷新" : "下拉刷新");
                    } else {
                        mHeaderText.setVisibility(View.GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPulled > 0 && !mPullRefreshing) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPulled > mPullDistance) {
                        mPullRefreshing = true;
                        showHeader("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        mHeaderText.setVisibility(View.GONE);
                    }
                }
                mPulled = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部（尾部可见）且列表有数据时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading && !mPullRefreshing
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            mPullLoading = true;
            mFooterText.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
