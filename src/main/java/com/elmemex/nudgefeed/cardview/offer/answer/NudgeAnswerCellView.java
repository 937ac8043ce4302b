/*
 * Shows one quiz choice as a coloured button and reports taps by answer id. bind sets the enabled
 * state, colour and title, and attaches a click listener only for enabled choices; that listener
 * reads the observer field at tap time, so an observer set after bind still receives the tap.
 */
package com.elmemex.nudgefeed.cardview.offer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.AnswerObserver;
import unnamed.ButtonStyles;
import unnamed.QuizChoice;
import unnamed.ThemeColors;

// 퀴즈 선택지 하나를 버튼으로 표시하는 셀 뷰
public class NudgeAnswerCellView extends LinearLayout {
    /**
     * Receives the answer id of a tapped enabled choice; while null, taps are dropped.
     */
    public AnswerObserver observer;
    public TextView answerButton;

    public NudgeAnswerCellView(Context context) {
        super(context);
        this.initViews();
    }

    public NudgeAnswerCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 로컬 컨텍스트에 이 뷰의 레이아웃을 로드하고 버튼 스타일 지정
    public final void initViews() {
        inflate(getContext(), R.layout.nudge_answer_cell, this);

        this.answerButton = findViewById(R.id.nudge_answer_button);
        ButtonStyles.applyColor(this.answerButton, ThemeColors.accentColor());
        this.answerButton.setMaxLines(Integer.MAX_VALUE);
    }

    public final void applyStyle(boolean isEnabled, int color) {
        // Disabled choices ignore the supplied colour and use the theme's disabled colour instead.
        int buttonColor = isEnabled ? color : ThemeColors.disabledColor;
        ButtonStyles.applyColor(answerButton, buttonColor);
        answerButton.setMaxLines(Integer.MAX_VALUE);
    }

    // 선택지의 활성 상태에 따라 스타일과 제목을 적용하고, 활성 상태일 때만 클릭 이벤트를 설정.
    public void bind(final QuizChoice answer) {
        // Runs before any listener is attached; if an earlier bind attached one, a disabled rebind
        // leaves it in place, but the false enabled and clickable flags stop taps from reaching
        // it.
        setEnabled(answer.isEnabled());

        applyStyle(answer.isEnabled(), answer.getColor());

        answerButton.setText(answer.getTitle());

        if (answer.isEnabled()) {
            answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (observer != null) {
                        observer.onAnswerClicked(answer.getAnswerId());
                    }
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The inner button is what receives touches, so its enabled and clickable flags are kept
        // in step with the cell's own flag.
        answerButton.setEnabled(enabled);
        answerButton.setClickable(enabled);
    }

    public void setNudgeAnswerCellObserver(AnswerObserver obs) {
        observer = obs;
    }
}
