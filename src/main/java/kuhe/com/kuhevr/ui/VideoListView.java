/*
 * Builds the page request for a list that filters videos by its label, passing the label as the
 * keyword of the video list query.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.util.AttributeSet;

import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.utils.StringUtils;

public class VideoListView<RelativeObject> extends MainListView<RelativeObject> {
	/**
	 * This is the search keyword sent with each page request. It is read on every request, so
	 * setting it affects later loads.
	 */
	public String label;

	public VideoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Http getHttpRequest(int pageNo, int pageSize) {
		// A null label becomes an empty keyword, and this view is passed as the listener for the
		// response.
		return HttpUtil.videoListQuery(pageNo, pageSize, StringUtils.getString(label, "").toString(),this);
	}

}
