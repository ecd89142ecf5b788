/*
 * Holds a user profile as key/value entries in the map inherited from GBaseData, addressed by the
 * string key constants below. The integer AUTH_ constants number the sources a login can come
 * from. getUserName chooses the display name from that map.
 */
package kuhe.com.kuhevr.data.user;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.utils.StringUtils;

public class UserData extends GBaseData<String> {

    /** "账号" KEY */
    public static final String ACCOUNT = "account";
    /** "状态" KEY */
    public static final String STATUS = "status";
    /** "是否管理者" KEY */
    public static final String ADMIN = "admin";
    /** "注册时间" KEY */
    public static final String REG_TIME = "regTime";
    /** "最后登入时间" KEY */
    public static final String ACT_TIME = "actTime";
    /** "用户显示名" KEY */
    public static final String NICK_NAME = "nickname";
    /** "图像" KEY */
    public static final String IMAGE = "image";
    /** "性别" KEY */
    public static final String SEX = "sex";
    /** "手机号码" KEY */
    public static final String MOBILE = "mobile";
    /** "识别证号码" KEY */
    public static final String ICRD_NO = "icrdNo";
    /** "生日" KEY */
    public static final String BRTH_TIME = "brthTime";
    /** "国家" KEY */
    public static final String COUNTRY = "country";
    /** "省" KEY */
    public static final String PROVINCE = "province";
    /** "市" KEY */
    public static final String CITY = "city";
    /** "区" KEY */
    public static final String DISTRICT = "district";
    /** "地址" KEY */
    public static final String ADDRESS = "address";
    /** "邮政编号" KEY */
    public static final String POST = "post";
    /** "职业" KEY */
    public static final String CAREER = "career";
    /** "说明" KEY */
    public static final String DESCRIPT = "descript";

    // 认证来源
    /** 设备 */
    public static final int AUTH_DEVICE = 0;
    /** 微博 */
    public static final int AUTH_WEIBO = 1;
    /** QQ */
    public static final int AUTH_QQ = 2;
    /** 微信 */
    public static final int AUTH_WEXIN = 3;

    public UserData(Map<String, Object> vars) {
        super(vars);
    }

    public UserData(String name) {
        super(name);
    }

    public UserData() {
        super();
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        // The parent init runs first, then all nineteen profile key constants are registered
        // through initKeys; the AUTH_ numbers are not keys and are not passed.
        super.init(keys, vars);
        initKeys(UserData.ACCOUNT, UserData.STATUS, UserData.ADMIN,
                UserData.REG_TIME, UserData.ACT_TIME, UserData.NICK_NAME,
                UserData.IMAGE, UserData.SEX, UserData.MOBILE, UserData.ICRD_NO, UserData.BRTH_TIME, UserData.COUNTRY, UserData.PROVINCE, UserData.CITY, UserData.DISTRICT, UserData.ADDRESS, UserData.POST, UserData.CAREER, UserData.DESCRIPT
        );
    }

    /**
     * 取得显示用使用者名称
     */
    public String getUserName() {
        // A blank nickname, as judged by StringUtils.isBlank, falls back to the name. For example,
        // nickname "  " with name "u1" gives "u1". Because of the "" prefix, a null name gives the
        // text "null"; otherwise the nickname's toString is returned.
        return StringUtils.isBlank(getValue(UserData.NICK_NAME)) ? "" + getName()
                : getValue(UserData.NICK_NAME).toString();
    }
}
