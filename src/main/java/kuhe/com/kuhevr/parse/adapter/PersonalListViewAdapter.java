/*
 * Binds each item of a short list to a row with a title text and an icon image. The title comes
 * from the item's name, and the icon is a drawable resource that Picasso loads by its resource id.
 * The other overrides keep the base adapter's behaviour, and a null item leaves the row as it was.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.parse.ui.TextViewParse;

public class PersonalListViewAdapter extends GBaseHolderAdapter<GBaseData<String>, GBaseHolderAdapter.BaseHolder, Context> {

    public PersonalListViewAdapter(Context context, List<GBaseData<String>> listData, int relatedId) {
        super(context, listData, relatedId);
    }

    public PersonalListViewAdapter(Context context, List<GBaseData<String>> listData) {
        super(context, listData);
    }

    @Override
    protected void beforePrepare() {
    }

    @Override
    protected void afterPrepare() {
        super.afterPrepare();
    }

    @Override
    protected void bindListeners(BaseHolder holder, View.OnClickListener onClickListener) {
        super.bindListeners(holder, onClickListener);
    }

    @Override
    protected BaseHolder getHolder() {
        return new BaseHolder();
    }

    @Override
    protected GBaseData<String> parseDataToUI(int position, BaseHolder holder) {
        GBaseData<String> data = getItem(position);
        if (data != null) {
            TextViewParse.setValue(holder.title, data.getName());

            // The item's rId must be a valid drawable resource id; intValue() unboxes it for
            // Picasso's resource load.
            Picasso.with(getContext()).load(data.getRId().intValue()).into((ImageView) holder.icon);

        }
        return data;
    }
}
