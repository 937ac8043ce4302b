/*
 * Registers a text watcher and an editable factory on an EditText as soon as the wrapper is built,
 * then wraps the key listeners and input connections that callers pass in. Every public call is
 * forwarded to one delegate. DelegateBase throws on all three of its methods, so the EditText
 * subclass does the work. Passing in a listener or connection that is already wrapped returns it
 * unchanged.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Attaches a text watcher and editable factory to the given EditText and wraps its key listener
 * and input connection.
 */
public final class EditTextInputWrapper {

    public final DelegateBase delegate;
    public int maxLength = Integer.MAX_VALUE;
    public int minLength = 0;


    public EditTextInputWrapper(EditText editText, boolean enableSmartEmojiDeletion) {
        ArgumentChecks.checkNotNull(editText, "editText cannot be null");
        // Building the delegate changes editText at once, before any wrap method is called.
        delegate = new EditTextDelegate(editText, enableSmartEmojiDeletion);
    }


    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return delegate.wrapKeyListener(keyListener);
    }


    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // Null is returned without reaching the delegate, whose own method has no null check.
        if (inputConnection == null) return null;
        return delegate.wrapInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    /* Delegates */

    public static class DelegateBase {

        public KeyListener wrapKeyListener(KeyListener listener) {
            // throw null raises NullPointerException, so a subclass has to override each method it
            // relies on.
            throw null;
        }

        public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }
    }


    public static class EditTextDelegate extends DelegateBase {

        public final EditText editText;
        public final InputTextWatcher watcher;

        public EditTextDelegate(EditText editText, boolean enableSmartEmojiDeletion) {
            this.editText = editText;
            this.watcher = new InputTextWatcher(editText, enableSmartEmojiDeletion);
            editText.addTextChangedListener(watcher);
            editText.setEditableFactory(InputEditableFactory.getInstance());
        }


        /* Public Methods */

        @Override
        public KeyListener wrapKeyListener(KeyListener listener) {
            // The checks run in order: wrapped listeners, null and NumberKeyListener instances
            // come back unchanged, and any other listener is wrapped.
            if (listener instanceof WrappedKeyListener) {
                return listener;
            } else if (listener == null) {
                return null;
            } else if (listener instanceof NumberKeyListener) {
                return listener;
            }
            return new WrappedKeyListener(listener);
        }

        @Override
        public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
            if (inputConnection instanceof WrappedInputConnection) {
                return inputConnection;
            }

            return new WrappedInputConnection(editText, inputConnection, outAttrs);
        }


        @Override
        public void setEnabled(boolean enabled) {
            // This call reaches only the watcher; the listener and connection wrappers are not
            // involved.
            watcher.setEnabled(enabled);
        }
    }
}
