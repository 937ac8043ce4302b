/*
 * Chat thread widget with a message list above an input row holding an image button, a text field
 * and a send button. Message rows are built by delegate factories, which report events back to
 * this view through ChatRowListener. The view forwards each event to the ChatThreadObserver, if
 * one is set, and does nothing when it is null. Scrolling near the end of the list asks the
 * observer for more messages. The send button appears only while the text field has content, with
 * a short animated change of the input row's layout.
 */
package com.elmemex.chat.thread;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionSet;
import androidx.transition.TransitionManager;

import com.elmemex.R;

import unnamed.ChatPeerImageRowAdapter;
import unnamed.ChatRowData;
import unnamed.ChatRowListener;
import unnamed.ChatMessageItemViewModel;
import unnamed.CurrentUserTextRowFactory;
import unnamed.CurrentUserImageRowFactory;
import unnamed.DateRowFactory;
import unnamed.EmptyStateAdapter;
import unnamed.FontStyles;
import unnamed.IconDrawables;
import unnamed.LoadingProgressAdapter;
import unnamed.LocalizedStrings;
import unnamed.PeerTextRowFactory;
import unnamed.RowDelegateAdapter;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ThresholdScrollListener;
import unnamed.ViewExtensionsKt;

public class ChatThreadView extends LinearLayout implements ThresholdScrollListener.ScrollObserver, ChatRowListener {
    public RowDelegateAdapter adapter;
    public ImageView imageInputButton;
    public LinearLayout messageInputContainer;
    public ChatThreadObserver observer;
    public RecyclerView recyclerView;
    public ImageView sendButton;
    public EditText textInput;

    /**
     * Receiver of every user action and row event. setObserver must be called for clicks, loading
     * and row events to have any effect.
     */
    public interface ChatThreadObserver {
        void onImageInputClicked();

        void onLoadMore();

        void onMessageBound(ChatMessageItemViewModel item, ChatRowData data);

        void onMessageClicked(ChatMessageItemViewModel item);

        void onMessageDeleted(ChatMessageItemViewModel item);

        void onMessageDisplayed(ChatMessageItemViewModel item, ChatRowData data);

        void onMessageReplied(ChatMessageItemViewModel item, String text);

        void onMessageRetried(ChatMessageItemViewModel item);

        void onSendClicked(String text);
    }

    public ChatThreadView(Context context) {
        super(context);
        bindViews();
    }

    /**
     * These static accessors give the anonymous listeners below access to the view's fields.
     */
    public static RecyclerView getRecyclerView(ChatThreadView view) {
        return view.recyclerView;
    }

    public static void hideKeyboardOf(ChatThreadView view) {
        view.hideKeyboard();
    }

    public static ChatThreadObserver getObserver(ChatThreadView view) {
        return view.observer;
    }

    public static EditText getTextInput(ChatThreadView view) {
        return view.textInput;
    }

    /**
     * Both constructors call this. It inflates the layout with this view as the root, looks up the
     * child views, then styles and wires them.
     */
    public final void bindViews() {
        View.inflate(getContext(), R.layout.chat_thread_view, this);
        this.recyclerView = (RecyclerView) findViewById(R.id.chat_thread_recycler_view);
        this.messageInputContainer = (LinearLayout) findViewById(R.id.chat_thread_view_message_input_container);
        this.imageInputButton = (ImageView) findViewById(R.id.chat_thread_view_message_image_input);
        this.textInput = (EditText) findViewById(R.id.chat_thread_view_message_text_input);
        this.sendButton = (ImageView) findViewById(R.id.chat_thread_view_message_send_button);
        setupViews();
    }

    /**
     * "input_method" is Context.INPUT_METHOD_SERVICE. The keyboard is hidden and focus dropped
     * only while the text field has focus.
     */
    public final void hideKeyboard() {
        if (getContext() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (inputMethodManager != null && this.textInput.hasFocus()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            this.textInput.clearFocus();
        }
    }

    public final void setupViews() {
        // 1 is vertical orientation.
        setOrientation(1);
        int backgroundColor = ThemeColors.backgroundColor;
        setBackgroundColor(backgroundColor);
        this.recyclerView.setBackgroundColor(backgroundColor);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(1);
        // With a reversed layout, position 0 sits at the bottom next to the input row, and higher
        // positions stack upward.
        linearLayoutManager.setReverseLayout(true);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        RowDelegateAdapter rowDelegateAdapter = new RowDelegateAdapter();
        this.adapter = rowDelegateAdapter;
        // The two text-row factories and the two image-row factories receive this view as their
        // ChatRowListener; the loading, date and empty-state delegates do not.
        rowDelegateAdapter.addDelegate(new CurrentUserTextRowFactory(this));
        rowDelegateAdapter.addDelegate(new PeerTextRowFactory(this));
        rowDelegateAdapter.addDelegate(new CurrentUserImageRowFactory(this));
        rowDelegateAdapter.addDelegate(new ChatPeerImageRowAdapter(this));
        rowDelegateAdapter.addDelegate(new LoadingProgressAdapter());
        rowDelegateAdapter.addDelegate(new DateRowFactory());
        rowDelegateAdapter.addDelegate(new EmptyStateAdapter());
        this.recyclerView.setAdapter(rowDelegateAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        this.recyclerView.addItemDecoration(divider);
        // The listener calls onThresholdReached on this view, which turns into onLoadMore.
        this.recyclerView.addOnScrollListener(new ThresholdScrollListener(10, this));
        // Keep the newest message in view when items are inserted at the top
        this.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Because the layout is reversed, position 0 is at the bottom, and scrolling there
                // keeps it visible. Inserts at any other position leave the scroll where it is.
                if (positionStart == 0) {
                    ChatThreadView.getRecyclerView(ChatThreadView.this).scrollToPosition(0);
                }
            }
        });
        Drawable drawable = ViewExtensionsKt.tintDrawableWithDefaultMode(IconDrawables.getImageGalleryIcon(), ThemeColors.textColor());
        this.imageInputButton.setImageDrawable(drawable);
        this.textInput.setTextColor(ThemeColors.textColor());
        ViewExtensionsKt.applyFont(this.textInput, FontStyles.regularStyle(TextSize.SP_17));
        this.textInput.setHintTextColor(ThemeColors.hintColor());
        this.textInput.setHint(LocalizedStrings.getChatMessageFieldPrompt());
        Drawable drawable2 = ViewExtensionsKt.tintDrawableWithDefaultMode(IconDrawables.getChatSendIcon(), ThemeColors.iconColor());
        this.sendButton.setImageDrawable(drawable2);
        // 8 is GONE: the send button stays hidden until the text watcher sees text.
        this.sendButton.setVisibility(8);
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 1 is ACTION_UP. Returning false lets the list still handle the touch and scroll.
                if (motionEvent.getAction() == 1) {
                    ChatThreadView.hideKeyboardOf(ChatThreadView.this);
                }
                return false;
            }
        });
        this.imageInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatThreadView.getObserver(ChatThreadView.this) != null) {
                    ChatThreadView.getObserver(ChatThreadView.this).onImageInputClicked();
                }
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatThreadView.getObserver(ChatThreadView.this) != null) {
                    // The raw text is passed on as typed; the field is not cleared here, so the
                    // caller uses clearInput.
                    ChatThreadView.getObserver(ChatThreadView.this).onSendClicked(ChatThreadView.getTextInput(ChatThreadView.this).getText().toString());
                }
            }
        });
        this.textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ChatThreadView view = ChatThreadView.this;
                // Runs on every edit, for example 0 to 1 characters shows the button and 1 to 0
                // hides it. Edits that leave the state unchanged return early inside
                // setSendButtonVisible.
                view.setSendButtonVisible(ChatThreadView.getTextInput(view).getText().length() > 0);
            }
        });
    }

    public void clearInput() {
        // Emptying the field fires the text watcher, which hides the send button again.
        this.textInput.setText("");
    }

    /**
     * Forwards to the observer's onMessageRetried.
     */
    @Override
    public void onRowAttached(ChatMessageItemViewModel message) {
        ChatThreadObserver chatThreadObserver = this.observer;
        if (chatThreadObserver != null) {
            chatThreadObserver.onMessageRetried(message);
        }
    }

    /**
     * Forwards to the observer's onMessageBound.
     */
    @Override
    public void onRowChanged(ChatMessageItemViewModel message, ChatRowData rowData) {
        ChatThreadObserver chatThreadObserver = this.observer;
        if (chatThreadObserver != null) {
            chatThreadObserver.onMessageBound(message, rowData);
        }
    }

    /**
     * Forwards to the observer's onMessageClicked.
     */
    @Override
    public void onRowClicked(ChatMessageItemViewModel message) {
        ChatThreadObserver chatThreadObserver = this.observer;
        if (chatThreadObserver != null) {
            chatThreadObserver.onMessageClicked(message);
        }
    }

    /**
     * Forwards to the observer's onMessageDeleted.
     */
    @Override
    public void onRowDetached(ChatMessageItemViewModel message) {
        ChatThreadObserver chatThreadObserver = this.observer;
        if (chatThreadObserver != null) {
            chatThreadObserver.onMessageDeleted(message);
        }
    }

    /**
     * Forwards to the observer's onMessageReplied, together with the text.
     */
    @Override
    public void onRowTextChanged(ChatMessageItemViewModel message, String text) {
        ChatThreadObserver chatThreadObserver = this.observer;
        if (chatThreadObserver != null) {
            chatThreadObserver.onMessageReplied(message, text);
        }
    }

    /**
     * Forwards to the observer's onMessageDisplayed.
     */
    @Override
    public void onRowUpdated(ChatMessageItemViewModel message, ChatRowData rowData) {
        ChatThreadObserver chatThreadObserver = this.observer;
        if (chatThreadObserver != null) {
            chatThreadObserver.onMessageDisplayed(message, rowData);
        }
    }

    @Override
    public void onThresholdReached() {
        ChatThreadObserver chatThreadObserver = this.observer;
        if (chatThreadObserver != null) {
            chatThreadObserver.onLoadMore();
        }
    }

    /**
     * Replaces the whole list with the rows built from the given thread data.
     */
    public void setMessages(ChatThreadData threadData) {
        this.adapter.setItems(threadData.buildListItems());
    }

    public void setObserver(ChatThreadObserver chatThreadObserver) {
        this.observer = chatThreadObserver;
    }

    public void setSendButtonVisible(boolean visible) {
        // 0 is VISIBLE and 8 is GONE. Returning when nothing changes means no transition starts on
        // an edit that keeps the same state.
        int visibility = visible ? 0 : 8;
        if (this.sendButton.getVisibility() == visibility) {
            return;
        }
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setDuration(150L);
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(autoTransition);
        // Starts a 150 ms transition on the input row, so the text field resizes smoothly as the
        // button appears or disappears.
        TransitionManager.beginDelayedTransition(this.messageInputContainer, transitionSet);
        this.sendButton.setVisibility(visibility);
    }

    /**
     * Constructor used when the view is inflated from XML.
     */
    public ChatThreadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        bindViews();
    }
}
