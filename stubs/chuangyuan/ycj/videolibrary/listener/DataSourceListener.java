// Stand-in for yjPlay's chuangyuan.ycj.videolibrary.listener.DataSourceListener: supplies the ExoPlayer data sources.
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.upstream.DataSource;

public interface DataSourceListener {
    DataSource.Factory getDataSourceFactory();
}
