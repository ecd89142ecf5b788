/*
 * Pairs an Android resource id with an optional context object and turns the id into a value
 * according to its resource type. The context slot accepts a Context, a View or a ViewGroup:
 * helpers take a Context from the first two and a parent ViewGroup only from the last. The type is
 * either set explicitly or resolved lazily from the id, and getContent dispatches on it.
 */
package org.melvevex.android.glib.base;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.inf.base.ContextInf;
import org.melvevex.android.glib.utils.ReflectionUtils;
import org.melvevex.android.glib.utils.ResourceUtils;

public class GResourceData<Context, Content> extends GParcelableImpl implements ContextInf<Context> {
    public static final String RES_ID = "resId";
    public static final String TYPE = "type";
    public static final String CONTEXT = "context";

    /**
     * Used when the data is rebuilt from a parcel.
     */
    public GResourceData() {
    }

    public GResourceData(Integer resId) {
        this(resId, null);
    }

    public GResourceData(Integer resId, Context context) {
        setResId(resId);
        setContext(context);
    }

    /**
     * isResId marks the id as RID, so getContent looks it up as a view inside a ViewGroup context.
     */
    public GResourceData(Integer resId, boolean isResId) {
        if (isResId) {
            setType(ResourceType.RID);
        }
        setResId(resId);
    }

    public GResourceData(Content content) {
        setContent(content);
    }

    /**
     * ID and STYLE give the raw id. LAYOUT inflates with the context ViewGroup as root, so a
     * ViewGroup context receives the view and is what inflate returns. RID finds the view inside
     * the ViewGroup, or gives the id when there is none. Other types prefer content set directly
     * and otherwise load the resource through ResourceUtils.
     */
    @Override
    public Content getContent() {
        ResourceType type = getType();
        if (type == ResourceType.ID || type == ResourceType.STYLE) {
            return (Content) getResId();
        } else if (type == ResourceType.LAYOUT) {
            return (Content) LayoutInflater.from(_getDefaultContext()).inflate(getResId(), _getContextViewGroup());
        } else if (type == ResourceType.RID) {
            return _getContextViewGroup() != null ? ((Content) _getContextViewGroup().findViewById(getResId())) : ((Content) getResId());
        } else {
            if (super.getContent() != null) {
                return super.getContent();
            }
        }
        return (Content) ResourceUtils.getResource(_getDefaultContext(), getResId());
    }

    @Override
    public Context getContext() {
        return getValue(CONTEXT);
    }

    /**
     * Returns true when no context was stored before this call.
     */
    @Override
    public boolean setContext(Context context) {
        boolean result = getValue(CONTEXT) == null;
        setValue(CONTEXT, context);
        return result;
    }

    public enum ResourceType {
        ID("id"),
        DRAWABLE("drawable"),
        STRING("string"),
        LAYOUT("layout"),
        STYLE("style"),
        COLOR("color"),
        ANIM("anim"),
        RAW("raw"),
        DIMEN("dimen"),
        INTEGER("integer"),
        RID("resId");

        private String name = "id";

        ResourceType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        initKeys(TYPE, RES_ID, CONTEXT);
    }

    public GResourceData setResId(Integer val) {
        setValue(RES_ID, val);
        return this;
    }

    public Integer getResId() {
        return getValue(RES_ID);
    }

    public GResourceData setType(String val) {
        setType(ResourceUtils.getResourceType(val));
        return this;
    }

    public GResourceData setType(ResourceType val) {
        setValue(TYPE, val);
        return this;
    }

    /**
     * A missing type is resolved once from the id through ResourceUtils and cached, so later calls
     * skip the lookup.
     */
    public ResourceType getType() {
        if (getValue(TYPE) == null) {
            setType(ResourceUtils.getResourceType(_getDefaultContext(), getResId()));
        }
        return getValue(TYPE);
    }

    /**
     * These four lookups go through android Resources, which throws Resources.NotFoundException
     * for an id it does not know.
     */
    public String getEntryName() {
        return _getResources().getResourceEntryName(getResId());
    }

    public String getName() {
        return _getResources().getResourceName(getResId());
    }

    public String getPackageName() {
        return _getResources().getResourcePackageName(getResId());
    }

    public String getTypeName() {
        return _getResources().getResourceTypeName(getResId());
    }

    private Resources _getResources() {
        return ResourceUtils.getDefaultResource(_getDefaultContext());
    }

    /**
     * A Context is used directly, and any View, including a ViewGroup, supplies its own context;
     * other objects or no context give null.
     */
    private android.content.Context _getDefaultContext() {
        android.content.Context result = null;
        if (getContext() != null) {
            if (android.content.Context.class.isAssignableFrom(getContext().getClass())) {
                result = ReflectionUtils.asType(getContext(), android.content.Context.class);
            } else if (View.class.isAssignableFrom(getContext().getClass())) {
                result = ReflectionUtils.asType(getContext(), View.class).getContext();
            }
        }
        return result;
    }

    /**
     * Non-null only when the context object is a ViewGroup.
     */
    public ViewGroup _getContextViewGroup() {
        return getContext() != null && ViewGroup.class.isAssignableFrom(getContext().getClass()) ? ReflectionUtils.asType(getContext(), ViewGroup.class) : null;
    }
}
