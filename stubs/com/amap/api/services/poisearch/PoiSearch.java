// Stands in for AMap search SDK's com.amap.api.services.poisearch.PoiSearch (a search server):
// every search succeeds (code 1000) with no results, reported on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private int pageSize = 20, pageNum = 1;

        /**
         * Keyword, type and city are dropped here, as are the page settings, because this stub
         * never sends a search.
         */
        public Query(String keyword, String type, String city) {}

        public int getPageSize() { return pageSize; }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }

        public int getPageNum() { return pageNum; }

        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {}

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        OnPoiSearchListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onPoiSearched(new PoiResult(new ArrayList<>()), 1000));
    }
}
