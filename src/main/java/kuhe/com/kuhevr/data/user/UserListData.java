/*
 * A ListData of UserData, built from a string or a map, which wraps each item map into a UserData
 * through createItemData.
 */
package kuhe.com.kuhevr.data.user;

import java.util.Map;

import kuhe.com.kuhevr.data.common.ListData;

public class UserListData extends ListData<UserData> {
    public UserListData(String data) {
        super(data);
    }

    public UserListData(Map<String, Object> vars) {
        super(vars);
    }

    @Override
    protected UserData createItemData(Map<String, Object> itemData) {
        return new UserData(itemData);
    }
}
