/*
 * Binds rows of the download list: title, duration, thumbnail, a progress line and a status icon
 * chosen from the download's state. The download manager is fetched in beforePrepare and then used
 * by parseDataToUI. parseDataToUI looks up the DownloadInfo at the same position as the list item,
 * so the list and the manager's downloads must be kept in the same order. Selection and edit-mode
 * handling come from EditableListViewAdapter.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lidroid.xutils.http.HttpHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.EditableListData;
import kuhe.com.kuhevr.downloadApp.DownloadInfo;
import kuhe.com.kuhevr.downloadApp.DownloadManager;
import kuhe.com.kuhevr.downloadApp.DownloadService;

import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;

/**
 * 可编辑列表适配器
 */
public class DownloadListViewAdapter
        extends EditableListViewAdapter {

    /**
     * Set in beforePrepare; parseDataToUI dereferences it, so that hook has to run before any row
     * is bound.
     */
    private DownloadManager downloadManager;

    public DownloadListViewAdapter(Context context, List<EditableListData<String>> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    public DownloadListViewAdapter(Context context, List<EditableListData<String>> dataList) {
        super(context, dataList);
    }


    @Override
    protected void bindListeners(BaseHolder holder, final View.OnClickListener onClickListener) {
        super.bindListeners(holder, onClickListener);
    }

    protected void beforePrepare() {
        downloadManager = DownloadService.getDownloadManager(getContext());
    }
    protected void afterPrepare() {
        super.afterPrepare();

    }

    protected BaseHolder getHolder() {
        return new BaseHolder();
    }

    protected EditableListData<String> parseDataToUI(int position, BaseHolder holder) {
        EditableListData<String> videoListDatum  = getItem(position);
        // Indexed by the row position, so row n shows the state of the manager's n-th download.
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(position);


        try {

            if (videoListDatum != null) {
                // durSecond is read as text and parsed as an int; for example, 95 becomes "01:35"
                // through secToTime.
                TextViewParse.setValue(holder.duration, secToTime(Integer.parseInt("" + String.valueOf((Object) videoListDatum.getValue("durSecond")))));
                TextViewParse.setValue(holder.title, videoListDatum.getName());

                invalidateEditMode(position, holder);
                ReflectionUtils.asType(holder.button0, CheckBox.class).setChecked(videoListDatum.getSelected());

                // If loading the thumbnail fails, the list_item_editable_img drawable is shown
                // instead.
                Picasso.with(getContext())
                        .load("" + String.valueOf((Object) videoListDatum.getValue("thumb")))
                        .error(ContextCompat.getDrawable(getContext(),R.drawable.list_item_editable_img))
                        .into((ImageView) holder.icon);


                // The progress text appears only when "percent" exists, is not blank and is at
                // least 0, so 42 gives "正在下载：42%"; otherwise the text is cleared. A percent that
                // is not an Integer throws ClassCastException, which the catch handles, and the
                // status icon is then skipped.
                if (videoListDatum.hasKey("percent") &&
                        !StringUtils.isBlank((Object) videoListDatum.getValue("percent"))
                        && ((Integer) videoListDatum.getValue("percent")) >= 0) {
                    TextViewParse.setValue(holder.progress, "正在下载：" + String.valueOf((Object) videoListDatum.getValue("percent")) + "%");
                } else {
                    TextViewParse.setValue(holder.progress, "");
                }

                // 按下载状态显示对应图标
                if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                    // SUCCESS shows the play icon, LOADING the stop icon and WAITING the wait
                    // icon, while FAILURE, CANCELLED and STARTED all show the fail icon. Any other
                    // state leaves holder.status as it was.
                    Picasso.with(getContext()).load(R.drawable.video_play).into(holder.status);
                }
                else if (downloadInfo.getState() == HttpHandler.State.FAILURE) {
                    Picasso.with(getContext()).load(R.drawable.video_fail).into(holder.status);
                }
                else if (downloadInfo.getState() == HttpHandler.State.LOADING) {
                    Picasso.with(getContext()).load(R.drawable.video_stop).into(holder.status);
                }
                else if (downloadInfo.getState() == HttpHandler.State.CANCELLED) {
                    Picasso.with(getContext()).load(R.drawable.video_fail).into(holder.status);
                }
                else if (downloadInfo.getState() == HttpHandler.State.WAITING) {
                    Picasso.with(getContext()).load(R.drawable.video_wait).into(holder.status);
                }
                else if (downloadInfo.getState() == HttpHandler.State.STARTED)
                {
                    Picasso.with(getContext()).load(R.drawable.video_fail).into(holder.status);
                }
            }
        } catch (Exception e) {
            // An exception stops binding this row at the failing step, and the item is still
            // returned.
            e.printStackTrace();
        }

        return videoListDatum;
    }
}
