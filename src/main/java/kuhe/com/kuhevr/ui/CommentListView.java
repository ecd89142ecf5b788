/*
 * Lists the comments of one video. The relative fragment's data supplies the video id for each
 * paged comment query, and a successful response is parsed into CommentListData and handed to
 * validateData. Failed responses are only toasted and logged by AppListView.onSuccess.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.common.CommentListData;
import kuhe.com.kuhevr.fragments.AppBaseFragment;
import kuhe.com.kuhevr.parse.adapter.CommentListViewAdapter;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;

public class CommentListView extends AppListView<GBaseData<String>, AppBaseFragment> {

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GBaseHolderAdapter<GBaseData<String>, GBaseHolderAdapter.BaseHolder, Context> prepareAdapter() {
        // The adapter is created with no initial data list and the comment row layout.
        GBaseHolderAdapter adapter = new CommentListViewAdapter(getContext(), null, R.layout.list_item_my_comment);
        return adapter;
    }

    @Override
    protected void prepareViews(View view) {
        super.prepareViews(view);
        // Set after super.prepareViews so ten comments per page applies to every paged query.
        setPageSize(10);
    }

    @Override
    protected Http getHttpRequest(int page, int pageSize) {
        Http http = null;
        // The video id comes from the relative's data; without a relative or its data, the base
        // class's request is used instead.
        if (getRelative() != null && getRelative().getData() != null) {
            GBaseData data = ((GBaseData)getRelative().getData());
            http = HttpUtil.videoCommentListQuery(page,pageSize,data.getId()+"",this);
        } else {
            http = super.getHttpRequest(page, pageSize);
        }
        return http;
    }

    @Override
    public void onSuccess(Request<String> channel) {
        super.onSuccess(channel);

        // super.onSuccess has already reported a failure, so only successful bodies are parsed
        // here.
        if (channel.getDataSuccess()) {
            CommentListData result = new CommentListData(channel.getDataBodyResult());
            validateData(result);
        }
    }
}
