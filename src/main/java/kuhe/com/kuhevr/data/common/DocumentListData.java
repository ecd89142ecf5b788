/*
 * List of documents; each item map becomes a DocumentData, and recordCount comes from ListData.
 */
package kuhe.com.kuhevr.data.common;

import java.util.Map;

public class DocumentListData extends ListData<DocumentData> {

    public DocumentListData(String jsonData) {
        super(jsonData);
    }

    public DocumentListData(Map<String, Object> vars) {
        super(vars);
    }

    @Override
    protected DocumentData createItemData(Map<String, Object> values) {
        return new DocumentData(values);
    }

}
