/*
 * Shows one video's details: title, duration, description, keyword tag, counters for favourites,
 * shares, comments and downloads, and a thumbnail whose blurred copy fills the bottom image. Click
 * handlers launch the VR player activity in single or double screen mode, add a favourite, share,
 * open comments, or start, resume or report a download. Counters are raised locally in the cached
 * VideoData after a favourite succeeds, a share finishes or a download starts, and are then
 * redrawn in their IconTextViews. Comment results come back through onActivityResult with request
 * 888 and result 666, the same pair onDestroy sends to its own target fragment.
 */
package kuhe.com.kuhevr.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.AppBaseActivity;
import kuhe.com.kuhevr.base.MyUnityActivity;
import kuhe.com.kuhevr.data.common.VideoData;
import kuhe.com.kuhevr.downloadApp.DownloadInfo;
import kuhe.com.kuhevr.downloadApp.DownloadManager;
import kuhe.com.kuhevr.downloadApp.DownloadService;
import kuhe.com.kuhevr.parse.adapter.EditableListViewAdapter;
import kuhe.com.kuhevr.utils.FastBlur;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.parse.ui.TextViewParse;
import org.melvevex.android.glib.utils.AppManager;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.ImageUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ToastUtils;
import org.melvevex.android.glib.view.IconTextView;

public class VideoDetailFragment extends AppToolbarFragment implements UMShareListener {

    /**
     * Cached VideoData filled by getData; onActivityResult replaces it when a child fragment
     * reports back.
     */
    public VideoData mVideoData;

    @OnClick({R.id.singleScreen, R.id.doubleScreen})
    public void onVrClick(View view) {
        int vid = view.getId();
        // Prepares the VR player launch: the video's fields travel as a map under glib_key_data,
        // and keyVideoMode is "false" for single screen and "true" for double screen.
        Intent intent = AppUtils.createContextIntent(MyUnityActivity.class, getActivity());

        VideoData videoData = getData();
        // When a download record with a saved file path exists, src2k is pointed at the local
        // file. Because getData returns the same cached object, the change is carried into the map
        // built below. This needs downloadManager from prepareViews.
        DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUId(videoData.getId());
        if (downloadInfo != null && !StringUtils.isBlank(downloadInfo.getFileSavePath())) {
            videoData.setValue("src2k", downloadInfo.getFileSavePath());
        }

        GBaseData<ComponentName> data = new GBaseData<>(getData().toMap());
        data = AppUtils.createContextData(data, getContext(), null);
        intent.putExtra("glib_key_data", data);
        App.getInstance().AppLogByPP().i(data.toMap());

        switch (vid) {
            case R.id.singleScreen:
                intent.putExtra("keyVideoMode", "false");
                break;
            case R.id.doubleScreen:
                intent.putExtra("keyVideoMode", "true");
                break;
        }
        startActivity(intent);
    }

    @OnClick({R.id.bt_collection, R.id.bt_transmit, R.id.bt_comment, R.id.bt_download})
    public void onBottomBarClick(View view) {
        int vid = view.getId();

        // Every bottom-bar action except download needs a logged-in user; otherwise the login
        // dialog opens and nothing else runs.
        if (!App.getInstance().isLogin() && vid != R.id.bt_download) {
            App.getInstance().showLoginDialog(getContext());
            return;
        }

        Class<? extends Fragment> toFragment = null;
        Bundle args = getArguments();

        switch (vid) {
            case R.id.bt_collection:
                // The result arrives in onSuccess, which raises favoCount only when the server
                // reports success.
                HttpUtil.videoFavoriteAdd(getData().getId(), App.getInstance().getUserData().getId(), this);
                break;
            case R.id.bt_transmit:
                VideoData vd = getData();
                // The outcome of the share comes back to this fragment's onResult, onError or
                // onCancel.
                UMImage image = new UMImage(getContext(), "" + vd.getValue("thumb"));
                App.getInstance().share("" + vd.getName(), "" + vd.getValue("descript"), vd.getId(), image, this);
                break;
            case R.id.bt_comment:
                // Comments open in CommentListFragment with this video in the arguments; it is
                // pushed after the switch, with this fragment as target under request 888.
                toFragment = CommentListFragment.class;
                args.putParcelable("glib_key_data", getData());
                break;
            case R.id.bt_download:
                try {
                    DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUId(getData().getId());
                    // A missing or failed download restarts from scratch and bumps dnldCount, for
                    // example from "4" to "5", before reporting and starting the download.
                    // Cancelled or started downloads resume, and a finished one only shows a
                    // toast. Any exception, such as a non-numeric count, is caught and also skips
                    // opening the download list.
                    if (downloadInfo == null || downloadInfo.getState() == HttpHandler.State.FAILURE) {
                        getData().setValue("dnldCount", "" + (Integer.valueOf("" + getData().getValue("dnldCount", true)) + 1));
                        ((IconTextView) getController().getContent().findViewById(R.id.bt_download)).setTitleValue("" + getData().getValue("dnldCount", true));
                        HttpUtil.videoDownload(getData().getId(), this);
                        App.getInstance().getVideoDownloadUtil().download(getData());
                    } else if (downloadInfo.getState() == HttpHandler.State.CANCELLED || downloadInfo.getState() == HttpHandler.State.STARTED) {
                        App.getInstance().getVideoDownloadUtil().resume(getData());
                    } else if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                        ToastUtils.show(getContext(), "该视频已下载");
                    }
                    // The download list is opened for every state, including a finished download.
                    App.getInstance().pushFragment(getAppFragmentAcitivity(), MyDownloadListFragment.class, R.id.main_content, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        if (toFragment != null) {
            App.getInstance().pushFragment(ReflectionUtils.asType(getContext(), AppBaseActivity.class), toFragment, R.id.main_content, args).setTargetFragment(this, 888);
        }
    }

    @ViewInject(R.id.top_label)
    private IconTextView topLabel;
    @ViewInject(R.id.bottom)
    private ImageView bottom;

    @Override
    public VideoData getData() {
        if (mVideoData == null) {
            mVideoData = ReflectionUtils.asType(super.getData(), VideoData.class);
        }
        return mVideoData;
    }

    private ImageView thumb;
    private DownloadManager downloadManager;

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
                return R.layout.fragment_video_detail;
            }

            @Override
            protected int getNavigationIconDrawableId() {
                return R.drawable.ic_back;
            }

            @Override
            public void prepareViews(LayoutInflater layoutInflater, View view) {
                super.prepareViews(layoutInflater, view);

                // The text and counters are filled only when data exists; the download manager is
                // fetched either way.
                VideoData vd = (VideoData) getData();

                if (vd != null) {
                    TextViewParse.setValue(view.findViewById(R.id.tv_title), vd.getName());
                    // durSecond must be an integer string; secToTime formats it for the info line.
                    TextViewParse.setValue(view.findViewById(R.id.tv_info), EditableListViewAdapter.secToTime(Integer.parseInt(vd.getValue("durSecond").toString())).toString());
                    TextViewParse.setValue(view.findViewById(R.id.tv_descript), vd.getValue("descript", true));
                    // The keyword label gets a leading hash only when keywords are non-blank, so
                    // "space" shows as "#space".
                    if (!StringUtils.isBlank(vd.getValue("keywords", true))) {
                        TextViewParse.setValue(view.findViewById(R.id.tv_label), "#" + vd.getValue("keywords", true));
                    }

                    ((IconTextView) view.findViewById(R.id.top_label)).setTitleValue("" + vd.getName());
                    ((IconTextView) view.findViewById(R.id.bt_collection)).setTitleValue("" + vd.getValue("favoCount", true));
                    ((IconTextView) view.findViewById(R.id.bt_transmit)).setTitleValue("" + vd.getValue("shrCount", true));
                    ((IconTextView) view.findViewById(R.id.bt_comment)).setTitleValue("" + vd.getValue("cmtCount", true));
                    ((IconTextView) view.findViewById(R.id.bt_download)).setTitleValue("" + vd.getValue("dnldCount", true));

                    thumb = (ImageView) view.findViewById(R.id.banner);

                    // The blurred bottom image is built only after Picasso has put the thumbnail
                    // into the banner, because updateIconView reads the banner's drawable; a load
                    // error leaves the bottom image untouched.
                    if (!StringUtils.isBlank(vd.getValue("thumb"))) {
                        Picasso.with(getContext()).load(vd.getValue("thumb").toString()).into(thumb, new Callback() {
                            @Override
                            public void onSuccess() {
                                updateIconView();
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                }

                // Fetched from the current activity; onVrClick and the download button read it, so
                // they work only after this has run.
                downloadManager = DownloadService.getDownloadManager(AppManager.getInstance().currentActivity());
            }
        };
    }

    /**
     * Converts the banner's drawable to a bitmap and sets a FastBlur copy of it as the bottom
     * image.
     */
    private void updateIconView() {
        Bitmap iconBitmap = ImageUtils.drawableToBitmap(thumb.getDrawable());
        bottom.setImageDrawable(ImageUtils.bitmapToDrawable(FastBlur.fastblur(iconBitmap, 0.3f, 12)));
        Palette.generateAsync(iconBitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                palette.getMutedSwatch();
            }
        });
    }

    @Override
    public void onSuccess(Request<String> req) {
        // Only the favourite-add request is handled; responses to the share and download reports
        // are ignored.
        if (req.getRId() == R.string.url_video_favorite_add) {
            if (req.getDataSuccess()) {
                // Raises the cached count by one and shows it, so "12" becomes "13"; a failed
                // request shows the server's message instead.
                getData().setValue("favoCount", "" + (Integer.valueOf("" + getData().getValue("favoCount", true)) + 1));
                ((IconTextView) getController().getContent().findViewById(R.id.bt_collection)).setTitleValue("" + getData().getValue("favoCount", true));
                ToastUtils.show(getContext(), "收藏成功");
            } else {
                ToastUtils.show(getContext(), req.getDataMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 888 is the request code given when the comment list is pushed, and 666 is the result
        // code. The returned VideoData replaces the cache, and the comment counter is redrawn from
        // it.
        if (requestCode == 888 && resultCode == 666) {
            mVideoData = intent.getParcelableExtra("glib_key_data");
            ((IconTextView) getController().getContent().findViewById(R.id.bt_comment)).setTitleValue("" + getData().getValue("cmtCount", true));
        }
    }

    @Override
    public void onDestroy() {
        // Builds the result from super.getData() rather than the mVideoData cache. It is handed to
        // the target fragment, when one was set, with the same 888/666 codes this class expects in
        // onActivityResult.
        VideoData vd = new VideoData(((GParcelableImpl) super.getData()).toMap());

        Intent intent = new Intent();
        intent.putExtra("glib_key_data", vd);

        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(888, 666, intent);
        }

        super.onDestroy();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // A finished share shows a toast, raises shrCount by one, redraws it and reports the
        // share; any exception, such as a non-numeric count, is only printed.
        try {
            ToastUtils.show(AppManager.getInstance().currentActivity(), "分享成功");
            getData().setValue("shrCount", "" + (Integer.valueOf("" + getData().getValue("shrCount", true)) + 1));
            ((IconTextView) getController().getContent().findViewById(R.id.bt_transmit)).setTitleValue("" + getData().getValue("shrCount", true));
            HttpUtil.videoShare(getData().getId(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Failure and cancel only show a toast, and the counters stay unchanged.
        ToastUtils.show(AppManager.getInstance().currentActivity(), "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.show(AppManager.getInstance().currentActivity(), "分享取消");
    }
}
