/*
 * Shows a personal list whose rows are built by PersonalListViewAdapter from GBaseData<String>
 * items, with pull-to-refresh turned off. After the parent class prepares its views, the container
 * gets a click listener that looks up the clicked item by position.
 */
package kuhe.com.kuhevr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kuhe.com.kuhevr.R;
import kuhe.com.kuhevr.parse.adapter.PersonalListViewAdapter;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.parse.adapters.GBaseHolderAdapter;

public class PersonalListView <RelativeObject> extends AppListView<GBaseData<String>,RelativeObject> {

	public PersonalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PersonalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GBaseHolderAdapter<GBaseData<String>, GBaseHolderAdapter.BaseHolder, Context> prepareAdapter() {
		// The adapter starts with null data and uses the list_item_personal row layout.
		return new PersonalListViewAdapter(getContext(), null, R.layout.list_item_personal);
	}
	
	@Override
	protected void  prepareViews(View layout){
		super.prepareViews(layout);
		// The container can be null here, so the mode and listener are set only when one exists.
		if(this.getContainer()!=null){
			// DISABLED turns off both pull-down and pull-up refresh for this list.
			this.getContainer().setMode(PullToRefreshBase.Mode.DISABLED);
			this.getContainer().setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{  
				@Override  
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)  
				{  
					// The position goes straight to the adapter, so it assumes the container adds
					// no header rows before the items.
					GBaseData<String> item = getAdapter().getItem(position);
				} 
			});
		}
	}

}
