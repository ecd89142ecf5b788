/*
 * Map-backed value object that keeps its fields under string keys and can cross Parcel boundaries.
 * setValue only stores keys found in mKeys, which subclasses fill by overriding init; every
 * constructor reaches init. writeToParcel sends toMap(), which stamps the current prototype class
 * into the map. CREATOR reads that map back, instantiates the prototype class reflectively and
 * repopulates it through convert.
 */
package org.melvevex.android.glib.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.inf.base.ParcelableInf;
import org.melvevex.android.glib.inf.impl.GRelatedImpl;
import org.melvevex.android.glib.utils.GLog;
import org.melvevex.android.glib.utils.ListUtils;
import org.melvevex.android.glib.utils.MapUtils;
import org.melvevex.android.glib.utils.NumberUtils;
import org.melvevex.android.glib.utils.ObjectUtils;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.StringUtils;

public class GParcelableImpl implements ParcelableInf, Parcelable {
    public static final String ID = "id";
    public static final String PROTOTYPE = "prototype";
    public static final String CONTENT = "content";

    /**
     * Rebuilds an object from the Bundle written by writeToParcel. The class loader is set so that
     * wrapped values such as GRelatedImpl deserialize. The stored prototype class is instantiated
     * through ReflectionUtils, with GParcelableImpl used when none is stored, and the map is then
     * merged in with convert.
     */
    public static final Creator<? extends ParcelableInf> CREATOR = new Creator<ParcelableInf>() {
        @Override
        public ParcelableInf createFromParcel(Parcel source) {
            Bundle temp = source.readBundle();
            temp.setClassLoader(GRelatedImpl.class.getClassLoader());
            HashMap<String, Object> out = (HashMap<String, Object>) temp.getSerializable(SERIALIZABLE_KEY);
            ParcelableInf result = null;
            if (out.get(PROTOTYPE) != null) {
                result = (ParcelableInf) ReflectionUtils.getInstance((Class) out.get("prototype"));
            } else {
                result = ReflectionUtils.getInstance(GParcelableImpl.class);
            }
            result.convert(out);
            return result;
        }

        @Override
        public ParcelableInf[] newArray(int size) {
            return new ParcelableInf[size];
        }
    };
    private static final String SERIALIZABLE_KEY = "map";
    /**
     * When true, setValue and registerKey add unknown keys instead of rejecting them.
     */
    private boolean mDynamicAddKey = false;
    private List<String> mKeys;
    private Map<String, Object> mVars;

    /**
     * Returns the first item whose value under key matches compareValue, or null for an empty list
     * or no match. Numbers that NumberUtils accepts are compared by reference; any pair is also
     * compared with ObjectUtils.isEquals.
     */
    public static <V extends GParcelableImpl> V getValueByKey(List<V> sourceList, String key, Object compareValue) {
        V result = null;
        if (!ListUtils.isEmpty(sourceList)) {
            for (V item : sourceList) {
                if ((NumberUtils.isValid(item.getValue(key)) && NumberUtils.isValid(compareValue) && compareValue == item.getValue(key)) || ObjectUtils.isEquals(item.getValue(key), compareValue)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Gives -1 when nothing matches.
     */
    public static <V extends GParcelableImpl> int getPositionByKey(List<V> sourceList, String key, Object compareValue) {
        V result = getValueByKey(sourceList, key, compareValue);
        return result == null ? -1 : sourceList.indexOf(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The key list is not written, because the receiver rebuilds it from the prototype's init.
     * Every stored value must be Serializable for the Bundle to be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle temp = new Bundle();
        temp.putSerializable(SERIALIZABLE_KEY, (Serializable) toMap());
        dest.writeBundle(temp);
    }

    public GParcelableImpl(Map<String, Object> vars, List<String> keys) {
        init(keys, vars);
    }

    public GParcelableImpl() {
        this(new HashMap(), new ArrayList<String>());
    }

    public GParcelableImpl(Map<String, Object> vars) {
        this(vars, new ArrayList<String>());
    }

    public GParcelableImpl(Map<String, Object> vars, String... keys) {
        this(vars, new ArrayList<String>(Arrays.asList(keys)));
    }

    /**
     * A non-empty list becomes the key list itself, not a copy, and later registrations append to
     * it. The value map always starts empty before the base keys are registered and vars are
     * merged in.
     */
    protected void init(List<String> list, Map<String, Object> vars) {
        mKeys = ListUtils.isEmpty(list) ? new ArrayList<String>() : list;
        mVars = new HashMap<>();
        _init(vars);
    }

    private void _init(Map<String, Object> vars) {
        initKeys(ID, PROTOTYPE, CONTENT);
        convert(vars);
    }

    protected void initKeys(String... keys) {
        for (String k : keys) {
            registerKey(k, true);
        }
    }

    @Override
    public <Content> GParcelableImpl setContent(Content content) {
        setValue(CONTENT, content);
        return this;
    }

    @Override
    public <Content> Content getContent() {
        return getValue(CONTENT);
    }

    /**
     * Registration follows mDynamicAddKey; a key that is still unregistered afterwards is logged
     * and its value discarded.
     */
    @Override
    public ParcelableInf setValue(String key, Object value) {
        registerKey(key);
        if (!hasKey(key)) {
            GLog.command().e("key not found:" + key);
        } else {
            MapUtils.putMapNotNullKey(mVars, key, value);
        }
        return this;
    }

    /**
     * An unregistered key is only logged; the lookup still runs, so values merged in by convert
     * under such keys are returned.
     */
    @Override
    public <Value> Value getValue(String key) {
        if (!hasKey(key)) {
            GLog.command().e("没有[" + key + "]键");
        }
        return (Value) mVars.get(key);
    }

    public <Value> Value getValue(String key, boolean dynamicValue) {
        if (!hasKey(key) && !dynamicValue) {
            GLog.command().e("没有[" + key + "]键");
        }
        return (Value) mVars.get(key);
    }

    /**
     * The prototype may be stored as a Class or a String. A string such as "class org.x.Foo" loses
     * its six-character "class " prefix, resolves through Class.forName and is cached back as a
     * Class. A blank string gives getClass(), and an unknown name gives null.
     */
    @Override
    public Class<? extends ParcelableInf> getProtype() {
        Class<? extends ParcelableInf> result = null;
        if (ReflectionUtils.isType(getValue(PROTOTYPE), String.class)) {
            if (!StringUtils.isBlank(getValue(PROTOTYPE))) {
                String str = getValue(PROTOTYPE).toString();
                if (str.startsWith("class ")) {
                    str = str.substring(6);
                }
                try {
                    result = (Class<? extends ParcelableInf>) Class.forName(str);
                    setProtype(result);
                } catch (ClassNotFoundException e) {
                    result = null;
                    e.printStackTrace();
                }
            } else {
                result = getClass();
            }
        } else {
            if (ReflectionUtils.asType(getValue(PROTOTYPE), Class.class) != null) {
                result = ReflectionUtils.asType(getValue(PROTOTYPE), Class.class);
            } else {
                result = getClass();
            }
        }
        return result;
    }

    @Override
    public ParcelableInf setProtype(Class<? extends ParcelableInf> prototype) {
        return setValue(PROTOTYPE, prototype);
    }

    @Override
    public ParcelableInf setId(Long id) {
        return setValue(ID, id);
    }

    @Override
    public Long getId() {
        return NumberUtils.getLong(getValue(ID));
    }

    /**
     * Refreshes the stored prototype with getProtype's result, then returns a copy of the map, so
     * adding or removing entries in the copy does not reach this object.
     */
    @Override
    public Map<String, Object> toMap() {
        mVars.put(PROTOTYPE, getProtype());
        return new HashMap<>(mVars);
    }

    @Override
    public List<String> keys() {
        return mKeys;
    }

    @Override
    public boolean hasKey(String key) {
        return keys().indexOf(key) >= 0;
    }

    /**
     * Returns whether the key was already present, not whether it was added; the key is added only
     * when force is set.
     */
    private boolean registerKey(String key, boolean force) {
        boolean result = hasKey(key);
        if (!result && force) {
            keys().add(key);
        }
        return result;
    }

    @Override
    public boolean registerKey(String key) {
        return registerKey(key, mDynamicAddKey);
    }

    @Override
    public void registerKeys(String... key) {
        for (String k : key) {
            registerKey(k);
        }
    }

    /**
     * Null or empty input merges nothing. Values are copied without key checks and overwrite
     * existing ones. Returns true when this object held no values before the merge. When
     * getProtype yields null, the runtime class is stored, so a GBaseData records GBaseData.class.
     */
    @Override
    public boolean convert(Map<String, Object> vars) {
        Map temp = MapUtils.isEmpty(vars) ? new HashMap() : vars;
        boolean result = MapUtils.isEmpty(mVars);
        mVars.putAll(temp);
        if (getProtype() == null) {
            setProtype(this.getClass());
        }
        return result;
    }
}
