/*
 * Maps one video record to the xUtils "Video" table and converts it to and from VideoData. setData
 * copies a VideoData into the columns, and getData builds a new VideoData from them under the same
 * keys. toMap dumps every field, including the row id and localSrc, into a HashMap. Most
 * descriptive values are kept as strings. localSrc is never touched by setData or getData, so it
 * is carried only through the table and toMap.
 */
package kuhe.com.kuhevr.data.db.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.HashMap;
import java.util.Map;

import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.common.VideoData;

@Table(name = "Video")
public class Video {

    private Long id;

    @Column(column = "videoId")
    private long videoId;

    @Column(column = "name")
    private String name;

    @Column(column = "cmtCount")
    private String cmtCount;

    @Column(column = "descript")
    private String descript;

    @Column(column = "dnldCount")
    private String dnldCount;

    @Column(column = "durSecond")
    private String durSecond;

    @Column(column = "keywords")
    private String keywords;

    @Column(column = "likCount")
    private String likCount;

    @Column(column = "shrCount")
    private String shrCount;

    @Column(column = "thumb")
    private String thumb;

    @Column(column = "favoCount")
    private String favoCount;

    /**
     * Integer column, unlike the string-typed counters; setCompelete logs each value it receives
     * before storing it.
     */
    @Column(column = "compelete")
    private int compelete;

    @Column(column = "src2k")
    private String src2k;

    @Column(column = "localSrc")
    private String localSrc;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Copies the name, id, counters, description, keywords, thumb, src2k and completion value from
     * d, leaving id and localSrc untouched. It returns the argument d, not this entity, so calls
     * cannot be chained on the Video.
     */
    public VideoData setData(VideoData d) {

        // Prefixing "" turns each value into text, so a missing value is stored as the four-letter
        // string "null" rather than as null.
        this.setName("" + d.getName());
        this.setVideoId(d.getId());
        this.setCmtCount("" + d.getValue("cmtCount", true));
        this.setDescript("" + d.getValue("descript", true));
        this.setDnldCount("" + d.getValue("dnldCount", true));
        this.setDurSecond("" + d.getValue("durSecond", true));
        this.setKeywords("" + d.getValue("keywords", true));
        this.setLikCount("" + d.getValue("likCount", true));
        this.setShrCount("" + d.getValue("shrCount", true));
        this.setThumb("" + d.getValue("thumb", true));
        this.setFavoCount("" + d.getValue("favoCount", true));
        this.setSrc2k("" + d.getValue("src2k", true));
        this.setCompelete(d.getCompelete());

        return d;
    }

    /**
     * Builds a fresh VideoData from the stored columns under the keys setData reads. A
     * setData(getData()) round trip keeps the values, except that a null column comes back as the
     * text "null".
     */
    public VideoData getData() {

        VideoData vd = new VideoData();
        vd.setId(this.getVideoId());
        vd.setName(this.getName());
        vd.setValue("cmtCount", this.getCmtCount());
        vd.setValue("descript", this.getDescript());
        vd.setValue("dnldCount", this.getDnldCount());
        vd.setValue("durSecond", this.getDurSecond());
        vd.setValue("keywords", this.getKeywords());
        vd.setValue("likCount", this.getLikCount());
        vd.setValue("shrCount", this.getShrCount());
        vd.setValue("thumb", this.getThumb());
        vd.setValue("favoCount", this.getFavoCount());
        vd.setValue("src2k", this.getSrc2k());
        vd.setCompelete(this.getCompelete());

        return vd;
    }


    /**
     * Keys equal the column names. videoId and compelete are autoboxed, and id and the string
     * fields may be null.
     */
    public Map<String,Object> toMap(){
        Map<String,Object> result=new HashMap<String,Object>();

        result.put("id",this.getId());
        result.put("videoId",this.getVideoId());
        result.put("name",this.getName());
        result.put("cmtCount",this.getCmtCount());
        result.put("descript",this.getDescript());
        result.put("dnldCount",this.getDnldCount());
        result.put("durSecond",this.getDurSecond());
        result.put("keywords",this.getKeywords());
        result.put("likCount",this.getLikCount());
        result.put("shrCount",this.getShrCount());
        result.put("thumb",this.getThumb());
        result.put("favoCount",this.getFavoCount());
        result.put("compelete",this.getCompelete());
        result.put("src2k",this.getSrc2k());
        result.put("localSrc",this.getLocalSrc());
        return result;
    }


    public String getLikCount() {
        return likCount;
    }

    public void setLikCount(String likCount) {
        this.likCount = likCount;
    }

    public String getCmtCount() {
        return cmtCount;
    }

    public void setCmtCount(String cmtCount) {
        this.cmtCount = cmtCount;
    }

    public String getShrCount() {
        return shrCount;
    }

    public void setShrCount(String shrCount) {
        this.shrCount = shrCount;
    }

    public String getDurSecond() {
        return durSecond;
    }

    public void setDurSecond(String durSecond) {
        this.durSecond = durSecond;
    }

    public String getDnldCount() {
        return dnldCount;
    }

    public void setDnldCount(String dnldCount) {
        this.dnldCount = dnldCount;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFavoCount() {
        return favoCount;
    }

    public void setFavoCount(String favoCount) {
        this.favoCount = favoCount;
    }

    public int getCompelete() {
        return compelete;
    }

    public void setCompelete(int compelete) {
        // Logging happens before assignment, so every call is logged, including the one made
        // inside setData.
        App.getInstance().AppLogByPP().i(compelete);
        this.compelete = compelete;
    }

    public String getSrc2k() {
        return src2k;
    }

    public void setSrc2k(String src2k) {
        this.src2k = src2k;
    }

    public String getLocalSrc() {
        return localSrc;
    }

    public void setLocalSrc(String localSrc) {
        this.localSrc = localSrc;
    }
}
