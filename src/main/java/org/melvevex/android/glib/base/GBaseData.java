/*
 * Map-backed record that adds a record id, user id, index, name and a related object to the keyed
 * parcelable base. Setters return the record for chaining, and the related object is kept inside a
 * RelatedInf wrapper that getRelated unwraps.
 */
package org.melvevex.android.glib.base;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.inf.base.RelatedInf;
import org.melvevex.android.glib.inf.impl.GRelatedImpl;

public class GBaseData<RelatedObject> extends GParcelableImpl {
    public static final String RID = "rid";
    public static final String UID = "uid";
    public static final String INDEX = "index";
    public static final String NAME = "name";
    public static final String RELATED_OBJECT = "relatedObject";


    public GBaseData(Map<String, Object> vars) {
        super(vars);
    }

    public GBaseData(RelatedObject relatedObject) {
        setRelatedObject(relatedObject);
    }

    public GBaseData() {

    }

    /**
     * Runs from the base constructor before any setter, so these keys exist when the constructors
     * here call setRelatedObject; setValue would otherwise log and drop values for unregistered
     * keys.
     */
    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        initKeys(RID, UID, INDEX, NAME, RELATED_OBJECT);
    }

    public GBaseData setRId(Integer val) {
        setValue(RID, val);
        return this;
    }

    public Integer getRId() {
        return getValue(RID);
    }

    public GBaseData setUId(Long val) {
        setValue(UID, val);
        return this;
    }

    public Long getUId() {
        return getValue(UID);
    }

    public GBaseData setIndex(Integer val) {
        setValue(INDEX, val);
        return this;
    }

    public Integer getIndex() {
        return getValue(INDEX);
    }

    public GBaseData setName(CharSequence val) {
        setValue(NAME, val);
        return this;
    }

    public CharSequence getName() {
        return getValue(NAME);
    }

    /**
     * An existing wrapper is reused by replacing its wrapped value; a GRelatedImpl is created only
     * when none is stored, and it is saved through the RelatedInf overload.
     */
    public GBaseData setRelatedObject(RelatedObject val) {
        if (getRelatedObject() != null) {
            getRelatedObject().setRelated(val);
        } else {
            setRelatedObject(new GRelatedImpl<RelatedObject>(val));
        }
        return this;
    }

    public GBaseData setRelatedObject(RelatedInf<RelatedObject> val) {
        setValue(RELATED_OBJECT, val);
        return this;
    }

    public RelatedInf<RelatedObject> getRelatedObject() {
        return getValue(RELATED_OBJECT);
    }

    /**
     * Gives null when no wrapper has been stored.
     */
    public RelatedObject getRelated() {
        return getRelatedObject() == null ? null : getRelatedObject().getRelated();
    }
}
