/*
 * Status view model for an error with a title and a message. It reports status code 404, and it
 * counts as the same status as any StatusViewModel whose title and message match by
 * ObjectEquality.equal.
 */
package unnamed;

public class ErrorStatusViewModel implements StatusViewModel {
    public String title;
    public String message;

    public ErrorStatusViewModel(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean canEqual(Object obj) {
        // Accepts any StatusViewModel, not just this class, matching the type check in
        // isSameStatus.
        return obj instanceof StatusViewModel;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSameStatus(Object obj) {

        // Only the title and the message are compared, so the status code plays no part in the
        // match.
        if (obj instanceof StatusViewModel) {
            StatusViewModel other = (StatusViewModel) obj;
            return ObjectEquality.equal(getTitle(), other.getTitle()) &&
                    ObjectEquality.equal(getMessage(), other.getMessage());
        }

        return false;
    }

    @Override
    public int getStatusCode() {
        // Fixed at 404, whatever the title or message.
        return 404;
    }

    @Override
    public String toString() {
        return "ErrorStatusViewModel{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
