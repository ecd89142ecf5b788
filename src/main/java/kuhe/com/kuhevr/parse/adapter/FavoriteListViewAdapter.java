/*
 * Binds rows of a favourites list whose items hold the video details in a nested JSONObject under
 * "video". parseDataToUI first logs the item's map. It then sets duration, title and thumbnail
 * from that object's "durSecond", "name" and "thumb" keys, and sets the selection checkbox from
 * the item itself. The checkbox's edit-mode visibility comes from the parent adapter.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.EditableListData;

import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.json.JSONObject;

/**
 * 可编辑列表适配器
 */
public class FavoriteListViewAdapter
        extends EditableListViewAdapter {

    public FavoriteListViewAdapter(Context context, List<EditableListData<String>> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    public FavoriteListViewAdapter(Context context, List<EditableListData<String>> dataList) {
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

    protected BaseHolder getHolder() {
        return new BaseHolder();
    }

    protected EditableListData<String> parseDataToUI(int position, BaseHolder holder) {
        EditableListData<String> videoListDatum  = getItem(position);

        if (videoListDatum != null) {
            try {

                App.getInstance().AppLogByPP().i(videoListDatum.toMap());
                // The cast assumes "video" is stored as a JSONObject. org.json's getString throws
                // JSONException when a key is missing, and the catch then leaves the remaining
                // views of the row unset.
                JSONObject vid = (JSONObject) videoListDatum.getValue("video");
                // For example, a durSecond of "3725" is shown as "01:02:05".
                TextViewParse.setValue(holder.duration, secToTime(Integer.parseInt(vid.getString("durSecond"))));
                TextViewParse.setValue(holder.title, vid.getString("name"));

                Picasso.with(getContext()).load(vid.getString("thumb")).into((ImageView) holder.icon);
                invalidateEditMode(position, holder);
                ReflectionUtils.asType(holder.button0, CheckBox.class).setChecked(videoListDatum.getSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return videoListDatum;
    }
}
