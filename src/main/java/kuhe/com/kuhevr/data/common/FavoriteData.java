/*
 * Map-backed record for one favorite, holding the video id, user and creation time keys on top of
 * the inherited selected, percent and compelete keys.
 */
package kuhe.com.kuhevr.data.common;

import java.util.List;
import java.util.Map;

import kuhe.com.kuhevr.data.EditableListData;

/**
 * 收藏
 */
public class FavoriteData extends EditableListData<String> {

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

    /**
     * 状态：0:等待审批
     */
    public static final int STATUS_WAIT = 0;

    /**
     * 状态：1:审批成功
     */
    public static final int STATUS_APPROVE = 1;

    /**
     * 状态：2
     */
    public static final int STATUS_ADOPT = 2;

    public FavoriteData(Map<String, Object> vars) {
        super(vars);
    }

    public FavoriteData(String relatedObject) {
        super(relatedObject);
    }

    public FavoriteData() {
        super();
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        // Runs after EditableListData.init, so these three keys join the inherited ones.
        initKeys(VIO_ID, USR_ID, CRE_TIME);
    }
}
