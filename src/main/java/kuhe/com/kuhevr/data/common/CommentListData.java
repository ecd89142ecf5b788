/*
 * List of comments; each item map becomes a CommentData, and recordCount comes from ListData.
 */
package kuhe.com.kuhevr.data.common;

import java.util.Map;

/**
 * 评论列表
 *
 */
public class CommentListData extends ListData<CommentData> {

    public CommentListData(String jsonData) {
        super(jsonData);
    }

    public CommentListData(Map<String, Object> vars) {
        super(vars);
    }

    @Override
    protected CommentData createItemData(Map<String, Object> values) {
        // Called for each item map of the list.
        return new CommentData(values);
    }

}
