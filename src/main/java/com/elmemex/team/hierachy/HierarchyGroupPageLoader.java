/*
 * Collects hierarchy groups across pages and turns them into list rows. Page 1 (or lower) replaces
 * the collected groups and later pages append; a load-more row is added while the last page came
 * back full. Results go to a listener, which is told separately when page 1 holds exactly one
 * group.
 */
package com.elmemex.team.hierachy;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewItem;
import unnamed.HierarchyGroup;
import unnamed.HierarchyGroupItem;
import unnamed.HierarchyGroupItemFactory;
import unnamed.LoadMoreViewModel;
import unnamed.LocalizedStrings;
import unnamed.ManagerHierarchyItem;

public class HierarchyGroupPageLoader {

    public interface HierarchyGroupListener {
        void onSingleGroup(HierarchyGroupItem singleGroup);
        void onGroupsLoaded(List<ViewItem> groups);
    }

    public HierarchyGroupListener listener;

    public List<HierarchyGroupItem> groups = new ArrayList<>();
    public boolean hasMore = false;

    public HierarchyGroupPageLoader(HierarchyGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Returns an empty list for a null item or a null group list, so onPageLoaded still notifies
     * the listener.
     */
    public final List<HierarchyGroupItem> parseGroups(ManagerHierarchyItem item) {
        List<HierarchyGroupItem> groups = new ArrayList<>();
        if (item == null || item.getGroups() == null) {
            return groups;
        }

        for (HierarchyGroup group : item.getGroups()) {
            HierarchyGroupItem rowItem = HierarchyGroupItemFactory.create(group);
            groups.add(rowItem);
        }
        return groups;
    }

    public final List<ViewItem> buildItems() {
        List<ViewItem> newItems = new ArrayList<>();
        newItems.addAll(groups);
        // The load-more row is added only when more pages may exist and at least one group is
        // shown.
        if (hasMore && !groups.isEmpty()) {
            newItems.add(new LoadMoreViewModel(LocalizedStrings.getLoadMore()));
        }

        return newItems;
    }

    public final void notifyGroupsLoaded() {
        if (listener != null) {
            List<ViewItem> newItems = buildItems();
            listener.onGroupsLoaded(newItems);
        }
    }

    public final void notifySingleGroup(HierarchyGroupItem singleGroup) {
        if (listener != null && singleGroup != null) {
            listener.onSingleGroup(singleGroup);
        }
    }

    public void onPageLoaded(ManagerHierarchyItem item) {
        int currentPage = item.getPage();
        if (currentPage <= 1) {
            groups.clear();
        }

        List<HierarchyGroupItem> itemsList = parseGroups(item);

        // A first page with exactly one group is reported as a single group, before the list
        // update below.
        if (currentPage <= 1 && itemsList.size() == 1) {
            notifySingleGroup(itemsList.get(0));
        }

        groups.addAll(itemsList);
        int perPage = item.getPerPage();
        // A full page suggests more remain: with perPage 20, a page of 20 groups sets hasMore and
        // a page of 7 clears it.
        hasMore = itemsList.size() >= perPage;

        // The listener is told even after onSingleGroup, so the list is still updated.
        notifyGroupsLoaded();
    }
}
