/*
 * Describes one download (URL, file name and save path, progress, length, state, resume and rename
 * flags, and the live HttpHandler) on top of GBaseData's value map. Each setter writes both the
 * map entry and a backing field. Each getter reads the map entry first and supplies the backing
 * field as the default. Equality and hashing use only the id field, so records with the same id
 * compare equal whatever their URL or progress.
 */
package kuhe.com.kuhevr.downloadApp;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;

/**
 * 自定義下載資料
 *
 */
public class DownloadInfo extends GBaseData {

    public static final String UID = "uid";
    public static final String HANDLE = "handle";
    public static final String STATE = "state";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SAVE_PATH = "fileSavePath";
    public static final String PROGRESS = "progress";
    public static final String FILE_LENGTH = "fileLength";
    public static final String AUTO_RESUME = "autoResume";
    public static final String AUTO_RENAME = "autoRename";

    private Long uid;
    @Transient
    private HttpHandler<File> handler;
    private HttpHandler.State state;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    private long progress;
    private long fileLength;
    private boolean autoResume;
    private boolean autoRename;

    /**
     * A primitive long, so it is 0 until setId is called; equals and hashCode read this field, not
     * the "id" map entry.
     */
    private long id;

    public DownloadInfo() {
        super();

    }

    @Override
    protected void init(List fields, Map values) {
        super.init(fields, values);

        // The UID key and "id" are not in this list, yet setUId and setId still write "uid" and
        // "id" into the map.
        initKeys(HANDLE, STATE, DOWNLOAD_URL, FILE_NAME, FILE_SAVE_PATH, FILE_LENGTH, PROGRESS, AUTO_RENAME, AUTO_RESUME);

    }

    @Override
    public Long getId() {
        // The "id" map entry is read first, with the field passed as the default to
        // NumberUtils.getLong.
        return NumberUtils.getLong(getValue("id"), this.id);
    }

    @Override
    public DownloadInfo setId(Long id) {
        this.id = id;
        setValue("id", id);
        return this;
    }

    @Override
    public Long getUId() {
        return NumberUtils.getLong(getValue("uid"), this.uid);
    }

    @Override
    public DownloadInfo setUId(Long uid) {
        this.uid = uid;
        setValue("uid", uid);
        return this;
    }

    public HttpHandler<File> getHandler() {

        // The map entry is used only when it is an HttpHandler instance; anything else there,
        // including null, falls back to the field.
        return ReflectionUtils.isType(getValue(HANDLE), HttpHandler.class) ? (HttpHandler<File>) getValue(HANDLE) : handler;
    }

    public DownloadInfo setHandler(HttpHandler<File> handler) {
        setValue(HANDLE, handler);
        this.handler = handler;
        return this;
    }

    public HttpHandler.State getState() {

        return ReflectionUtils.isType(getValue(STATE), HttpHandler.State.class) ? (HttpHandler.State) getValue(STATE) : state;
    }

    public DownloadInfo setState(HttpHandler.State state) {
        setValue(STATE, state);
        this.state = state;
        return this;
    }

    public String getDownloadUrl() {
        // getString yields an Object, so null is checked before toString is called.
        Object result = StringUtils.getString(getValue(DOWNLOAD_URL), this.downloadUrl);
        return result == null ? null : result.toString();
    }

    public DownloadInfo setDownloadUrl(String downloadUrl) {
        setValue(DOWNLOAD_URL, downloadUrl);
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getFileName() {
        Object result = StringUtils.getString(getValue(FILE_NAME), this.fileName);

        return result == null ? null : result.toString();
    }

    public DownloadInfo setFileName(String fileName) {
        setValue(FILE_NAME, fileName);
        this.fileName = fileName;
        return this;
    }

    public String getFileSavePath() {
        Object result = StringUtils.getString(getValue(FILE_SAVE_PATH), this.fileSavePath);

        return result == null ? null : result.toString();
    }

    public DownloadInfo setFileSavePath(String fileSavePath) {
        setValue(FILE_SAVE_PATH, fileSavePath);
        this.fileSavePath = fileSavePath;
        return this;
    }

    public Long getProgress() {
        return NumberUtils.getLong(getValue(PROGRESS), this.progress);
    }

    public DownloadInfo setProgress(long progress) {
        setValue(PROGRESS, progress);
        this.progress = progress;
        return this;
    }

    public Long getFileLength() {
        return NumberUtils.getLong(getValue(FILE_LENGTH), this.fileLength);
    }

    public DownloadInfo setFileLength(long fileLength) {
        setValue(FILE_LENGTH, fileLength);
        this.fileLength = fileLength;
        return this;
    }

    public boolean isAutoResume() {
        // A non-null map entry is parsed from its text by Boolean.valueOf, so only a
        // case-insensitive "true" gives true; for example "yes" gives false. A null entry falls
        // back to the field.
        return getValue(AUTO_RESUME) == null ? autoResume : Boolean.valueOf(getValue(AUTO_RESUME).toString());
    }

    public DownloadInfo setAutoResume(boolean autoResume) {
        setValue(DownloadInfo.AUTO_RESUME, autoResume);
        this.autoResume = autoResume;
        return this;
    }

    public boolean isAutoRename() {
        return getValue(AUTO_RENAME) == null ? autoRename : Boolean.valueOf(getValue(AUTO_RENAME).toString());
    }

    public DownloadInfo setAutoRename(boolean autoRename) {
        setValue(DownloadInfo.AUTO_RENAME, autoRename);
        this.autoRename = autoRename;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;

        DownloadInfo that = (DownloadInfo) o;

        // Only the id field is compared; URL, state and progress play no part.
        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves; for example, id 5
        // gives 5. It agrees with equals because both read only id.
        return (int) (id ^ (id >>> 32));
    }
}
