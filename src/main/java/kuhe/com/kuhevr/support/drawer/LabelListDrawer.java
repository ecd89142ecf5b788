/*
 * Fills a drawer with two groups built from server responses: a horizontal row of user entry
 * buttons and a grid of label cells. prepareViews looks up both containers, sends both queries
 * with this drawer as listener, and creates the observable. onSuccess tells the responses apart by
 * request resource id and inflates one view per returned record. Tapping a user opens its info
 * fragment in the main content area, and tapping a label hands its DocumentData to the observable
 * and opens the activity's drawer layout.
 */
package kuhe.com.kuhevr.support.drawer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.Observer;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.AppBaseActivity;
import kuhe.com.kuhevr.data.common.DocumentData;
import kuhe.com.kuhevr.data.common.DocumentListData;
import kuhe.com.kuhevr.data.user.UserData;
import kuhe.com.kuhevr.data.user.UserListData;
import kuhe.com.kuhevr.fragments.KukeInfoFragment;
import kuhe.com.kuhevr.observable.LabelListDrawerObservable;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ViewUtils;
import org.melvevex.android.glib.view.IconTextView;

public class LabelListDrawer extends BaseDrawer {
    /**
     * Row that holds one button per returned user; it is hidden when that query reports no data.
     */
    private LinearLayout kukeEntryGroup;
    /**
     * Grid that holds one square cell per returned label.
     */
    private GridLayout labelGroup;
    /**
     * Receives the label chosen in the grid. It is created in prepareViews, so addObserver works
     * once the constructor has returned.
     */
    private LabelListDrawerObservable observable;

    public LabelListDrawer(Context context, View drawerView) {
        super(context, drawerView);
    }

    @Override
    protected void prepareViews() {
        super.prepareViews();
        // Both lookups depend on the drawer view passed to the constructor, which must contain
        // these two ids.
        kukeEntryGroup = ReflectionUtils.asType(getRelated().findViewById(R.id.vg_kuke_container), LinearLayout.class);
        labelGroup = ReflectionUtils.asType(getRelated().findViewById(R.id.vg_label_container), GridLayout.class);

        // The queries go out before observable is created, but observable is only read on clicks
        // and in addObserver, not by onSuccess.
        queryKukeList();
        queryKeywordList();
        observable = new LabelListDrawerObservable();
    }

    private void queryKukeList() {
        HttpUtil.kukeListQuery(1, 4, this);
    }

    private void queryKeywordList() {
        HttpUtil.labelListQuery(1, 10, this);
    }

    public void addObserver(Observer observer) {
        GLog.fooman().i(observer);
        observable.addObserver(observer);
    }

    @Override
    public void onSuccess(Request request) {
        super.onSuccess(request);
        // Responses are matched by the resource id stored on the request.
        if (request.getRId() == R.string.url_user_list_query) {
            if (request.getDataSuccess()) {
                UserListData listData = new UserListData(request.getDataBodyResult());
                listData.setRelatedObject(new UserData());

                for (int i = 0; i < listData.getListCount(); i++) {
                    createKukeEntryItem(listData.getList().get(i));
                }
            } else {
                // A failed user query hides the entry row; a failed label query leaves the grid as
                // it is.
                ViewUtils.setVisibility(kukeEntryGroup, false, true);
            }
        } else if (request.getRId() == R.string.url_document_list_query) {
            if (request.getDataSuccess()) {
                DocumentListData listData = new DocumentListData(request.getDataBodyResult());
                // A local label with id -100 and title "全部" is appended after the returned labels,
                // ahead of the loop that builds the cells.
                DocumentData head = new DocumentData();
                head.setId(-100L);
                head.setValue("title", "全部");
                listData.getList().add(head);
                for (int i = 0; i < listData.getListCount(); i++) {
                    createGridItem(listData.getList().get(i));
                }
            }
        }
    }

    /**
     * Inflates one entry button for a user, adds it to the row and keeps the UserData in the view
     * tag for the click handler.
     */
    private void createKukeEntryItem(final UserData userData) {
        final IconTextView entryView = ReflectionUtils.asType(LayoutInflater.from(getContext()).inflate(R.layout.item_kuke_bt, null), IconTextView.class);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        kukeEntryGroup.setOrientation(LinearLayout.HORIZONTAL);
        // Each entry has weight 1, so entries share the row's spare width equally; with four
        // entries, each gets a quarter of what is left.
        params.weight = 1f;
        entryView.setLayoutParams(params);
        kukeEntryGroup.addView(entryView, params);
        entryView.setTag(userData);
        entryView.setTitleValue(userData.getUserName());

        // The avatar is only requested when the "image" value is non-blank; otherwise the icon
        // keeps whatever the layout sets.
        if (!StringUtils.isBlank(userData.getValue("image", true))) {
            Picasso.with(getContext())
                    .load(userData.getValue("image", true).toString())
                    .fit()
                    .centerCrop()
                    .into(entryView.getIcon());
        }
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The tag is cast to Parcelable, so the UserData stored here must implement
                // Parcelable or the click throws ClassCastException.
                bundle.putParcelable("glib_key_data", (Parcelable) entryView.getTag());
                App.getInstance().pushFragment(ReflectionUtils.asType(getContext(), FragmentActivity.class),
                        KukeInfoFragment.class,
                        R.id.main_content,
                        bundle);
            }
        });
    }

    /**
     * Inflates one label cell, fills its title and optional small picture, sizes it and adds it to
     * the grid; the DocumentData travels in the view tag.
     */
    private void createGridItem(DocumentData documentData) {
        View conView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_label, null);
        conView.setTag(documentData);

        conView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_px_1), 0, 0, 0);
        ImageView imageView = ReflectionUtils.asType(conView.findViewById(R.id.glib_icon), ImageView.class);

        TextViewParse.setValue(conView.findViewById(R.id.glib_title), documentData.getValue("title") + "");
        if (!StringUtils.isBlank(documentData.getValue("smlPicture"))) {
            Picasso.with(getContext()).load(documentData.getValue("smlPicture") + "").into(imageView);
        }

        // Cells are square at half the display width, so two fit side by side: a 1080 px screen
        // gives 540 × 540 px cells.
        int size = AppUtils.getDisplayWidth(getContext()) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        conView.setLayoutParams(params);
        conView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is read back from the tapped view's tag, not from the enclosing
                // parameter that this local shadows.
                DocumentData documentData = (DocumentData) v.getTag();
                // These checks guard the use of the context: nothing happens unless it is a
                // FragmentActivity and, for the drawer call, getAppBaseActivity gives a non-null
                // result.
                if (ReflectionUtils.isType(getContext(), FragmentActivity.class)) {
                    Bundle bundle = new Bundle();
                    if (getAppBaseActivity() != null) {
                        observable.setData(documentData);
                        getAppBaseActivity().openDrawerLayout();
                    }
                }
            }
        });
        labelGroup.addView(conView);
    }

    /**
     * Returns the context as an AppBaseActivity through ReflectionUtils.asType; the click handler
     * checks the result for null before using it.
     */
    public AppBaseActivity getAppBaseActivity() {
        return ReflectionUtils.asType(getContext(), AppBaseActivity.class);
    }

}
