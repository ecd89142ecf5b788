/*
 * Shows a pull-to-refresh video list whose label follows the right-hand label drawer and whose
 * items open a detail screen. The controller sets the layout and enables pulling from both ends.
 * On item click it pushes a VideoDetailFragment that receives the clicked item as its argument and
 * has the related fragment as its target. After the activity is created, the controller registers
 * with the LabelListDrawer, so update receives the drawer's DocumentData, turns it into a label
 * string and calls restoreData on the list.
 */
package kuhe.com.kuhevr.fragments.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Observable;
import java.util.Observer;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.AppBaseActivity;
import kuhe.com.kuhevr.data.common.DocumentData;
import kuhe.com.kuhevr.data.common.VideoData;
import kuhe.com.kuhevr.fragments.AppListFragment;
import kuhe.com.kuhevr.fragments.VideoDetailFragment;
import kuhe.com.kuhevr.support.drawer.LabelListDrawer;
import kuhe.com.kuhevr.ui.MainListView;
import kuhe.com.kuhevr.ui.VideoListView;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.fragment.support.v4.BaseFragmentController;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.view.IconTextView;

/**
 * 视频列表
 */
public class VideoListFragment
        extends AppListFragment<MainListView<Object>>
        implements Observer {

    public VideoListFragment videoListFragment;

    @ViewInject(R.id.top_label)
    public IconTextView label;

    @Override
    protected BaseFragmentController prepareController() {
        return new FragmentController(getContext(), this) {
            @Override
            public int getLayoutId() {
                return R.layout.fragment_video_list;
            }

            @Override
            public void prepareViews(LayoutInflater inflater, View content) {
                super.prepareViews(inflater, content);

                // Mode.BOTH lets the list be pulled from its top and from its bottom.
                VideoListFragment.this.getListView().getContainer().setMode(PullToRefreshBase.Mode.BOTH);
                VideoListFragment.this.getListView().getContainer().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The click position is one higher than the adapter index, so position 1
                        // reads adapter item 0.
                        GBaseData data = (GBaseData) ((MainListView) VideoListFragment.this.getListView()).getAdapter().getItem(position - 1);

                        Bundle args = new Bundle();
                        args.putParcelable("glib_key_data", data);

                        // The item travels under "glib_key_data", the same key onActivityResult
                        // reads back, and 888 below is the request code that onActivityResult
                        // matches.
                        Fragment fragment = App.getInstance().pushFragment(VideoListFragment.this.getAppFragmentAcitivity(), VideoDetailFragment.class, R.id.main_content, args);
                        fragment.setTargetFragment(getRelated(), 888);
                    }
                });

            }

            @Override
            public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);

                // Assumes the activity is an AppBaseActivity whose right drawer is a
                // LabelListDrawer; otherwise these casts throw ClassCastException.
                LabelListDrawer drawer = (LabelListDrawer) ((AppBaseActivity) getActivity()).getRightDrawer(false);
                drawer.addObserver((Observer) getRelated());
            }
        };
    }

    /**
     * 视频详情返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 888 together with result code 666 is handled, and the returned item is
        // read from the same "glib_key_data" extra.
        if (requestCode == 888 && resultCode == 666) {
            VideoData videoData = (VideoData) data.getParcelableExtra("glib_key_data");
        }
    }

    public IconTextView getLabelView() {
        return this.label;
    }

    @Override
    public void update(Observable observable, Object data) {

        GLog.fooman().i(getListView());
        DocumentData dd = (DocumentData) data;
        // A negative id gives an empty label; otherwise the "title" value is used, falling back to
        // "" when it is absent.
        String s = dd.getId().longValue() < 0L ? "" : StringUtils.getString(dd.getValue("title"), "").toString();

        ((VideoListView) getListView()).label = s;
        // The label is stored on the VideoListView before restoreData is called, so that call runs
        // with the new value.
        getListView().restoreData();
    }
}
