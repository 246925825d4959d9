/*
 * Helpers for the article and alert tests that find views by text or class in the live view tree
 * and reach the rows of RecyclerViews. Searches walk the tree depth first. listRow and rows scroll
 * a list one position at a time and call AppTest.advance(20) after each scroll, so rows are laid
 * out before they are read. openArticle and shownArticle link these helpers to the app's article
 * pager.
 */
package com.valroto.android.fsp.articles;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.fsp.AppTest;
import com.valroto.android.fsp.LaunchTest;
import com.valroto.android.fsp.MainActivity;
import com.valroto.android.fsp.R;
import com.valroto.android.fsp.presentation.adapter.MediaPlaylistPagerAdapter;
import com.valroto.android.fsp.presentation.fragment.ArticleDetailsFragment;

import java.util.ArrayList;
import java.util.List;

/** Finds and drives views of the running app for the article and alert tests. */
public final class Screens {

    private Screens() {
    }

    /** The visible view under root whose text contains text, or null. */
    public static View findText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text in a GONE or INVISIBLE part
        // is never found.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches by substring, and the first match in depth-first order wins. "Football" would
        // also match a longer text that contains it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The views under root of the given class, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // root itself is listed first when it matches, ahead of its descendants.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
        }
        return found;
    }

    /**
     * The first list row under root that shows the text (not the same text outside a list),
     * scrolling the lists through their rows if need be; null when none shows it.
     */
    public static View listRow(View root, String text) {
        // Tries the rows already shown first. Only when none matches does it scroll each shown
        // list from position 0 until a row shows the text, leaving the list scrolled there.
        View found = shownRow(root, text);
        for (RecyclerView list : find(root, RecyclerView.class)) {
            for (int i = 0; found == null && list.isShown() && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppTest.advance(20);
                found = shownRow(list, text);
            }
        }
        return found;
    }

    private static View shownRow(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (!view.isShown() || !view.getText().toString().contains(text)) continue;
            // Climbs from the matching TextView to the child of the nearest RecyclerView. A
            // matching text outside every list is skipped.
            for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
                if (item.getParent() instanceof RecyclerView) return item;
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    public static View row(View view) {
        View item = view;
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    /** Clicks the list row that holds the view. */
    public static void clickRow(View view) {
        row(view).performClick();
    }

    /** Launches the app, opens the featured article with that title and returns its page. */
    public static ArticleDetailsFragment openArticle(String title) throws Exception {
        MainActivity activity = LaunchTest.launch();
        // Always enters through the home row "Harbour City go top", whatever title is asked for.
        // The loop then pages the pager to the item whose media title equals title.
        clickRow(findText(activity.getWindow().getDecorView(), "Harbour City go top"));
        AppTest.waitFor("the article pages", () -> shownArticle(activity) != null);
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class).get(0);
        final ArticleDetailsFragment[] page = new ArticleDetailsFragment[1];
        // Stops at the first match and returns null when no pager item has the title. The page
        // change is not animated, and the wait lasts until the shown page contains the title.
        for (int i = 0; page[0] == null && i < pager.getAdapter().getCount(); i++) {
            if (!title.equals(((MediaPlaylistPagerAdapter) pager.getAdapter()).getMediaItem(i).getTitle())) continue;
            pager.setCurrentItem(i, false);
            AppTest.waitFor("the article page", () -> {
                page[0] = shownArticle(activity);
                return page[0] != null && page[0].getView() != null && findText(page[0].getView(), title) != null;
            });
        }
        return page[0];
    }

    public static ArticleDetailsFragment shownArticle(MainActivity activity) {
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A null host means the pager fragment is not attached, so its child fragment manager
        // cannot be used.
        if (pager == null || pager.getHost() == null) return null;
        for (Fragment child : pager.getChildFragmentManager().getFragments()) {
            // The user-visible hint picks the pager's current page out of the neighbouring pages
            // that the pager keeps alive.
            if (child instanceof ArticleDetailsFragment && child.getUserVisibleHint()) return (ArticleDetailsFragment) child;
        }
        return null;
    }

    /** The article page's list. */
    public static RecyclerView list(ArticleDetailsFragment page) {
        return find(page.getView(), RecyclerView.class).get(0);
    }

    /** Scrolls the list to each row in turn and returns the rows' views. */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppTest.advance(20);
            // findViewHolderForAdapterPosition returns null for a row that is not bound, so
            // scrolling and advancing must bind row i first. For example, in a list of 7 rows each
            // one is brought into view in turn.
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    public static String rowsText(List<View> rows) {
        StringBuilder text = new StringBuilder();
        // Appends "|" after every row, so two rows read as "A|B|".
        for (View row : rows) text.append(AppTest.visibleText(row)).append("|");
        return text.toString();
    }
}
