/*
 * Drives the personal drawer: a menu list built from two resource arrays and a header showing the
 * signed-in user's avatar and name. prepareViews registers the drawer with App as an Observer and
 * ties that registration to the view's window attachment. It then fills the list, wires item
 * clicks to fragment navigation and the header click to an auth listener, and draws the header
 * once. Each App notification calls update, which redraws the header through updateInfoViews. A
 * successful avatar load then tints the header from the image's muted Palette swatch.
 */
package kuhe.com.kuhevr.support.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.AdapterView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.AppBaseActivity;
import kuhe.com.kuhevr.data.user.UserData;
import kuhe.com.kuhevr.fragments.MyCommentListFragment;
import kuhe.com.kuhevr.fragments.MyDownloadListFragment;
import kuhe.com.kuhevr.fragments.MyFavoriteVideoListFragment;
import kuhe.com.kuhevr.fragments.SettingFragment;
import kuhe.com.kuhevr.listener.OnClickListenerWithUMAuthListener;
import kuhe.com.kuhevr.ui.AppListView;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.ImageUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ResourceUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.view.IconTextView;

public class PersonalDrawer extends BaseDrawer implements Observer {
    private AppListView<GBaseData<String>, PersonalDrawer> listView;
    private IconTextView iconView;
    private Map<String, String> userMap;

    public PersonalDrawer(Context context, View drawerView) {
        super(context, drawerView);
    }

    @Override
    protected void prepareViews() {
        super.prepareViews();
        // Registered so that App notifications call update() and rebuild the header, for as long
        // as the drawer is on screen.
        App.getInstance().addObserver(this);
        // Removing the observer on detach stops App from updating views that are no longer shown,
        // and adding it again on attach restores updates when the drawer view returns.
        getRelated().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                App.getInstance().addObserver(PersonalDrawer.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                App.getInstance().deleteObserver(PersonalDrawer.this);
            }
        });
        listView = (AppListView) getRelated().findViewById(R.id.listview);
        iconView = (IconTextView) getRelated().findViewById(R.id.icon_view);

        List<GBaseData<String>> dataList = new ArrayList<>();
        // The icons array sets the row count and each row takes the title at the same index, so
        // the titles array must be at least as long or the loop throws
        // ArrayIndexOutOfBoundsException.
        final int[] iconList = ResourceUtils.getResourceIdArray(getContext(), R.array.personal_listview_icons);
        String[] titleList = getContext().getResources().getStringArray(R.array.personal_listview_titles);


        for (int i = 0; i < iconList.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Each row stores its title under "name" and its icon resource id under "rid".
            map.put("name", titleList[i]);
            map.put("rid", iconList[i]);
            GBaseData<String> data = new GBaseData<String>(map);
            dataList.add(data);
        }
        listView.addAll(dataList, true);
        listView.getContainer().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 3 opens downloads and is the only row that works without login; tapping any
                // other row while logged out shows the login dialog and stops there.
                if (position != 3) {
                    if (!App.getInstance().isLogin()) {
                        App.getInstance().showLoginDialog(getContext());
                        return;
                    }
                }
                Class<? extends Fragment> fragmentClazz = null;
                Bundle bundle = new Bundle();

                // Rows 1 to 4 map to favorites, comments, downloads and settings. Any other
                // position, such as row 0 while logged in, leaves fragmentClazz null and opens
                // nothing. Every fragment is pushed into R.id.main_content with an empty bundle.
                switch (position) {
                    case 1:
                        fragmentClazz = MyFavoriteVideoListFragment.class;
                        break;
                    case 2:
                        fragmentClazz = MyCommentListFragment.class;
                        break;
                    case 3:
                        fragmentClazz = MyDownloadListFragment.class;
                        break;
                    case 4:
                        fragmentClazz = SettingFragment.class;
                        break;
                }
                if (fragmentClazz != null) {
                    App.getInstance().pushFragment(ReflectionUtils.asType(getContext(), AppBaseActivity.class),
                            fragmentClazz,
                            R.id.main_content,
                            bundle);
                }
            }
        });

        iconView.setOnClickListener(new OnClickListenerWithUMAuthListener(this));
        initUser();
    }

    private void initUser() {
        updateInfoViews();
    }

    /**
     * Picks the avatar and display name from the current user. With no user or a blank "image"
     * value, the placeholder drawable and the default login text are used, even if a nickname
     * exists. Otherwise the image URL is loaded, and the name is the nickname when it is
     * non-blank, else getName().
     */
    public void updateInfoViews() {
        UserData userData = App.getInstance().getUserData();
        String userNameStr = getContext().getResources().getString(R.string.personal_login_default_text);
        RequestCreator requestCreator;
        if (userData == null || StringUtils.isBlank(userData.getValue("image"))) {
            requestCreator = Picasso.with(getContext()).load(R.drawable.ic_personal_login);
        } else {
            requestCreator = Picasso.with(getContext()).load(userData.getValue("image").toString());
            if (StringUtils.isBlank(userData.getValue("nickname"))) {
                userNameStr = userData.getName().toString();
            } else {
                userNameStr = userData.getValue("nickname").toString();
            }
        }
        // Both sources go through the same square resize and centre crop, so the header icon keeps
        // one size whichever branch ran.
        requestCreator
                .resize(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_px_170),
                        getContext().getResources().getDimensionPixelOffset(R.dimen.dp_px_170))
                .centerCrop()
                .into(iconView.getIcon(), new Callback() {
                    @Override
                    public void onSuccess() {
                        // Also runs after the placeholder loads, so a logged-out header is
                        // recoloured here too; on error the previous colours stay.
                        updateIconView();
                    }

                    @Override
                    public void onError() {
                    }
                });
        TextViewParse.setValue(iconView.getTitle(), userNameStr);
    }

    private void updateIconView() {
        // Reads back the drawable Picasso has just set, so it must only run after a successful
        // load into the icon.
        Bitmap bitmap = ImageUtils.drawableToBitmap(iconView.getIcon().getDrawable());
        Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // When the image has no muted swatch, the background and title colours stay
                // unchanged. When a swatch exists, a logged-out user gets white and black instead
                // of the swatch colours.
                Palette.Swatch swatch = palette.getMutedSwatch();
                if (swatch != null) {
                    if (App.getInstance().isLogin()) {
                        iconView.setBackgroundColor(swatch.getRgb());
                        iconView.getTitle().setTextColor(swatch.getTitleTextColor());
                    } else {
                        iconView.setBackgroundColor(Color.WHITE);
                        iconView.getTitle().setTextColor(Color.BLACK);
                    }
                }
            }
        });
    }


    @Override
    public void update(Observable observable, Object data) {
        updateInfoViews();
    }
}
