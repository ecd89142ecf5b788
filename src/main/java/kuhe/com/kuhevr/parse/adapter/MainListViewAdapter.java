/*
 * Binds string-keyed GBaseData items to list rows as full-width cards. Each row's container is
 * sized from the screen width, and its text views get the item's name, description, keywords and
 * formatted creation time. Picasso loads the thumbnail into the background image, and rows whose
 * item has no thumbnail are blanked instead. bindListeners sends clicks on the icon view to the
 * same listener the base adapter passes in. parseDataToUI returns the item it bound, or null when
 * there is none.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.TimeUtils;
import org.melvevex.android.glib.utils.ViewUtils;

public class MainListViewAdapter extends GBaseHolderAdapter<GBaseData<String>, GBaseHolderAdapter.BaseHolder, Context> {

    public MainListViewAdapter(Context context, List<GBaseData<String>> listData, int relatedId) {
        super(context, listData, relatedId);
    }

    public MainListViewAdapter(Context context, List<GBaseData<String>> listData) {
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
        // The icon view may be absent from the holder, so it only gets the listener when the
        // layout supplies it; in this adapter it shows the date text.
        if (holder.icon != null) {
            holder.icon.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected BaseHolder getHolder() {
        return new BaseHolder();
    }

    @Override
    protected GBaseData<String> parseDataToUI(int position, BaseHolder holder) {
        GBaseData<String> data = getItem(position);

        if (data != null) {
            // Only rows with a non-blank "thumb" are filled in. Other rows are cleared, so a
            // recycled row shows nothing of its earlier item.
            if (!StringUtils.isBlank(data.getValue("thumb", true))) {
                int width = AppUtils.getDisplayWidth(getContext());
                // Card height is the display width divided by 1.6 and truncated: a 1080 px wide
                // screen gives 675 px, and a 1000 px screen gives 625 px.
                int height = Float.valueOf(Float.valueOf(width + "") / 1.6f).intValue();
                // The holder's views are cast to TextView below. creTime must hold a whole number
                // in text form, or Long.parseLong throws NumberFormatException and binding stops
                // for this row.
                ViewUtils.setViewHeight(holder.container, height);
                ((TextView) holder.title).setText(data.getValue("name", true) + "");
                ((TextView) holder.subTitle).setText(data.getValue("descript", true) + "");
                ((TextView) holder.detail).setText(data.getValue("keywords", true) + "");
                ((TextView) holder.icon).setText(
                        TimeUtils.getTime(Long.parseLong(data.getValue("creTime", true) + ""),
                                new SimpleDateFormat("yyyy.M.dd")));
                // The URL is copied into a final local so the anonymous callback can put it in the
                // error log.
                final String imageUrl = data.getValue("thumb", true).toString();
                // fit() waits until the background view has been measured and then scales the
                // image to its size, and centerCrop() fills the view while keeping the aspect
                // ratio; the callback only logs the outcome.
                Picasso.with(getContext())
                        .load(data.getValue("thumb", true).toString())
                        .fit()
                        .centerCrop()
                        .into((ImageView) holder.background, new Callback() {
                            @Override
                            public void onSuccess() {
                                GLog.fooman().i("on load image success");
                            }

                            @Override
                            public void onError() {
                                GLog.fooman().i("on load image error:" + imageUrl);
                            }

                        });
            } else {
                ((TextView) holder.title).setText("");
                ((TextView) holder.subTitle).setText("");
                ((TextView) holder.detail).setText("");
                ((TextView) holder.icon).setText("");
                // Cancelling the pending load matters on a recycled row: a thumbnail request
                // started for the earlier item could otherwise finish later and paint over the
                // cleared image.
                Picasso.with(getContext()).cancelRequest((ImageView) holder.background);
                ((ImageView) holder.background).setImageDrawable(null);
            }
        }
        // Null when getItem returns null for this position; no views are touched in that case.
        return data;
    }
}
