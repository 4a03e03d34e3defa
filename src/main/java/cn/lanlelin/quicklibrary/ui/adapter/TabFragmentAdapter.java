/*
 * Supplies pages to a pager from parallel arrays indexed by page position: fragments, titles,
 * class names, type strings and optional argument objects. A missing fragment is created by
 * reflection from its class name the first time it is requested. It gets a Bundle with the type
 * under "type_extra" and, when objects are supplied, the object under "object_extra". The new
 * fragment is then stored back into the caller's fragment array, so later requests reuse it. The
 * fragment array's length sets the page count, so every other array must be at least that long.
 */
package cn.lanlelin.quicklibrary.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.io.Serializable;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragmentList;
    private String[] tabTitles;
    private String[] mClassNames;
    private String[] types;
    private Object[] objects;


    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] tabTitles, String[] classNames, String[] types) {
        this(fm, fragments, tabTitles, classNames, types, null);
    }

    public TabFragmentAdapter(FragmentManager fm, Fragment[] fragments, String[] tabTitles, String[] classNames, String[] types, Object[] objects) {
        super(fm);
        this.fragmentList = fragments;
        this.tabTitles = tabTitles;
        this.mClassNames = classNames;
        this.types = types;
        this.objects = objects;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragmentList[position];
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor; if creation fails the
                // exception is only logged, and null is stored and returned for this position.
                fragment = (Fragment) Class.forName(mClassNames[position]).newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("type_extra", types[position]);
                if (objects != null && objects.length > 0) {
                    // The element must be Serializable or null; any other type throws
                    // ClassCastException, which the catches below do not cover.
                    Object object = objects[position];
                    bundle.putSerializable("object_extra", (Serializable) object);
                }
                fragment.setArguments(bundle);
            } catch (InstantiationException ex) {
                LogUtils.exceptionCatch(ex);
            } catch (IllegalAccessException ex) {
                LogUtils.exceptionCatch(ex);
            } catch (ClassNotFoundException ex) {
                LogUtils.exceptionCatch(ex);
            }
            fragmentList[position] = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles == null ? null : tabTitles[position];
    }

    public void setPageTitle(int position, String title) {
        // Out-of-range positions are ignored without notifying the pager.
        if (position < 0 || position >= tabTitles.length) {
            return;
        }
        tabTitles[position] = title;
        // Tells the pager the data changed so the new title is read again through getPageTitle.
        notifyDataSetChanged();
    }
}
