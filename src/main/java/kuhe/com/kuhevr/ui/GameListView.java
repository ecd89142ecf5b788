/*
 * A main-style video list whose paged query is filtered by the public label field, sent with an
 * empty-string default when label is unset.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.util.AttributeSet;

import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.utils.StringUtils;

/*
 * 游戏列表页面的View
 */
public class GameListView<RelativeObject> extends MainListView<RelativeObject> {

    public GameListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read on every page request, so a change affects the next query.
     */
    public String label;

    @Override
    protected Http getHttpRequest(int page, int pageSize) {
        return HttpUtil.videoListQuery(page,pageSize, StringUtils.getString(label,"").toString(),this);
    }
}
