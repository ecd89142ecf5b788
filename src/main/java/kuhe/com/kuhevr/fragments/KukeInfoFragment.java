/*
 * Shows one user's profile as a header above a list of their videos. The controller sets up the
 * toolbar, builds the header from the user data and adds it to the refreshable list, then loads
 * the list and opens a video detail fragment on item taps. When the user's image loads into the
 * header icon, it is blurred into the header background and a palette picks the title text color.
 * updateVideoCount rewrites the count label and needs the header to exist first.
 */
package kuhe.com.kuhevr.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.user.UserData;
import kuhe.com.kuhevr.ui.KukeInfoListView;
import kuhe.com.kuhevr.utils.FastBlur;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.utils.ImageUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.view.IconTextView;

public class KukeInfoFragment extends AppToolbarFragment {

    @ViewInject(R.id.listview)
    private KukeInfoListView listView;
    /**
     * Inflated in prepareViewHead. updateIconView and updateVideoCount look views up inside it, so
     * they depend on that having run.
     */
    private View head;

    @Override
    protected BaseFragmentController prepareController() {
        return new BaseFragmentController(getContext(), this) {
            @Override
            public void onSaveState(Bundle bundle) {

            }

            @Override
            public void onRestoreState(Bundle bundle) {

            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_kuke_info;
            }

            @Override
            public void prepareViews(LayoutInflater layoutInflater, View view) {
                super.prepareViews(layoutInflater, view);
                listView.setRelative(KukeInfoFragment.this);
                // The header is added before restoreData loads the list, which shifts the item
                // positions seen in the click handler.
                prepareViewHead(layoutInflater);
                listView.restoreData();
                listView.getContainer().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Positions 0 and 1 are skipped, and the rest map to adapter index
                        // position minus 2. For example, a tap at position 3 opens adapter item 1.
                        if (position > 1) {
                            GBaseData data = (GBaseData) listView.getAdapter().getItem(position - 2);
                            Bundle args = new Bundle();
                            args.putParcelable("glib_key_data", data);
                            // Passes the tapped item as the glib_key_data argument and pushes the
                            // detail fragment into the main_content container.
                            App.getInstance().pushFragment(getAppFragmentAcitivity(), VideoDetailFragment.class, R.id.main_content, args);
                        }
                    }
                });
            }

            @Override
            protected int getNavigationIconDrawableId() {
                return R.drawable.ic_back;
            }
        };
    }

    @Override
    public UserData getData() {
        // The generic data is cast to UserData; the header code expects it to be present.
        return ReflectionUtils.asType(super.getData(), UserData.class);
    }

    private void prepareViewHead(LayoutInflater layoutInflater) {
        // Inflated with no parent, then added as a header view of the list inside the refreshable
        // container.
        head = layoutInflater.inflate(R.layout.div_kuke_info_head, null);
        listView.getContainer().getRefreshableView().addHeaderView(head);
        IconTextView iconView = (IconTextView) head.findViewById(R.id.icon_view);
        TextView textUserName = (TextView) head.findViewById(R.id.tv_label);
        TextView textVideoCount = (TextView) head.findViewById(R.id.tv_count);
        TextView textCareer = (TextView) head.findViewById(R.id.tv_subtitle);

        iconView.setTitleValue(getData().getUserName());
        // A missing career leaves just the label prefix, and a missing description falls back to a
        // placeholder text.
        textUserName.setText("特约酷客 " + StringUtils.getString(getData().getValue("career", true), ""));
        textCareer.setText(StringUtils.getString(getData().getValue("descript", true), "此人很懒，未填写内容。"));

        // The image is loaded only when the user has a non-blank image value.
        if (getData() != null && !StringUtils.isBlank((Object) getData().getValue("image", true))) {
            // Loaded as a square of the dp_px_170 dimension, center-cropped to fill it.
            int iconSize = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_px_170);
            Picasso.with(getContext())
                    .load(getData().getValue("image", true).toString())
                    .resize(iconSize, iconSize)
                    .centerCrop()
                    .into(iconView.getIcon(), new Callback() {
                        @Override
                        public void onSuccess() {
                            // Called only after a successful load, so the icon's drawable is the
                            // user image.
                            updateIconView();
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    private void updateIconView() {
        final IconTextView iconView = (IconTextView) head.findViewById(R.id.icon_view);
        View bg = head.findViewById(R.id.glib_background);
        // The same bitmap feeds both the blurred background and the palette.
        Bitmap image = ImageUtils.drawableToBitmap(iconView.getIcon().getDrawable());
        bg.setBackground(ImageUtils.bitmapToDrawable(FastBlur.fastblur(image, 0.3f, 8)));
        // The palette is computed in the background, and the listener then sets the title color.
        Palette.generateAsync(image, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // Uses the muted swatch. When the palette has none, the title color is left as it
                // was.
                Palette.Swatch vibrant = palette.getMutedSwatch();
                if (vibrant != null) {
                    iconView.getTitle().setTextColor(vibrant.getTitleTextColor());
                }
            }
        });
    }

    public void updateVideoCount(String string) {
        // Needs the header to have been inflated. The label is the shared-video count prefix
        // followed by the given string.
        TextView textVideoCount = (TextView) head.findViewById(R.id.tv_count);
        textVideoCount.setText("酷影共享数:" + string);
    }
}
