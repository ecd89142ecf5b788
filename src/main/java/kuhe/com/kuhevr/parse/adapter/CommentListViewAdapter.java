/*
 * Binds comment rows in an editable list. Each row shows the commenter's name and avatar, the
 * comment text, its creation time and a checkbox that reflects the item's selection. parseDataToUI
 * converts the item's nested "user" value to a map and wraps it in UserData, then fills the
 * holder's views. The checkbox's visibility follows the inherited edit mode through
 * invalidateEditMode.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import kuhe.com.kuhevr.data.EditableListData;
import kuhe.com.kuhevr.data.user.UserData;

import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.TimeUtils;

/**
 * 可编辑列表适配器
 */
public class CommentListViewAdapter
        extends EditableListViewAdapter {

    public CommentListViewAdapter(Context context, List<EditableListData<String>> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    public CommentListViewAdapter(Context context, List<EditableListData<String>> dataList) {
        super(context, dataList);
    }


    @Override
    protected void bindListeners(BaseHolder holder, final View.OnClickListener onClickListener) {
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
        EditableListData<String> data = getItem(position);

        // A null item is returned unbound, leaving the row's views as they were.
        if (data != null) {
            try {

                UserData user = new UserData(JSONUtils.toMap(data.getValue("user", true).toString()));
                TextViewParse.setValue(holder.title, user.getUserName());
                TextViewParse.setValue(holder.detail, data.getContent());
                // creTime is turned into text and parsed as a long; a non-numeric value throws,
                // and the catch below then skips the avatar, edit-mode and checkbox steps.
                TextViewParse.setValue(holder.subTitle, TimeUtils.getTime(Long.parseLong("" + String.valueOf((Object) data.getValue("creTime")))));

                String userIcon = ((String) user.getValue("image"));
                // A blank or missing image URL leaves the avatar view untouched.
                if (!StringUtils.isBlank(userIcon)) {
                    Picasso.with(getContext()).load(userIcon).into((ImageView) holder.icon);
                }


                invalidateEditMode(position, holder);
                ReflectionUtils.asType(holder.button0, CheckBox.class).setChecked(data.getSelected());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }
}
