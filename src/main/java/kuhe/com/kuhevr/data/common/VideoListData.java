/*
 * List of videos; each item map becomes a VideoData, which also parses its embedded user.
 */
package kuhe.com.kuhevr.data.common;

import java.util.Map;

public class VideoListData extends ListData<VideoData> {

    public VideoListData(String jsonData) {
        super(jsonData);
    }

    public VideoListData(Map<String, Object> vars) {
        super(vars);
    }

    @Override
    protected VideoData createItemData(Map<String, Object> values) {
        return new VideoData(values);
    }

}
