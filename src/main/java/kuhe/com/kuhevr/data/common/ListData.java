/*
 * Abstract base for list replies built from a map or a JSON string: it adds the recordCount key
 * and leaves createItemData, which turns each item map into an item object, to subclasses.
 */
package kuhe.com.kuhevr.data.common;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.entities.list.GBaseListData;
import org.melvevex.android.glib.utils.NumberUtils;

/**
 * 列表基础项
 */
public abstract class ListData<Data extends GBaseData> extends GBaseListData<Data> {

    /**
     * 记录数
     */
    public static final String RECORD_COUNT = "recordCount";

    public ListData(Map<String, Object> vars) {
        super(vars);
    }

    public ListData(String jsonDataMap) {
        super(jsonDataMap);
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        // recordCount is also the key getDownloadList writes into its JSON.
        initKeys(RECORD_COUNT);
    }

    /**
     * 获取记录数
     *
     * @return 记录数，缺省为0
     */
    public int getRecordCount() {
        return NumberUtils.getInteger(getValue(RECORD_COUNT), 0);
    }
}
