package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/*
 * Stand-in for ZrcListView of the zrc pull-to-refresh library (zrc.widget, not served): a plain ListView
 * with the refresh and load-more members the app calls. refresh() runs the refresh listener, as does a finger
 * dragged down far enough from the top of the list and released; once startLoadMore() has switched load-more
 * on, the load-more listener runs when the last item comes into view. The header and footer (SimpleHeader,
 * SimpleFooter) show the states as text.
 */
public class ZrcListView extends ListView {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener onRefreshStart;
    private OnStartListener onLoadMoreStart;
    private boolean refreshing;
    private boolean loadMoreOn;
    private boolean loadingMore;
    // a drag down longer than this, from the top of the list, refreshes it when released
    private final float pullDistance;
    private float pullFrom = -1;

    private final Runnable loadMore = new Runnable() {
        @Override
        public void run() {
            if (!loadMoreOn || loadingMore || refreshing || onLoadMoreStart == null) {
                return;
            }
            loadingMore = true;
            footer.setText("正在加载...");
            onLoadMoreStart.onStart();
        }
    };

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                boolean hasItems = totalCount > getHeaderViewsCount() + getFooterViewsCount();
                if (loadMoreOn && !loadingMore && hasItems && firstVisible + visibleCount >= totalCount) {
                    removeCallbacks(loadMore);
                    post(loadMore);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullFrom = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullFrom >= 0
                && ev.getY() - pullFrom > pullDistance) {
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
        addFooterView(footer, null, false);
    }

    public void setOnRefreshStartListener(OnStartListener onStart) {
        onRefreshStart = onStart;
    }

    public void setOnLoadMoreStartListener(OnStartListener onStart) {
        onLoadMoreStart = onStart;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    public void refresh() {
        if (refreshing || onRefreshStart == null) {
            return;
        }
        refreshing = true;
        header.setText("正在刷新...");
        onRefreshStart.onStart();
    }

    public void setRefreshSuccess() {
        setRefreshSuccess("刷新成功");
    }

    public void setRefreshSuccess(String msg) {
        if (refreshing) {
            refreshing = false;
            header.setText(msg);
        }
    }

    public void startLoadMore() {
        loadingMore = false;
        loadMoreOn = true;
        footer.setText("");
    }

    public void setLoadMoreSuccess() {
        loadingMore = false;
        if (loadMoreOn) {
            footer.setText("");
        }
    }

    public void stopLoadMore() {
        footer.setText(loadMoreOn ? "没有更多了" : "");
        loadingMore = false;
        loadMoreOn = false;
    }
}
