/*
 * Binds a list of VideoData rows, each showing the video's name over its thumbnail. parseDataToUI
 * sizes each row's container to the screen width at a 16:10 ratio, then sets the title text and
 * loads the thumbnail with Picasso. Null items are returned without binding.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import kuhe.com.kuhevr.data.common.VideoData;

import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.ViewUtils;

public class KukeInfoListViewAdapter
        extends GBaseHolderAdapter<VideoData, GBaseHolderAdapter.BaseHolder, Context> {

    public KukeInfoListViewAdapter(Context context, List<VideoData> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    public KukeInfoListViewAdapter(Context context, List<VideoData> dataList) {
        super(context, dataList);
    }


    @Override
    protected void bindListeners(BaseHolder holder, View.OnClickListener onClickListener) {
        super.bindListeners(holder, onClickListener);
    }

    protected void beforePrepare() {
    }
    protected void afterPrepare() {
        super.afterPrepare();

    }

    @Override
    protected BaseHolder getHolder() {
        return new BaseHolder();
    }

    @Override
    protected VideoData parseDataToUI(int position, BaseHolder holder) {
        VideoData videoDatum  = getItem(position);

        if (videoDatum != null) {
            int widthOfScreen = AppUtils.getDisplayWidth(getContext());
            // The height is the width divided by 1.6 and truncated to an int, so a screen 1080
            // pixels wide gives a row 675 pixels high.
            int height16x9 = Float.valueOf(Float.valueOf("" + widthOfScreen) / (16f / 10f)).intValue();

            ViewUtils.setViewHeight(holder.container, height16x9);

            TextView detail = (TextView) holder.title;
            // A null name value shows as the text "null", since String.valueOf turns null into
            // that string.
            detail.setText("" + String.valueOf((Object) videoDatum.getValue("name", true)));

            Picasso.with(getContext()).load(videoDatum.getValue("thumb").toString()).into((ImageView) holder.icon);
        }

        return videoDatum;
    }
}
