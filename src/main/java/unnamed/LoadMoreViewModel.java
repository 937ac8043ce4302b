/*
 * Model for a "load more" list row with a title and a mutable loading flag, always reporting view
 * type 999.
 */
package unnamed;

public class LoadMoreViewModel implements ViewItem {

    public String title;
    public boolean loading = false;

    public LoadMoreViewModel(String title) {
        this.title = title;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof LoadMoreViewModel;
    }

    @Override
    public int getViewType() {
        return 999;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isSameState(Object other) {
        // Only the loading flag is compared, so two rows whose titles differ still count as the
        // same state when both are loading or both idle.
        return other instanceof LoadMoreViewModel && isLoading() == ((LoadMoreViewModel) other).isLoading();
    }

    @Override
    public String toString() {
        return "LoadMoreViewModel{" +
                "title='" + title + '\'' +
                ", loading=" + loading +
                '}';
    }
}
