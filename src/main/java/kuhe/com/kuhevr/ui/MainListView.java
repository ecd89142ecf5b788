/*
 * Home-screen video list that requests pages through the inherited getHttpRequest, four items per
 * page. A successful video-list response is parsed into VideoListData and passed to validateData,
 * with a toast when the page is empty. A response that is not successful shows the server message
 * instead.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.common.VideoListData;
import kuhe.com.kuhevr.parse.adapter.MainListViewAdapter;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.ToastUtils;

/*
 * 主页列表
 */
public class MainListView<RelativeObject> extends AppListView<GBaseData<String>, RelativeObject> implements HttpListenerInf<String> {

    public MainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Http<String> http;
    @Override
    protected GBaseHolderAdapter<GBaseData<String>, GBaseHolderAdapter.BaseHolder, Context> prepareAdapter() {
        return new MainListViewAdapter(getContext(), null, R.layout.list_item_main);
    }

    @Override
    protected void prepareViews(View view) {
        super.prepareViews(view);
        // Applied after super.prepareViews, so four rows per page overrides any default.
        setPageSize(4);
        setOnRefreshListener(this);
    }

    @Override
    public void onSuccess(Request<String> channel)
    {
        // Only video-list responses are handled, and super.onSuccess is not called, so
        // AppListView's logging is skipped.
        if(channel.getRId() == R.string.url_video_list_query) {
            if(channel.getDataSuccess()) {
                VideoListData result = new VideoListData(JSONUtils.toMap(channel.getDataBodyResult()));
                validateData(result);
                // Any empty page, including the first, shows this toast after validateData runs.
                if(result.getList().size() <= 0) {
                    ToastUtils.show(getContext(),"暂无更多");
                }
            } else {
                ToastUtils.show(getContext(),channel.getDataMessage());
            }
        }
    }

}
