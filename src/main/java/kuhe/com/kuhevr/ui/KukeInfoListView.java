/*
 * Lists the videos tied to the relative KukeInfoFragment's data, four per page. After each
 * successful page, it passes the fragment the total record count through updateVideoCount.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.common.VideoData;
import kuhe.com.kuhevr.data.common.VideoListData;
import kuhe.com.kuhevr.fragments.KukeInfoFragment;
import kuhe.com.kuhevr.parse.adapter.KukeInfoListViewAdapter;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.ToastUtils;

public class KukeInfoListView extends AppListView<VideoData, KukeInfoFragment> {

    public KukeInfoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KukeInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GBaseHolderAdapter<VideoData, GBaseHolderAdapter.BaseHolder, Context> prepareAdapter() {
        return new KukeInfoListViewAdapter(getContext(), null, R.layout.list_item_kuke_info);
    }

    @Override
    protected void prepareViews(View view) {
        super.prepareViews(view);
        // Four videos per page; setOnRefreshListener repeats the registration AppListView already
        // made.
        setPageSize(4);
        setOnRefreshListener(this);
    }

    @Override
    protected Http getHttpRequest(int page, int pageSize) {
        // Without a relative, no request is built and null is returned; the relative's data id is
        // passed as one of the query's positional arguments.
        if(getRelative() != null)
            return HttpUtil.videoListQuery(page,pageSize,"","","","","","","","","1","",getRelative().getData().getId()+"","","",this);
        return null;
    }

    @Override
    public void onSuccess(Request<String> channel)
    {
        // This override does not call super.onSuccess, so AppListView's logging is skipped, and
        // responses to other requests are ignored.
        if(channel.getRId() == R.string.url_video_list_query) {
            if(channel.getDataSuccess()) {
                VideoListData result = new VideoListData(JSONUtils.toMap(channel.getDataBodyResult()));
                validateData(result);
                // The record count is sent to the fragment as a string after the page has been
                // validated.
                getRelative().updateVideoCount(result.getRecordCount()+"");
            } else {
                ToastUtils.show(getContext(),channel.getDataMessage());
            }
        }
    }
}
