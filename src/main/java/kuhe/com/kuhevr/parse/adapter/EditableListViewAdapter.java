/*
 * Base adapter for list rows that can enter an edit mode in which each row carries a selection
 * checkbox. mEditMode sets the checkbox's visibility through invalidateEditMode, which subclasses
 * call while binding. setEditMode, setSelectAll and setItemSelected change state and then call
 * notifyDataSetChanged so the rows rebind. prepareUI extends the holder with duration, progress
 * and status views, and the static secToTime and unitFormat format second counts for display.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.EditableListData;
import kuhe.com.kuhevr.downloadApp.BaseDownloadHolder;

import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ViewUtils;

/**
 * 可编辑列表适配器
 */
public class EditableListViewAdapter
        extends GBaseHolderAdapter<EditableListData<String>, EditableListViewAdapter.BaseHolder, Context> {

    /**
     * Starts false and is read by invalidateEditMode for every bound row.
     */
    private boolean mEditMode = false;

    public EditableListViewAdapter(Context context, List<EditableListData<String>> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    public EditableListViewAdapter(Context context, List<EditableListData<String>> dataList) {
        super(context, dataList);
    }


    @Override
    protected void bindListeners(BaseHolder holder, View.OnClickListener onClickListener) {
        super.bindListeners(holder, onClickListener);

        if (holder.button0 != null) {
        }
    }


    protected void beforePrepare() {

    }

    protected void afterPrepare() {
        super.afterPrepare();

    }

    protected BaseHolder getHolder() {
        return new BaseHolder();
    }

    protected EditableListData<String> parseDataToUI(int position, BaseHolder holder) {
        EditableListData<String> data = getItem(position);
        ReflectionUtils.asType(data, EditableListData.class);

        return data;
    }

    /**
     * 把秒数转换成 00:00 格式
     *
     * @param timeSec 秒数
     * @return 00:00 格式字符串
     */
    public static String secToTime(int timeSec) {
        String timeStr = null;

        // Zero and negative inputs both give "00:00".
        if (timeSec <= 0) {
            return "00:00";
        } else {
            int minute = timeSec / 60;
            // Under one hour the result is mm:ss; for example, 125 gives minute 2 and second 5, so
            // "02:05".
            if (minute < 60) {
                int second = timeSec % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // From one hour on the result is hh:mm:ss; for example, 3725 gives hour 1, minute
                // 2 and second 3725 − 3600 − 120 = 5, so "01:02:05". From 360000 seconds (hour
                // 100) up, the result is capped at "99:59:59".
                int hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                int second = timeSec - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0–9 to two digits; 10 and above, and negatives such as -5, are printed unchanged.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    protected void invalidateEditMode(int position, BaseHolder holder) {
        ViewUtils.setVisibility(holder.button0, isEditMode(), false);
    }


    public void setSelectAll(boolean isAll) {
        // Sets every item's flag, then notifies once for the whole list.
        for (EditableListData data : getDataList()) {
            data.setSelected(isAll);
        }
        notifyDataSetChanged();
    }

    public void setItemSelected(int position, boolean selected) {
        EditableListData data = (EditableListData) getItem(position);
        data.setSelected(selected);
        notifyDataSetChanged();
    }

    public boolean getItemSelected(int position) {
        EditableListData data = (EditableListData) getItem(position);

        return data.getSelected();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean flag) {
        boolean old = mEditMode;
        mEditMode = flag;

        // Notifies only on a real change, so setting the same mode again does not rebind the list.
        if (old != mEditMode) notifyDataSetChanged();
    }


    /**
     * Row holder that adds duration, progress and status views to the inherited ones; its refresh
     * does nothing.
     */
    public static class BaseHolder extends BaseDownloadHolder {
        public TextView duration;
        public TextView progress;
        public ImageView status;


        @Override
        public void refresh() {

        }
    }


    /**
     * 准备holder，主要用来扩充化更多的当前的holder未定义的控件，如在直接继承使用此类时定义新的数据时需要用到。
     */
    @Override
    protected BaseHolder prepareUI(BaseHolder holder, View convertView) {
        BaseHolder holder1 = super.prepareUI(holder, convertView);

        // Each extra view is looked up only if the holder lacks it; findViewById returns null when
        // the row layout has no such id, so these fields may stay null.
        if (holder1.duration == null)
            holder1.duration = (TextView) convertView.findViewById(R.id.duration);
        if (holder1.progress == null)
            holder1.progress = (TextView) convertView.findViewById(R.id.progress);
        if (holder1.status == null)
            holder1.status = (ImageView) convertView.findViewById(R.id.status);
        return holder1;
    }

}
