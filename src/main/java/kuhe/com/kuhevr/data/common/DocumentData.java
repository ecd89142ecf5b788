/*
 * Map-backed record for a document. It extends GBaseData directly, so it has none of the selected,
 * percent or compelete keys, and it has no typed getters: values are read through the key
 * constants.
 */
package kuhe.com.kuhevr.data.common;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;

/**
 * 文档
 */
public class DocumentData extends GBaseData<String> {

    /**
     * 分类ID
     */
    public static final String CAT_ID = "catId";

    /**
     * 代码
     */
    public static final String CODE = "code";

    /**
     * 标题
     */
    public static final String TITLE = "title";

    /**
     * 副标题
     */
    public static final String SUBTITLE = "subtitle";

    /**
     * 来源站点
     */
    public static final String SOURCE = "source";

    /**
     * 作者
     */
    public static final String AUTHOR = "author";

    /**
     * 封面图
     */
    public static final String BIG_PICTURE = "bigPicture";

    /**
     * 缩略图
     */
    public static final String SML_PICTURE = "smlPicture";

    /**
     * 视频
     */
    public static final String LONG_VIDEO = "longVideo";

    /**
     * 短视频
     */
    public static final String SHRT_VIDEO = "shrtVideo";

    /**
     * 链接
     */
    public static final String LINK = "link";

    /**
     * 目标
     */
    public static final String TARGET = "target";

    /**
     * 关键词
     */
    public static final String KEYWORDS = "keywords";

    /**
     * 描述
     */
    public static final String DESCRIPT = "descript";

    /**
     * 正文
     */
    public static final String CONTENT = "content";

    /**
     * 排序
     */
    public static final String ORDR_NUMBER = "ordrNumber";

    /**
     * 热点
     */
    public static final String HOT = "hot";

    /**
     * 阅读数
     */
    public static final String READ_COUNT = "readCount";

    /**
     * 状态
     */
    public static final String STATUS = "status";

    /**
     * 用户帐号
     */
    public static final String USR_ID = "usrId";

    /**
     * 添加时间
     */
    public static final String CRE_TIME = "creTime";

    /**
     * Built from a key-value map, as DocumentListData does for each list item.
     */
    public DocumentData(Map<String, Object> vars) {
        super(vars);
    }

    /**
     * Takes a String as the related object, the type parameter given to GBaseData here.
     */
    public DocumentData(String relatedObject) {
        super(relatedObject);
    }

    /**
     * Starts empty; values can be set by key afterwards.
     */
    public DocumentData() {
        super();
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        // Registers all 21 key constants declared above, so a new key constant needs adding to
        // this call too.
        initKeys(CAT_ID, CODE, TITLE, SUBTITLE, SOURCE, AUTHOR, BIG_PICTURE, SML_PICTURE, LONG_VIDEO, SHRT_VIDEO, LINK, TARGET, KEYWORDS, DESCRIPT, CONTENT, ORDR_NUMBER, HOT, READ_COUNT, STATUS, USR_ID, CRE_TIME);
    }
}
