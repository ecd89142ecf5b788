/*
 * Hosts the Unity player and acts as its Java bridge. The public methods are entry points, and
 * their answers go out through UnityHelper.Unity_Send under Callback_ names. onCreate creates the
 * handler and shows MyFragment, a splash whose image pulses in a loop. onUnityReady sends the init
 * payload taken from the launching intent and pops the fragment back stack 1400 ms later. The
 * network queries pass this activity as the HttpListenerInf, so onSuccess and onFailure route each
 * reply by its request id, while getDownloadList builds a page from the local database and returns
 * it directly.
 */
package kuhe.com.kuhevr.base;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.unity.GoogleUnityActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.data.db.entity.Video;
import kuhe.com.kuhevr.downloadApp.DownloadInfo;
import kuhe.com.kuhevr.downloadApp.DownloadManager;
import kuhe.com.kuhevr.downloadApp.DownloadService;
import kuhe.com.kuhevr.utils.DBUtil;
import kuhe.com.kuhevr.utils.HttpUtil;
import kuhe.com.kuhevr.utils.UnityHelper;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.fragment.BaseFragment;
import org.melvevex.android.glib.fragment.support.BaseFragmentController;
import org.melvevex.android.glib.inf.command.HttpListenerInf;
import org.melvevex.android.glib.utils.AppUtils;
import org.melvevex.android.glib.utils.StringUtils;
import org.melvevex.android.glib.utils.ToastUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUnityActivity extends GoogleUnityActivity implements HttpListenerInf {

    public static final String KEY_VIDEO_URL = "keyVideoUrl";
    /**
     * Intent extra read by onUnityReady; a missing or blank value makes vrMode default to "true".
     */
    public static final String KEY_VIDEO_MODE = "keyVideoMode";

    View coverView;

    /**
     * Created in onCreate; onUnityReady posts the delayed back-stack pop to it, so it has to exist
     * before that call.
     */
    private UnityHelper.Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new UnityHelper.Handler(this);
        try {
            // The two reflection exceptions this call declares are only printed, and startup goes
            // on without the splash.
            BaseFragmentController.to(this, MyFragment.class, null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the launch parameters from the intent's "glib_key_data" parcelable; returns null
     * when there is no intent or no such extra, and builds a fresh object on each call.
     */
    public GBaseData<ComponentName> getData() {
        GParcelableImpl paramsData = null;
        if (getIntent() != null && getIntent().getParcelableExtra("glib_key_data") != null) {
            paramsData = (GParcelableImpl) getIntent().getParcelableExtra("glib_key_data");
        }
        return paramsData == null ? null : new GBaseData<ComponentName>(paramsData.toMap());
    }

    public UnityHelper.Handler getAppHandler() {
        return mHandler;
    }

    public void onUnityReady() {
        // The mode is sent to Unity as a string under vrMode, not as a boolean.
        final String mode = StringUtils.isBlank(getIntent().getStringExtra(KEY_VIDEO_MODE)) ? "true" : getIntent().getStringExtra(KEY_VIDEO_MODE);
        // Without launch data Unity receives an empty payload and no vrMode at all.
        if (getData() == null) {
            UnityHelper.Unity_Send("Callback_init", "");
        } else {
            Map<String, Object> temp = getData().toMap();
            temp.put("vrMode", mode);
            UnityHelper.Unity_Send("Callback_init", new JSONObject(temp).toString());
        }
        getAppHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFragmentManager().popBackStack();
            }
        }, 1400);
    }

    public void onReturn() {
        finishActivityAndReturn(true);
    }

    /**
     * A successful reply is sent on as Callback_Query_Video_List from onSuccess.
     */
    public void queryVideoList(int pageCurr, int pageSize, String vioGrpId) {
        HttpUtil.videoListQuery(pageCurr, pageSize, vioGrpId, this);
    }

    public void queryVideoNextPrev(String id) {
        // Only the id is sent; the other six filter arguments are null.
        HttpUtil.videoNextPrevQuery(id, null, null, null, null, null, null, this);
    }

    public void queryLabelList() {
        // Always asks for page 1 with 5 items.
        HttpUtil.labelListQuery(1, 5, this);
    }

    public void queryFirstRun() {
        // Answers at once, without a network request, with the text "true" or "false".
        UnityHelper.Unity_Send("Callback_Query_First_Run",
                Boolean.toString(App.getInstance().isFirstRunUnity()));
    }

    public void setFirstRun(String isFirstRunFlag) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
        // text stores false.
        App.getInstance().setFirstRunUnity(Boolean.parseBoolean(isFirstRunFlag));
    }

    @Override
    public void onStart(Request request) {

    }

    @Override
    public void onLoading(Request request, long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(Request request) {
        // A reply not marked successful shows its message as a toast and is answered with
        // Callback_Query_Failure, the same callback onFailure sends.
        if (request.getDataSuccess()) {
            // Routed by the request's string resource id: the document-list id is answered as
            // Callback_Query_Label_List, and a successful reply with any other id sends nothing.
            if (request.getRId() == R.string.url_video_list_query) {
                UnityHelper.Unity_Send("Callback_Query_Video_List", request.getDataBodyResult());
            } else if (request.getRId() == R.string.url_document_list_query) {
                UnityHelper.Unity_Send("Callback_Query_Label_List", request.getDataBodyResult());
            } else if (request.getRId() == R.string.url_video_next_prev) {
                UnityHelper.Unity_Send("Callback_Query_Video_Next_Prev", request.getDataBodyResult());
            }
        } else {
            ToastUtils.show(this, request.getDataMessage());
            UnityHelper.Unity_Send("Callback_Query_Failure", "");
        }
    }

    @Override
    public void onFailure(Request request, HttpException e, String msg) {
        // Unity waits for an answer, so a request that fails is answered as a failed query.
        UnityHelper.Unity_Send("Callback_Query_Failure", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips super.onKeyDown, so the back key runs none of the default
        // handling; only the dialog's positive button calls onReturn, and the negative one just
        // dismisses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("是否真的确认退出VR")
                    .setNegativeButton("留下看看", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("执意离开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    onReturn();
                }
            }).create().show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one page of downloaded videos as JSON for Unity. The page is taken from the matching
     * rows and pageNo starts at 1: page 3 with size 10 lists matches 21 to 30.
     */
    public JSONObject getDownloadList(int pageNo, int pageSize, String vioGrpId) throws JSONException {
        JSONObject result = new JSONObject();

        try {
            DbUtils dbUtil = DBUtil.initDB(DBUtil.DB_NAME, DBUtil.VERSION);

            // A missing table and an empty table both give list as an empty string rather than an
            // array, with recordCount 0.
            if (dbUtil.tableIsExist(Video.class)) {
                List<Video> dataList = dbUtil.findAll(Selector.from(Video.class));

                if (dataList.size() > 0) {
                    JSONArray list = new JSONArray();
                    DownloadInfo downloadInfo;
                    DownloadManager downloadManager = DownloadService.getDownloadManager(App.getInstance());
                    int matched = 0;
                    // matched++ sits after the two && tests, so it only counts rows that pass
                    // them, and it compares its old value. With pageNo 2 and pageSize 10, the
                    // first ten matches see 0 to 9 and are skipped, the next ten are added, and
                    // later matches fail list.length() < pageSize.
                    for (Video data : dataList) {
                        downloadInfo = downloadManager.getDownloadInfoByUId(data.getVideoId());
                        // Only rows whose keywords contain vioGrpId and whose download has
                        // finished are listed. For those, src2k is replaced by the local file path
                        // and id by the download UId. Matches before the page are skipped.
                        if (data.getKeywords().contains(vioGrpId) && downloadInfo.getState() == HttpHandler.State.SUCCESS
                                && matched++ >= (pageNo - 1) * pageSize && list.length() < pageSize) {
                            // Only the loaded objects change; nothing here writes the path or UId
                            // back to the database.
                            data.setSrc2k(downloadInfo.getFileSavePath());
                            data.setId(downloadInfo.getUId());
                            list.put(new JSONObject(data.toMap()));
                        }
                    }
                    result.put("list", list);
                    // recordCount is the size of this page, not the number of matches: 25 matches
                    // with pageNo 3 and pageSize 10 give 5.
                    result.put("recordCount", list.length());
                } else {
                    result.put("list", "");
                    result.put("recordCount", 0);
                }
            } else {
                result.put("list", "");
                result.put("recordCount", 0);
            }

            result.put("pageNo", pageNo);
            result.put("pageSize", pageSize);
            result.put("success", 1);
            result.put("message", "操作成功");

            App.getInstance().AppLogByPP().i(result);
        } catch (Exception ex) {
            ex.printStackTrace();
            result.put("success", 0);
            result.put("message", ex.getMessage());
        }

        return result;
    }


    /**
     * Splash whose image pulses until the fragment is destroyed: a 4 s fade and shrink to half,
     * then 2 s grow and shrink phases that alternate through the Up and Down listeners.
     */
    public static class MyFragment extends BaseFragment {

        private ViewPropertyAnimator animator;

        @ViewInject(R.id.image)
        private View image;

        private int halfHeight;

        @Override
        protected BaseFragmentController prepareController() {
            return new BaseFragmentController(getActivity(), this) {
                @Override
                public void onSaveState(Bundle bundle) {

                }

                @Override
                public void onRestoreState(Bundle bundle) {

                }

                @Override
                public int getLayoutId() {
                    return R.layout.fragment_unity_splash;
                }

                @Override
                public void prepareViews(LayoutInflater inflater, View rootView) {
                    halfHeight = AppUtils.getDisplayHeight(getActivity()) / 2;
                    // The first phase ends at alpha 0.5 and scale 0.5; its Up listener starts the
                    // loop.
                    image.animate().alpha(0.5f).scaleX(0.5f).scaleY(0.5f).setDuration(4000).setListener(new Up()).start();
                }

                @Override
                public void onDestroy() {
                    // Stops the running phase before the view is torn down; the listener goes
                    // first, so the cancel starts no next phase.
                    image.animate().setListener(null).cancel();
                    super.onDestroy();
                }
            };
        }

        /**
         * Ends a shrink phase by growing the image back to alpha 1 and scale 1 over 2000 ms, then
         * hands over to Down.
         */
        class Up implements Animator.AnimatorListener {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.animate().cancel();
                // setListener on the view's shared animator replaces the previous listener, so
                // only one phase listener is active at a time.
                image.animate().alpha(1f)
                        .scaleX(1f).scaleY(1f)
                        .setDuration(2000).setListener(new Down()).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }

        /**
         * Mirror of Up: after a grow phase it shrinks back to 0.5 over 2000 ms and hands over to
         * Up.
         */
        class Down implements Animator.AnimatorListener {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.animate().cancel();
                image.animate().alpha(0.5f)
                        .scaleX(0.5f).scaleY(0.5f)
                        .setDuration(2000).setListener(new Up()).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }
    }
}
