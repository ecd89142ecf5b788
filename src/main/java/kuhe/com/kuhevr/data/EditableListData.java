/*
 * Map-backed GBaseData base for list items that adds three UI-state keys, selected, percent and
 * compelete, with typed accessors; the comment, favorite and video records build on it.
 */
package kuhe.com.kuhevr.data;

import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.utils.StringUtils;

public class EditableListData<RelatedObject> extends GBaseData<RelatedObject> {

    public static String SELECTED = "selected";

    public static String PERCENT = "percent";
    public static String COMPELETE = "compelete";

    public EditableListData(Map<String, Object> vars) {
        super(vars);
    }

    public EditableListData(RelatedObject relatedObject) {
        super(relatedObject);
    }

    public EditableListData() {
        super();
    }

    @Override
    protected void init(List<String> keys, Map<String, Object> vars) {
        super.init(keys, vars);
        // Subclasses that call super.init before adding their own keys keep these three as well.
        initKeys(
                SELECTED,
                PERCENT,
                COMPELETE
        );
    }

    public void setSelected(boolean value) {
        setValue(SELECTED, value);
    }

    public boolean getSelected() {
        // A blank value reads as false; otherwise the value's text goes through Boolean.valueOf,
        // so only "true" in any case gives true.
        return StringUtils.isBlank((Object) getValue(SELECTED)) ? false : Boolean.valueOf(getValue(SELECTED).toString());
    }

    public void setPercent(int percent) {
        setValue(PERCENT, percent);
    }

    public double getPercent() {
        // The value has to be an Integer: another type throws ClassCastException and a missing one
        // fails on unboxing; the int is widened to double.
        return Integer.class.cast(getValue(PERCENT));
    }

    public void setCompelete(int compelete) {
        setValue(COMPELETE, compelete);
    }

    public int getCompelete() {
        return Integer.class.cast(getValue(COMPELETE));
    }
}
