/*
 * Builds a typed list from a map of values, or from JSON text parsed into a map. When init runs,
 * it reads the "list" entry, parses it as a JSON list of maps and has the subclass's
 * createItemData turn each map into one item. The list is created on first access, so getList
 * never returns null.
 */
package org.melvevex.android.glib.entities.list;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.base.GParcelableImpl;
import org.melvevex.android.glib.utils.JSONUtils;
import org.melvevex.android.glib.utils.ListUtils;

public abstract class GBaseListData<DataType extends GParcelableImpl> extends GBaseData<DataType> {

	public static final String				LIST	= "list";

	private List<DataType>					list;




	/**
	 * Subclass hook, called once per map in the "list" entry, in list order.
	 */
	protected abstract DataType createItemData(Map<String, Object> vars);


	public GBaseListData(String jsonData) {
		super(JSONUtils.toMap(jsonData));
	}


	public GBaseListData(Map<String, Object> vars) {
		super(vars);
	}


	@Override
	protected void init(List<String> keys , Map<String, Object> vars) {
		super.init(keys, vars);

		initKeys(LIST);

		// A missing "list" entry leaves the list empty; a present one is turned back into text
		// with toString and then parsed again as JSON.
		if (getValue(LIST) != null) {
			List<Map<String , Object>> listData = JSONUtils.toList(getValue(LIST).toString());
			for (Map<String , Object> map : listData) {
				getList().add(createItemData(map));
			}
		}
	}


	public List<DataType> getList() {
		if (list == null) {
			list = new ArrayList<DataType>();
		}
		return list;
	}


	/**
	 * Returns 0 for an empty list; getList creates the list if needed, so this never sees null.
	 */
	public int getListCount() {
		return ListUtils.isEmpty(getList()) ? 0 : getList().size();
	}
}
