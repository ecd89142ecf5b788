/*
 * Feeds a ViewPager with one ImageFragment per data item, and FragmentStatePagerAdapter creates
 * these fragments on demand. getItem asks getImageArgument for the fragment's arguments. That hook
 * returns null here, so getItem falls back to a bundle holding the item's "rid" value as an int
 * under ImageFragment.BUNDLE_KEY_IMAGE. The page count is the data list size.
 */
package kuhe.com.kuhevr.parse.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kuhe.com.kuhevr.fragments.ImageFragment;

import org.melvevex.android.glib.base.GBaseData;
import org.melvevex.android.glib.utils.NumberUtils;

public class AppPagerAdapter
        extends FragmentStatePagerAdapter{

    private List<GBaseData> dataList;
    public String imageKey = "rid";

    public AppPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<GBaseData> getDataList() {
        // The list is created lazily, so getCount returns 0 instead of failing before any list is
        // set.
        if (dataList == null)
            dataList = new ArrayList<>();
        return dataList;
    }

    public void setDataList(List<GBaseData> dataList) {
        // Replaces the list reference without notifying; call notifyDataSetChanged afterwards so
        // the pager picks up the new count.
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = getImageArgument(position);
        if (bundle == null) {
            bundle = getDefaultImageArgument(position);
        }

        ImageFragment myFragment = null;
        try {
            myFragment = ImageFragment.class.newInstance();
            myFragment.setArguments(bundle);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null when ImageFragment cannot be instantiated reflectively.
        return myFragment;
    }

    public Bundle getImageArgument(int position) {
        return null;
    }
    public Bundle getDefaultImageArgument(int position) {
        Bundle b = new Bundle();
        // The item's "rid" value becomes the image int, with -1 passed to NumberUtils.getInteger
        // as the default.
        b.putInt(ImageFragment.BUNDLE_KEY_IMAGE, NumberUtils.getInteger(getDataList().get(position).getValue("rid"), -1));
        return b;
    }

    @Override
    public int getCount() {
        return getDataList().size();
    }
}
