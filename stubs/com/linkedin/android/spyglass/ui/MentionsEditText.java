// Stands in for the mentions library's com.linkedin.android.spyglass.ui.MentionsEditText (not
// served here): an edit text that keeps its mentions as spans. While a word that starts with the
// tokenizer's prefix is typed at the cursor it hands that query to the query receiver (and hides
// the suggestions otherwise); insertMention puts a mention in place of the query; deleting into a
// mention deletes the whole mention. Watchers hear of mentions added and deleted.
package com.linkedin.android.spyglass.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.MentionConfig;
import unnamed.MentionSpan;
import unnamed.MentionText;
import unnamed.Mentionable;
import unnamed.QueryToken;
import unnamed.QueryTokenReceiver;
import unnamed.SuggestionsVisibilityManager;
import unnamed.TagSpan;

public class MentionsEditText extends AppCompatEditText {

    /** Told when a mention is added to the text or deleted from it. */
    public interface MentionWatcher {
        void onMentionAdded(Mentionable mention, String text, int start, int end);

        void onMentionDeleted(Mentionable mention, String text, int start, int end);

        void onMentionPartiallyDeleted(Mentionable mention, String text, int start, int end);
    }

    private TagSpan tokenizer;
    private MentionConfig mentionSpanConfig = new MentionConfig.Builder().build();
    private SuggestionsVisibilityManager suggestionsVisibilityManager;
    private QueryTokenReceiver queryTokenReceiver;
    private final List<MentionWatcher> mentionWatchers = new ArrayList<>();
    private boolean changingText;

    public MentionsEditText(Context context) {
        this(context, null);
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (changingText) return;
                changingText = true;
                try {
                    removeBrokenMentions(text);
                } finally {
                    changingText = false;
                }
                handleQuery();
            }
        });
    }

    public void setTokenizer(TagSpan tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setMentionSpanConfig(MentionConfig config) {
        this.mentionSpanConfig = config;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager manager) {
        this.suggestionsVisibilityManager = manager;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver receiver) {
        this.queryTokenReceiver = receiver;
    }

    public void addMentionWatcher(MentionWatcher watcher) {
        mentionWatchers.add(watcher);
    }

    /** A copy of the text with its mention spans. */
    public MentionText getMentionsText() {
        return new MentionText(getEditableText());
    }

    /** Puts the mention in place of the query being typed, or at the cursor when there is none. */
    public void insertMention(Mentionable mention) {
        Editable text = getEditableText();
        int cursor = Math.max(getSelectionStart(), 0);
        int queryStart = queryStart(text, cursor);
        int start = queryStart >= 0 ? queryStart : cursor;
        String name = mention.getDisplayName(Mentionable.DisplayMode.FULL);
        changingText = true;
        try {
            text.replace(start, cursor, name);
            text.setSpan(new MentionSpan(mention, mentionSpanConfig.getColor()), start, start + name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } finally {
            changingText = false;
        }
        setSelection(start + name.length());
        for (MentionWatcher watcher : new ArrayList<>(mentionWatchers)) {
            watcher.onMentionAdded(mention, name, start, start + name.length());
        }
    }

    /** A mention whose text was edited is deleted whole, as its delete type asks. */
    private void removeBrokenMentions(Editable text) {
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            Mentionable mention = span.mention();
            String name = mention.getDisplayName(Mentionable.DisplayMode.FULL);
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (text.subSequence(start, end).toString().equals(name)) continue;
            text.removeSpan(span);
            text.delete(start, end);
            for (MentionWatcher watcher : new ArrayList<>(mentionWatchers)) {
                watcher.onMentionDeleted(mention, name, start, end);
            }
        }
    }

    private void handleQuery() {
        Editable text = getEditableText();
        int cursor = getSelectionStart();
        int start = cursor >= 0 ? queryStart(text, cursor) : -1;
        if (start >= 0 && queryTokenReceiver != null) {
            String keywords = text.subSequence(start + tokenizer.getConfig().getPrefix().length(), cursor).toString();
            queryTokenReceiver.onQueryReceived(new QueryToken(keywords, true));
        } else if (suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.displaySuggestions(false);
        }
    }

    /** Start of the query typed at cursor, or -1; the prefix of a mention starts none. */
    private int queryStart(Editable text, int cursor) {
        if (tokenizer == null) return -1;
        int start = tokenizer.findQueryStart(text, cursor);
        if (start >= 0 && text.getSpans(start, start + 1, MentionSpan.class).length > 0) return -1;
        return start;
    }
}
