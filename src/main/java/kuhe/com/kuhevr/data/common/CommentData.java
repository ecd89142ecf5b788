/*
 * Map-backed record for one comment: it names the key strings, registers them on top of the
 * inherited list-item keys, and reads status as an int.
 */
package kuhe.com.kuhevr.data.common;

import java.util.List;
import java.util.Map;

import kuhe.com.kuhevr.data.EditableListData;

import org.melvevex.android.glib.utils.NumberUtils;

/**
 * 评论
 */
public class CommentData extends EditableListData<String> {

    /**
     * 文档ID编号
     */
    public static final String VIO_ID = "vioId";

    /**
     * 评论上级
     */
    public static final String PAR_ID = "parId";

    /**
     * 喜欢数
     */
    public static final String LIK_COUNT = "likCount";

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

    /**
     * Built from a key-value map, as CommentListData does for each list item.
     */
    public CommentData(Map<String, Object> vars) {
        super(vars);
    }

    public CommentData(String relatedObject) {
        super(relatedObject);
    }

    public CommentData() {
        super();
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        // Adds the six comment keys after the selected, percent and compelete keys set up by
        // EditableListData.init.
        initKeys(VIO_ID, PAR_ID, LIK_COUNT, STATUS, USR_ID, CRE_TIME);
    }

    /**
     * 获取状态数据
     *
     * @return 状态，非整数时为0
     */
    public int getStatus() {
        // Since the fallback is 0, a missing or non-integer status compares equal to STATUS_WAIT.
        return NumberUtils.isInteger((Object) getValue(STATUS)) ? NumberUtils.getInteger(getValue(STATUS)) : 0;
    }
}
