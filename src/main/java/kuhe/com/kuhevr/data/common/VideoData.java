/*
 * Map-backed record for one video that registers its field keys on top of the list-item keys and
 * keeps a parsed UserData for the user value. Each init normalizes the user entry and fills the
 * cache, and getUser returns that cache, rebuilding it when it is empty. getProtype reports the
 * runtime class.
 */
package kuhe.com.kuhevr.data.common;

import java.util.List;
import java.util.Map;

import kuhe.com.kuhevr.data.EditableListData;
import kuhe.com.kuhevr.data.user.UserData;

import org.melvevex.android.glib.inf.base.ParcelableInf;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.StringUtils;

/**
 * 视频对象
 */
public class VideoData extends EditableListData<String> {

    /**
     * 视频分组
     */
    public static final String VIO_GROUP = "vioGroup";

    /**
     * 用户对象
     */
    public static final String USER = "user";

    /**
     * 动作集合
     */
    public static final String VIO_ACTIONS = "vioActions";

    /**
     * 链接集合
     */
    public static final String VIO_LINKS = "vioLinks";

    /**
     * 评论集合
     */
    public static final String VIO_COMMENTS = "vioComments";

    /**
     * 收藏集合
     */
    public static final String VIO_FAVORITES = "vioFavorites";

    /**
     * 视频组别
     */
    public static final String VIO_GRP_ID = "vioGrpId";

    /**
     * 视频组别前缀
     */
    public static final String VIO_GRP_LABEL = "vioGrpLabel";

    /**
     * 缩略图
     */
    public static final String THUMB = "thumb";

    /**
     * 描述
     */
    public static final String DESCRIPT = "descript";

    /**
     * 关键词
     */
    public static final String KEYWORDS = "keywords";

    /**
     * 状态
     */
    public static final String STATUS = "status";

    /**
     * 2K视频地址
     */
    public static final String SRC_2K = "src2k";

    /**
     * 4K视频地址
     */
    public static final String SRC_4K = "src4k";

    /**
     * 视频时长
     */
    public static final String DUR_SECOND = "durSecond";

    /**
     * 是否推荐
     */
    public static final String RECOMMEND = "recommend";

    /**
     * 排序
     */
    public static final String ORDR_NUMBER = "ordrNumber";

    /**
     * 播放数
     */
    public static final String PLY_COUNT = "plyCount";

    /**
     * 喜欢数
     */
    public static final String LIK_COUNT = "likCount";

    /**
     * 评论数
     */
    public static final String CMT_COUNT = "cmtCount";

    /**
     * 收藏数
     */
    public static final String FAVO_COUNT = "favoCount";

    /**
     * 用户帐号
     */
    public static final String USR_ID = "usrId";

    /**
     * 添加时间
     */
    public static final String CRE_TIME = "creTime";

    /**
     * 下载次数
     */
    public static final String DNLD_COUNT = "dnldCount";

    /**
     * 分享数
     */
    public static final String SHR_COUNT = "shrCount";

    /**
     * 状态：0:未处理
     */
    public static final int STATUS_READY = 0;

    /**
     * 状态：1:通过
     */
    public static final int STATUS_ACCEPT = 1;

    /**
     * 状态：2:拒绝
     */
    public static final int STATUS_FAIL = 2;

    /**
     * Parsed form of the USER value, null while that value is blank; written by prepareUserData
     * and read by getUser.
     */
    private UserData userDataCache;

    public VideoData(Map<String, Object> vars) {
        super(vars);
    }

    public VideoData(String relatedObject) {
        super(relatedObject);
    }

    public VideoData() {
        super();
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        // All 25 key constants declared above are registered, and prepareUserData runs only after
        // they are in place.
        initKeys(VIO_GRP_ID, VIO_GRP_LABEL, THUMB, DESCRIPT, KEYWORDS, STATUS, SRC_2K, SRC_4K, DUR_SECOND, RECOMMEND, ORDR_NUMBER, PLY_COUNT, LIK_COUNT, CMT_COUNT, FAVO_COUNT, USR_ID, CRE_TIME, DNLD_COUNT, SHR_COUNT, VIO_GROUP, USER, VIO_ACTIONS, VIO_LINKS, VIO_COMMENTS, VIO_FAVORITES);
        prepareUserData();
    }

    private void prepareUserData() {
        // USER is stored back as its toString() text, or null, so the checks below can treat it as
        // a string.
        setValue(USER, getValue(USER) == null ? null : getValue(USER).toString());
        if (!StringUtils.isBlank((Object) getValue(USER))) {
            // An existing cache is kept: a later non-blank USER with other content is not parsed
            // again here, and only a blank USER clears the cache.
            if (userDataCache == null) {
                // The text is parsed as JSON into a map and wrapped in a UserData.
                userDataCache = new UserData(JSONUtils.toMap(getValue(USER).toString()));
            }
        }
        else{
            userDataCache = null;
        }
    }

    /**
     * 获取user数据对象
     * @return 用户数据，无用户时为null
     */
    public UserData getUser() {
        // Rebuilds only when nothing is cached, so repeated calls share one UserData; with a blank
        // USER each call tries again and returns null.
        if (userDataCache == null) {
            prepareUserData();
        }
        return userDataCache;
    }


    @Override
    public Class<? extends ParcelableInf> getProtype() {
        // Returns the runtime class, so a subclass reports itself; the cast is unchecked.
        return (Class<? extends ParcelableInf>) getClass();
    }
}
