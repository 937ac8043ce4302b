package com.elmemex.scoreboard;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import unnamed.ImageSource2;
import unnamed.MultiValueMap;
import unnamed.Scoreboard;
import unnamed.ScoreboardData;
import unnamed.ScoreboardDataImpl;
import unnamed.ScoreboardUser;

/**
 * Builder for creating ScoreboardData from a Scoreboard.
 */
public class ScoreboardBuilder {

    /**
     * The eventual product of creating a scoreboard.
     */
    public ScoreboardData scoreboard;


    /**
     * Rows are built first, because the current user's index can only be found in the final ranked
     * order.
     */
    public ScoreboardBuilder(Scoreboard scoreboard, boolean showCurrentUser, String rankFormat) {
        List<ScoreboardViewable> items = buildEntries(scoreboard, showCurrentUser);
        Integer currentUserRankIndex = findCurrentUserIndex(items);
        this.scoreboard = new ScoreboardDataImpl(items, currentUserRankIndex, rankFormat);
    }

    /**
     * Returns the first CURRENT_USER row's index. Returns null when there is none, as when
     * showCurrentUser is false.
     */
    public final Integer findCurrentUserIndex(List<ScoreboardViewable> items) {

        Integer currentUserIndex = null;

        for (int index = 0; index < items.size(); index++) {
            ScoreboardViewable item = items.get(index);
            if (item.getItemType() == ScoreboardViewable.ItemType.CURRENT_USER) {
                currentUserIndex = index;
                break;
            }
        }

        return currentUserIndex;
    }

    /**
     * Retrieve the Scoreboard in the correct order and with rank values populated.
     * @return Ranked scoreboard entries.
     */
    public final List<ScoreboardViewable> buildEntries(Scoreboard scoreboard, boolean showCurrentUser) {

        // Initialize an unordered, sortable score table.
        MultiValueMap<Long, ScoreboardItemViewModel> table =
                MultiValueMap.create(MultiValueMap.MapType.REGULAR);

        // Get the users, and the current user.
        List<ScoreboardUser> allUsers = scoreboard.getUsers();
        ScoreboardUser currentUser = scoreboard.getCurrentUser();
        Long currentUserScore = currentUser.getCampaignScore();

        boolean currentUserFound = false;

        NumberFormat numberFormatter = NumberFormat.getInstance(Locale.getDefault());

        // Get the other users excluding the current user.
        for (ScoreboardUser user : allUsers) {
            // The current user is skipped here only when shown separately below. Otherwise they
            // appear as an ordinary OTHER_USER row.
            if (showCurrentUser && user.getId() == currentUser.getId()) {
                currentUserFound = true;
                continue;
            }

            ScoreboardItemViewModel item = new ScoreboardItemViewModel(ScoreboardViewable.ItemType.OTHER_USER,
                    user.getId(),
                    numberFormatter.format(user.getCampaignScore()),
                    user.getDisplayName(),
                    ImageSource2.fromString(user.getProfilePhotoUrl()));

            // Users with equal scores share one key, and their rows sit in one list; those lists
            // are the ties.
            table.add(user.getCampaignScore(), item);
        }

        // Get the user scores keys in descending order.
        TreeSet<Long> userScores = newDescendingSet(table.keySet());

        // Add the current user to the table.
        if (showCurrentUser) {
            // last() is the lowest score, since the set is descending. Example: other scores 500
            // and 300, current user 100 and not in the list, so the row is a placeholder. A score
            // of 300 or more gives no placeholder.
            boolean needsRankPlaceholder = currentUserFound == false &&
                    userScores.size() > 0 &&
                    currentUserScore.longValue() < userScores.last().longValue();

            // Get current user item view model.
            ScoreboardItemViewModel item = new ScoreboardItemViewModel(ScoreboardViewable.ItemType.CURRENT_USER,
                    currentUser.getId(),
                    numberFormatter.format(currentUser.getCampaignScore()),
                    currentUser.getDisplayName(),
                    ImageSource2.fromString(currentUser.getProfilePhotoUrl()));

            item.setRankPlaceholder(needsRankPlaceholder);

            // Prepend to existing list.
            if (table.containsKey(currentUserScore)) {
                List<ScoreboardItemViewModel> targetList = table.get(currentUserScore);
                ScoreboardItemViewModel first = item;
                targetList.add(0, first);

                table.put(currentUserScore, targetList);
            }
            else {
                table.add(currentUserScore, item);
                // userScores was built before this key existed, so it must be added here.
                // Otherwise rankEntries never visits the row.
                userScores.add(currentUserScore);
            }
        }

        // Assign the rank values.
        List<ScoreboardViewable> entries = rankEntries(userScores, table);

        // Return the data.
        return entries;
    }

    /**
     * Ranks a scoreboard depending on the rank value.
     * @param userScoresInDescendingOrder the user scores from table keys, ordered descending.
     * @param unrankedTable the scoreboard with item view models that are unranked.
     * @return Scoreboard with table entries in the proper order and with rank values.
     */
    public final List<ScoreboardViewable> rankEntries (TreeSet<Long> userScoresInDescendingOrder,
                                                  MultiValueMap<Long, ScoreboardItemViewModel> unrankedTable) {
        // Ranks are dense: each distinct score takes the next rank, however many rows it holds.
        // Example: scores 900, 900, 700 give ranks 1, 1, 2.
        int rank = 1;

        List<ScoreboardViewable> resultSet = new ArrayList<>();

        for (Long userScore : userScoresInDescendingOrder) {
            List<ScoreboardItemViewModel> rows = unrankedTable.get(userScore);

            // A tie means two or more rows share this score.
            boolean hasTie = rows.size() > 1;

            for (ScoreboardItemViewModel row : rows) {
                row.updateRank(rank, hasTie);
                resultSet.add(row);
            }

            // The next rank will increment by one unit.
            rank = rank + 1;
        }

        return resultSet;
    }


    public ScoreboardData getScoreboard() {
        return scoreboard;
    }

    /**
     * Keys in a TreeSet with a descending sort.
     */
    public final TreeSet<Long> newDescendingSet(Collection<Long> collection) {

        // The reversed order makes iteration run highest score first and makes last() the lowest.
        // Equal Long keys collapse into one entry.
        Comparator<Long> reverseComparator = new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                return rhs.compareTo(lhs);
            }
        };

        TreeSet<Long> treeSet = new TreeSet<>(reverseComparator);
        treeSet.addAll(collection);
        return treeSet;
    }

}
