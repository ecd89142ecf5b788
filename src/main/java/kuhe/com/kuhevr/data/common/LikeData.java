/*
 * Map-backed record for one like, with the same three key names as FavoriteData; it extends
 * GBaseData directly, so it lacks the selected, percent and compelete keys.
 */
package kuhe.com.kuhevr.data.common;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;

/**
 * 点赞
 */
public class LikeData extends GBaseData<String> {

    /**
     * 文档ID编号
     */
    public static final String VIO_ID = "vioId";

    /**
     * 用户帐号
     */
    public static final String USR_ID = "usrId";

    /**
     * 添加时间
     */
    public static final String CRE_TIME = "creTime";

    public LikeData(Map<String, Object> vars) {
        super(vars);
    }

    public LikeData(String relatedObject) {
        super(relatedObject);
    }

    public LikeData() {
        super();
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        initKeys(VIO_ID, USR_ID, CRE_TIME);
    }
}
