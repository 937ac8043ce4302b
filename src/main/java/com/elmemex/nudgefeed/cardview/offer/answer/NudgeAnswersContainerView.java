/*
 * Builds the answer cells for a quiz and relays a tap on any cell to one container-level observer
 * as an answer selection. bind shows the title only for a completed quiz and then rebuilds the
 * cells from the quiz's choices. Each cell's observer forwards to the container's observer field,
 * which is read at tap time, so the container observer can be set before or after bind.
 */
package com.elmemex.nudgefeed.cardview.offer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmemex.R;

import unnamed.AnswerObserver;
import unnamed.AnswersObserver;
import unnamed.FontStyles;
import unnamed.LocalizedStrings;
import unnamed.QuizChoice;
import unnamed.QuizService;
import unnamed.TextSize;
import unnamed.ThemeColors;
import unnamed.ViewExtensionsKt;

public class NudgeAnswersContainerView extends LinearLayout {
    /**
     * Receives onAnswerSelected with the tapped choice's answer id; while null, taps are ignored.
     */
    public AnswersObserver observer;

    public LinearLayout cellsContainer;
    public TextView titleView;

    public NudgeAnswersContainerView(Context context) {
        super(context);

        this.initViews();
    }

    public NudgeAnswersContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initViews();
    }

    /**
     * The cell is bound here, before addCells attaches its observer; this works because the cell's
     * listener looks up its observer only when tapped.
     */
    public final NudgeAnswerCellView createCellView(final QuizChoice choice) {
        NudgeAnswerCellView cellView = new NudgeAnswerCellView(getContext());

        cellView.bind(choice);

        return cellView;
    }

    // 이 뷰의 레이아웃을 로컬 컨텍스트에 로드하고 세로 레이아웃 구성.
    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(generateDefaultLayoutParams());

        inflate(getContext(), R.layout.answers_container_view, this);

        this.titleView = findViewById(R.id.answer_container_title);
        this.titleView.setAllCaps(true);
        this.titleView.setTextColor(ThemeColors.secondaryTextColor());
        ViewExtensionsKt.applyFont(this.titleView, FontStyles.regularStyle(TextSize.SP_13));

        this.titleView.setText(LocalizedStrings.getNudgeFeedCorrectAnswerText());

        cellsContainer = (LinearLayout) this.findViewById(R.id.answer_cells_container);
    }

    /*
     기존 셀을 모두 제거한 뒤 선택지마다 셀을 만들어 추가하고,
     셀의 클릭을 컨테이너 옵저버로 전달.
    */
    public final void addCells(QuizService quizService) {
        // Clearing first keeps repeated binds from stacking duplicate cells; a quiz with no
        // choices leaves the container empty.
        cellsContainer.removeAllViews();

        for (QuizChoice answer : quizService.getChoices()) {
            NudgeAnswerCellView cellView = createCellView(answer);

            // Each cell gets its own relay that passes the answer id through unchanged, so the
            // container observer can tell choices apart only by id.
            cellView.setNudgeAnswerCellObserver(new AnswerObserver() {
                @Override
                public void onAnswerClicked(String answerId) {
                    if (observer != null) {
                        observer.onAnswerSelected(answerId);
                    }
                }
            });

            cellsContainer.addView(cellView);
        }
    }

    public void bind(QuizService service) {
        // The localized correct-answer title appears only once the quiz is complete, and GONE
        // removes its space entirely while it is hidden.
        final int visibility = service.isComplete() ? View.VISIBLE : View.GONE;
        this.titleView.setVisibility(visibility);

        addCells(service);
    }

    public void setNudgeAnswerContainerObserver(AnswersObserver obs) {
        observer = obs;
    }
}
