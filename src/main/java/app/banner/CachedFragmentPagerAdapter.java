/*
 * Fragment pager adapter that also records which fragment instance sits at each position.
 * instantiateItem stores the fragment the base class returns and destroyItem removes it, so
 * fragmentCache holds only instantiated fragments. Subclasses must still supply the pages
 * themselves.
 */
package app.banner;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class CachedFragmentPagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public CachedFragmentPagerAdapter(FragmentManager fm) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is resumed; the others
        // go no further than started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing after the base call keeps the cache limited to pages that are still
        // instantiated.
        fragmentCache.remove(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The base class may return an existing fragment rather than a new one, and either way the
        // entry is overwritten with what is actually shown.
        fragmentCache.put(position, fragment);
        return fragment;
    }
}
