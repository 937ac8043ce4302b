/*
 * Presents the comment composer: a mention-aware text field, camera, mention and send buttons, and
 * an image preview that starts hidden. User actions and text or mention changes are forwarded to a
 * single SparkCommentInputViewObserver, which must be set through its setter; until then the null
 * checks drop events. The code holding the observer sends state back through the public methods:
 * it tints the mention and send icons, shows or clears the upload preview, and disables the
 * controls while sending. Both constructors inflate and wire the views directly, so the fields are
 * ready right after construction.
 */
package com.elmemex.spark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elmemex.R;
import com.elmemex.common.view.imageview.RoundedAspectRatioImageView;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.KeyboardUtilsKt;
import unnamed.LocalizedStrings;
import unnamed.MentionData;
import unnamed.MentionHelper;
import unnamed.Mentionable;
import unnamed.QueryToken;
import unnamed.QueryTokenReceiver;
import unnamed.MentionTextConverter;
import unnamed.SparkCommentInputViewObserver;
import unnamed.SuggestionsVisibilityManager;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class SparkCommentInputView extends ConstraintLayout {

    public LinearLayout innerContainer;
    public ImageView cameraButton;
    public ImageView mentionButton;
    public ImageView sendButton;
    public MentionsEditText inputField;

    public FrameLayout uploadImageContainer;
    public RoundedAspectRatioImageView uploadImageView;
    public ImageView uploadImageCancelView;

    /**
     * Receives all callbacks. It may stay null, and every dispatch checks it first.
     */
    public SparkCommentInputViewObserver observer;


    //region VIEW LIFECYCLE
    public SparkCommentInputView(Context context) {
        super(context);

        inflateLayout();
        initViews();
    }

    public SparkCommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
        initViews();
    }
    //endregion

    //region HELPERS
    public final void inflateLayout() {
        // The layout params are set before inflating; a parent that adds this view with its own
        // params replaces them.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.spark_comment_input_view, this);
    }

    public final void initViews() {
        setBackgroundColor(ThemeColors.contentBackground);

        // Input field
        inputField = findViewById(R.id.spark_comment_input_field);
        inputField.setTextColor(ThemeColors.primaryTextColor());
        ViewExtensionsKt.applyFont(inputField, FontStyles.regularStyle(TextSize.SP_15));
        inputField.setHintTextColor(ThemeColors.secondaryTextColor());
        inputField.setHint(LocalizedStrings.getChatMessageFieldPrompt());
        // The tokenizer decides which typed text forms a query token, and the span config decides
        // how accepted mentions are drawn.
        inputField.setTokenizer(MentionHelper.createDefaultTagSpan());
        inputField.setMentionSpanConfig(MentionHelper.createDefaultMention());
        inputField.setQueryTokenReceiver(new QueryTokenReceiver() {
            @Override
            public List<String> onQueryReceived(QueryToken queryToken) {
                // Notify observer
                if (observer != null) {
                    // Only the observer sees the query token, and the list returned here is always
                    // empty, whatever the token.
                    observer.onMentionQueryChanged(queryToken);
                }

                return new ArrayList<>();
            }
        });

        // Adding a mention, or deleting all or part of one, resends the text because it may change
        // the converted MentionData; a single edit can therefore notify the observer more than
        // once.
        inputField.addMentionWatcher(new MentionsEditText.MentionWatcher() {
            @Override
            public void onMentionAdded(Mentionable mentionSpan, String firstLetter, int line, int column) {
                dispatchTextChange();
            }

            @Override
            public void onMentionDeleted(Mentionable mentionSpan, String firstLetter, int line, int column) {
                dispatchTextChange();
            }

            @Override
            public void onMentionPartiallyDeleted(Mentionable mentionSpan, String firstLetter, int line, int column) {
                dispatchTextChange();
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Input changed
                dispatchTextChange();
            }
        });

        // Upload image container
        uploadImageContainer = findViewById(R.id.spark_comment_input_view_upload_image_container);
        // The preview stays hidden until setUploadImage receives a bitmap; GONE also frees the
        // space it would take.
        uploadImageContainer.setVisibility(View.GONE);

        // Upload image view
        uploadImageView = findViewById(R.id.spark_comment_input_view_upload_image_view);
        uploadImageView.applyRoundedCorners();

        // Upload image cancel view
        uploadImageCancelView = findViewById(R.id.spark_comment_input_view_upload_image_cancel_view);
        uploadImageCancelView.setImageDrawable(IconDrawables.getCancelIcon());
        // Cancel only notifies the observer. The preview is not hidden here, so the observer must
        // call setUploadImage(null) or clearInput.
        uploadImageCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Notify observer
                if (observer != null) {
                    observer.onUploadImageCancelClicked();
                }
            }
        });

        // Camera button
        Drawable cameraIcon = IconDrawables.getCameraIcon();
        cameraIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(cameraIcon, ThemeColors.inactiveIconColor);

        cameraButton = findViewById(R.id.spark_comment_view_camera_button);
        cameraButton.setImageDrawable(cameraIcon);
        // Enlarges the touch target beyond the icon; the send button below uses 10 instead of 5
        // for its first and third values.
        ViewExtensionsKt.increaseHitArea(cameraButton, 5 , 5, 5, 5);
        cameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                inputField.clearFocus();

                // Notify observer
                if (observer != null) {
                    observer.onCameraClicked();
                }
            }
        });

        // Mention button
        Drawable mentionIcon = IconDrawables.getMentionIcon();
        mentionIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(mentionIcon, ThemeColors.inactiveIconColor);

        mentionButton = findViewById(R.id.spark_comment_mention_button);
        mentionButton.setImageDrawable(mentionIcon);
        ViewExtensionsKt.increaseHitArea(mentionButton, 5 , 5, 5, 5);
        mentionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Notify observer
                if (observer != null) {
                    observer.onMentionButtonClicked();
                }
            }
        });

        // Send button
        Drawable sendIcon = IconDrawables.getSendIcon();
        sendIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(sendIcon, ThemeColors.inactiveIconColor);

        sendButton = findViewById(R.id.spark_comment_send_button);
        sendButton.setImageDrawable(sendIcon);
        ViewExtensionsKt.increaseHitArea(sendButton, 10 , 5, 10, 5);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Notify observer
                if (observer != null) {
                    observer.onSendClicked();
                }
            }
        });

        // Inner container
        innerContainer = findViewById(R.id.spark_comment_input_inner_container);
        // Tapping anywhere in the container, not only on the text field, focuses the field and
        // opens the keyboard.
        innerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Show keyboard
                showKeyboard();
            }
        });
    }
    //endregion

    //region PUBLIC METHODS
    public void insertMention(final Mentionable mention) {
        // A space follows the inserted mention, so further typing starts after it instead of
        // running into the span.
        inputField.insertMention(mention);
        ViewExtensionsKt.insertText(inputField, " ");
    }

    public void insertMentionTrigger() {
        // Inserts the same '@' a user would type, so the tokenizer can start a mention query;
        // focus and the keyboard follow so the user can go on typing the name.
        ViewExtensionsKt.insertText(inputField, "@");
        KeyboardUtilsKt.requestFocusAndShowKeyboard(inputField);
    }

    /**
     * Converts the field's whole mentions text on each call, so the observer gets the full current
     * state rather than a delta. Nothing is converted when no observer is set.
     */
    public final void dispatchTextChange() {
        if(observer != null) {
            MentionData mentionData = MentionTextConverter.toMentionData(inputField.getMentionsText());
            observer.onCommentTextChanged(mentionData);
        }
    }

    public void showKeyboard() {
        // Focus is requested first because showSoftInput targets the view that will receive input.
        // SHOW_IMPLICIT marks the request as not made explicitly by the user.
        inputField.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * mentionEnabled must not be null, because the ternary unboxes it. The icon is fetched and
     * tinted on every call: true gives activeMentionColor, false gives inactiveIconColor.
     */
    public void updateMentionIcon(final Boolean mentionEnabled) {
        // Update icon
        int mentionButtonDrawableColor = mentionEnabled ? ThemeColors.activeMentionColor : ThemeColors.inactiveIconColor;
        Drawable mentionIcon = IconDrawables.getMentionIcon();
        mentionIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(mentionIcon, mentionButtonDrawableColor);

        mentionButton.setImageDrawable(mentionIcon);
    }

    /**
     * A null bitmap clears the preview and hides the container; any other bitmap is shown and the
     * container is made visible.
     */
    public void setUploadImage(Bitmap image) {

        // Show image or hide layout
        if(image == null) {
            uploadImageView.setImageBitmap(null);
            uploadImageContainer.setVisibility(View.GONE);
        }
        else {
            uploadImageView.setImageBitmap(image);
            uploadImageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables or re-enables all six interactive views together and hides the keyboard in both
     * cases, so starting to send also ends text entry.
     */
    public void setIsSending(boolean isSending) {
        innerContainer.setEnabled(!isSending);
        sendButton.setEnabled(!isSending);
        cameraButton.setEnabled(!isSending);
        mentionButton.setEnabled(!isSending);
        inputField.setEnabled(!isSending);
        uploadImageCancelView.setEnabled(!isSending);

        hideKeyboard();
    }

    public void setSparkCommentInputViewObserver(SparkCommentInputViewObserver observer) {
        this.observer = observer;
    }

    public void setSuggestionVisibilityManager(SuggestionsVisibilityManager suggestionsManager) {
        inputField.setSuggestionsVisibilityManager(suggestionsManager);
    }

    /**
     * Replacing the text fires afterTextChanged, so the observer receives the new MentionData.
     */
    public void setText(final String text) {
        inputField.setText(text);
    }

    public void clearInput() {
        // Emptying the field notifies the observer through the text watcher before the preview is
        // cleared.
        inputField.setText("");
        setUploadImage(null);
    }

    public void setCameraVisible(boolean isVisible) {
        // GONE rather than INVISIBLE removes the camera button's space from the layout.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        cameraButton.setVisibility(visibility);
    }

    /**
     * true tints the send icon with activeSendColor and false with inactiveIconColor. Only the
     * icon changes; whether the button is enabled does not.
     */
    public void updateSendIcon(final boolean isSendButtonActive) {
        // Update send button icon
        int sendColor = isSendButtonActive ? ThemeColors.activeSendColor : ThemeColors.inactiveIconColor;
        Drawable sendIcon = IconDrawables.getSendIcon();
        sendIcon = ViewExtensionsKt.tintDrawableWithDefaultMode(sendIcon, sendColor);

        sendButton.setImageDrawable(sendIcon);
    }

    public void hideKeyboard() {
        // Returns early when there is no context; focus is cleared only when the input manager is
        // available.
        if (getContext() == null) {
            return;
        }

        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This view's window token identifies the window whose soft keyboard is closed, and
            // passing 0 sets no hide flags.
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

            inputField.clearFocus();
        }
    }
    //endregion
}
