/*
 * One list view serves three user lists chosen by TYPE. Favorites and comments are fetched page by
 * page over HTTP for the current user; downloads are read page by page from the local Video table
 * and turned into the same VideoListData shape. The type picks the row adapter, the data source
 * and what a row tap does, and in edit mode a tap toggles the row's selection instead. While
 * attached, the view observes the app's video download utility and copies progress into matching
 * rows. A null type makes getHttpRequest throw, and prepareAdapter too once the layout id is
 * valid.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.base.AppBaseActivity;
import kuhe.com.kuhevr.data.EditableListData;
import kuhe.com.kuhevr.data.common.CommentListData;
import kuhe.com.kuhevr.data.common.FavoriteListData;
import kuhe.com.kuhevr.data.common.VideoData;
import kuhe.com.kuhevr.data.common.VideoListData;
import kuhe.com.kuhevr.data.db.entity.Video;
import kuhe.com.kuhevr.downloadApp.DownloadInfo;
import kuhe.com.kuhevr.downloadApp.DownloadManager;
import kuhe.com.kuhevr.downloadApp.DownloadService;
import kuhe.com.kuhevr.fragments.VideoDetailFragment;
import kuhe.com.kuhevr.parse.adapter.CommentListViewAdapter;
import kuhe.com.kuhevr.parse.adapter.DownloadListViewAdapter;
import kuhe.com.kuhevr.parse.adapter.EditableListViewAdapter;
import kuhe.com.kuhevr.parse.adapter.FavoriteListViewAdapter;
import kuhe.com.kuhevr.utils.DBUtil;
import kuhe.com.kuhevr.utils.HttpUtil;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.entities.http.Http;
import org.melvevex.android.glib.entities.http.Request;
import org.melvevex.android.glib.entities.list.GBaseListData;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ResourceUtils;
import org.melvevex.android.glib.utils.ToastUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class EditableListView<RelativeObject> extends AppListView<EditableListData, RelativeObject> implements Observer {

   /**
    * Selects the adapter, data source and tap behaviour; prepareAdapter and getHttpRequest do not
    * accept null.
    */
   public enum TYPE {
        COMMENT,
        COLLECT,
        DOWNLOAD
    }
    private int itemLayoutId;
    public int getItemLayoutId() {
        return itemLayoutId;
    }

    /**
     * Setting the layout id immediately calls parseDataToView, and prepareAdapter reads both this
     * id and the type.
     */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
        parseDataToView();
    }

    private TYPE type;
    public TYPE getType() {
        return type;
    }
    public void setType(TYPE type) {
        this.type = type;
    }

    public EditableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GBaseHolderAdapter<EditableListData, GBaseHolderAdapter.BaseHolder, Context> prepareAdapter() {
        GBaseHolderAdapter adapter = null;
        // If ResourceUtils does not accept the id as a layout, no adapter is built and null is
        // returned.
        if(ResourceUtils.isVaild(getContext(),getItemLayoutId())) {
            if(getType() == TYPE.COLLECT) {
                adapter = new FavoriteListViewAdapter(getContext(),null,getItemLayoutId());
            } else if(getType() == TYPE.COMMENT) {
                adapter = new CommentListViewAdapter(getContext(), null, getItemLayoutId());
            } else if(getType() == TYPE.DOWNLOAD) {
                adapter = new DownloadListViewAdapter(getContext(),null,getItemLayoutId());
            } else {
                // Reached only when the type is null; the formatted message is thrown as
                // IllegalArgumentException, and the surrounding catch rethrows the same exception
                // unchanged.
                String exp = String.format(getContext().getString(R.string.glib_error_illegal_arg_base),"type",getContext().getString(R.string.glib_error_illegal_arg_part_not_null));
                try{
                    throw new IllegalArgumentException(exp);
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }
        }
        return adapter;
    }

    @Override
    protected GBaseListData<EditableListData> getCustomRequest(int page, int pageSize) {
        VideoListData result = null;
        // Only DOWNLOAD is served from the local database; every other type returns null here.
        if(getType() == TYPE.DOWNLOAD) {
            JSONArray ja = null;
            JSONObject jo = null;
            DbUtils db = DBUtil.initDB(DBUtil.DB_NAME,DBUtil.VERSION);
            try {
                // Pages are 1-based: page 3 with pageSize 15 gives offset 30 and limit 15, so rows
                // 31 to 45.
                List<Video> dataList = db.findAll(Selector.from(Video.class).limit(pageSize).offset((page-1)*pageSize));
                ja = new JSONArray();
                for(Video v:dataList) {
                    VideoData vd = v.getData();
                    vd.setProtype(null);
                    ja.put(new JSONObject(vd.toMap()));
                }
                // The rows are wrapped under a "list" key before being parsed into VideoListData.
                jo = new JSONObject();
                jo.put("list",ja);
                result = new VideoListData(jo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The cast goes through the raw GBaseListData type so the compiler accepts VideoListData
        // as a list of EditableListData.
        return (GBaseListData<EditableListData>) (GBaseListData) result;
    }

    @Override
    protected Http getHttpRequest(int page, int pageSize) {
        Http http = null;
        if(getType() == TYPE.COLLECT) {
            // Favorite and comment queries are keyed by the logged-in user's id from the App
            // singleton.
            http = HttpUtil.myFavoriteListQuery(page,pageSize,App.getInstance().getUserData().getId()+"",this);
        } else if(getType() == TYPE.COMMENT) {
            http = HttpUtil.myCommentListQuery(page,pageSize,App.getInstance().getUserData().getId()+"",this);
        } else if(getType() == TYPE.DOWNLOAD) {

        } else {
            String exp = String.format(getContext().getString(R.string.glib_error_illegal_arg_base),"type",getContext().getString(R.string.glib_error_illegal_arg_part_not_null));
            try{
                throw new IllegalArgumentException(exp);
            }catch (IllegalArgumentException e) {
                throw e;
            }
        }
        return http;
    }

    @Override
    public void onSuccess(Request<String> channel) {
        super.onSuccess(channel);

        if(channel.getDataSuccess()) {
            // The request's string resource id tells which list the response answers, and so which
            // parser to use; responses with other ids are ignored.
            if(channel.getRId() == R.string.url_video_favorite_list_query_json) {
                FavoriteListData result = new FavoriteListData(channel.getDataBodyResult());
                validateData(result);
            } else if(channel.getRId() == R.string.url_video_comment_list_query) {
                CommentListData result = new CommentListData(channel.getDataBodyResult());
                validateData(result);
            }
        } else {
            ToastUtils.show(getContext(),channel.getDataMessage());
        }
    }

    /**
     * Obtained in prepareViews and used to look up a download's current state when a DOWNLOAD row
     * is tapped.
     */
    private DownloadManager downloadManager;
    @Override
    protected void prepareViews(View view) {
        super.prepareViews(view);
        downloadManager = DownloadService.getDownloadManager(getContext());
        setPageSize(15);
        getContainer().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter must be an EditableListViewAdapter, because its edit mode decides
                // between opening a row and toggling its selection.
                EditableListViewAdapter adapter = ReflectionUtils.asType(getAdapter(),EditableListViewAdapter.class);
                if(!adapter.isEditMode()) {
                    // Positions are shifted by one for the header row of the pull-to-refresh list,
                    // so tapped position 1 is data item 0.
                    GBaseData data = (GBaseData)getAdapter().getItem(position - 1);
                    VideoData videoData = null;
                    if (getType() == TYPE.COLLECT) {
                        Map<String,Object> map = data.toMap();
                        // Favorite and comment rows carry their video as nested JSON under the
                        // "video" key, which is parsed into a VideoData.
                        videoData = new VideoData(JSONUtils.toMap(map.get("video").toString()));

                    } else if(getType() == TYPE.DOWNLOAD) {
                        videoData = ReflectionUtils.asType(data,VideoData.class);
                        App.getInstance().AppLogByPP().i(data.toMap());
                        // A download row's tap follows its download state. FAILURE restarts the
                        // download, LOADING stops it, and CANCELLED, WAITING and STARTED resume
                        // it; each of these returns without opening the video. SUCCESS or any
                        // other state falls through to the detail page.
                        DownloadInfo downloadInfo = downloadManager.getDownloadInfoByUId(videoData.getId());
                        if (downloadInfo.getState() == HttpHandler.State.FAILURE) {
                            App.getInstance().getVideoDownloadUtil().download(videoData);
                            return;
                        } else if (downloadInfo.getState() == HttpHandler.State.SUCCESS) {

                        } else if(downloadInfo.getState() == HttpHandler.State.LOADING) {
                            App.getInstance().getVideoDownloadUtil().stop(videoData);
                            return;
                        } else if(downloadInfo.getState() == HttpHandler.State.CANCELLED || downloadInfo.getState() == HttpHandler.State.WAITING) {
                            App.getInstance().getVideoDownloadUtil().resume(videoData);
                            return;
                        } else if(downloadInfo.getState() == HttpHandler.State.STARTED) {
                            App.getInstance().getVideoDownloadUtil().resume(videoData);
                            return;
                        }
                    } else if(getType() == TYPE.COMMENT) {
                        Map<String,Object> map = data.toMap();
                        videoData = new VideoData(JSONUtils.toMap(map.get("video").toString()));
                    }
                    Bundle param = new Bundle();
                    param.putParcelable("glib_key_data",videoData);
                    // The detail fragment is pushed into main_content, with the video under
                    // glib_key_data, only when a VideoData was built.
                    if(videoData != null)
                        App.getInstance().pushFragment(ReflectionUtils.asType(getContext(),AppBaseActivity.class), VideoDetailFragment.class, R.id.main_content,param);
                } else {
                    // In edit mode the tap flips the row's selected flag, using the same
                    // header-shifted index.
                    adapter.setItemSelected(position - 1, !adapter.getItemSelected(position - 1));
                }
            }
        });
        // Progress updates from the download util arrive in update() while the list is on screen.
        App.getInstance().getVideoDownloadUtil().addObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registered on each attach so a view that is detached and attached again keeps
        // receiving updates. Observable ignores an observer that is already registered, so this
        // call and the one in prepareViews do not add it twice.
        App.getInstance().getVideoDownloadUtil().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on detach so the download util stops updating a view that is off screen.
        App.getInstance().getVideoDownloadUtil().deleteObserver(this);
        super.onDetachedFromWindow();
    }
    @Override
    public void update(Observable observable, Object data) {
        // Only the download list reacts; the notification is read as JSON with id, percent and
        // compelete.
        if(getType() == TYPE.DOWNLOAD) {
            for (int i = 0; i< getAdapter().getDataList().size(); i++) {
                EditableListData d = getAdapter().getDataList().get(i);
                // A missing id reads as -1. Each row whose id matches gets the new percent,
                // defaulting to -1, and compelete, defaulting to 0.
                if (d.getId() == JSONUtils.getInt(data.toString(), "id", -1)) {
                    d.setPercent(JSONUtils.getInt(data.toString(), "percent", -1));
                    d.setCompelete(JSONUtils.getInt(data.toString(), "compelete", 0));
                    getAdapter().getDataList().set(i, d);
                }
            }
            // The list is redrawn after every download notification, whether or not a row matched.
            notifyDataSetChanged();
        }
    }
}
