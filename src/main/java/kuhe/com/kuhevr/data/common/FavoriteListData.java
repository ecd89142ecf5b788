/*
 * List of favorites; each item map becomes a FavoriteData, and recordCount comes from ListData.
 */
package kuhe.com.kuhevr.data.common;

import java.util.Map;

/**
 * 收藏列表
 */
public class FavoriteListData extends ListData<FavoriteData> {

    public FavoriteListData(String jsonData) {
        super(jsonData);
    }

    public FavoriteListData(Map<String, Object> vars) {
        super(vars);
    }

    @Override
    protected FavoriteData createItemData(Map<String, Object> values) {
        return new FavoriteData(values);
    }

}
