/*
 * Settings screen with a version check, a logout action and the installed version name. The check
 * button sends HttpUtil.queryVersion with this fragment as callback. onSuccess picks out the reply
 * by its document-list request id and may open the update dialog. Logout clears the session
 * through App and leaves the screen by popping the back stack.
 */
package kuhe.com.kuhevr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.common.DocumentListData;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.ToastUtils;

public class SettingFragment extends AppToolbarFragment {

    @OnClick(value = R.id.bt_check)
    public void onCheckVersion(View view) {
        // No result is handled here; the reply arrives in onSuccess with the
        // url_document_list_query request id.
        HttpUtil.queryVersion(this);
    }

    @OnClick(value = R.id.bt_logout)
    public void toLogout(View view) {
        // The toast and the back-stack pop follow unconditionally, whatever logout does.
        App.getInstance().logout();
        ToastUtils.show(getContext(), "登出成功");
        getFragmentManager().popBackStack();
    }


    @ViewInject(R.id.tv_info)
    private TextView versionInfo;

    @Override
    protected BaseFragmentController prepareController() {
        return new BaseFragmentController(getContext(), this) {
            @Override
            public void onSaveState(Bundle savedInstanceState) {

            }

            @Override
            public void onRestoreState(Bundle savedInstanceState) {

            }

            @Override
            public int getLayoutId() {
                return R.layout.fragment_setting;
            }

            @Override
            public void prepareViews(LayoutInflater inflater, View container) {
                super.prepareViews(inflater, container);
                // Fills tv_info with the installed version name, passed as a one-element array.
                TextViewParse.setValue(SettingFragment.this.versionInfo, new String[]{AppUtils.getVersionName(getContext())});

            }

            @Override
            protected int getNavigationIconDrawableId() {
                // Shows a back arrow as the toolbar's navigation icon.
                return R.drawable.ic_back;
            }
        };
    }

    @Override
    public void onSuccess(Request<String> response) {
        super.onSuccess(response);
        if (response.getRId() == R.string.url_document_list_query) {
            // Nothing happens on a failed query or an empty list. Otherwise the first list entry is
            // treated as the version to offer in the update dialog.
            if (response.getDataSuccess()) {

                DocumentListData data = new DocumentListData(response.getDataBodyResult());
                if (data.getListCount() > 0) {
                    App.getInstance().popUpdateVersionDialog(getActivity(), data.getList().get(0));
                }
            }
        }
    }
}
