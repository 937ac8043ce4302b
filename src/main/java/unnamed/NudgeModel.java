/*
 * Holds one nudge as Gson fills it from the JSON keys named in @SerializedName, and builds a
 * synthetic intro nudge from localized strings. Getters turn stored strings into richer values on
 * each call: dates go through DateTimeUtils, offer and redirect kinds go through their fromValue
 * lookups, and nullable Booleans become plain booleans that read null as false. createDefault
 * gathers the localized banner link, file link, file type, points and content, then passes them to
 * create.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The model object representing a nudge.
 */
public class NudgeModel {

	/**
	 * Starts as the empty string so that getNudgeId is non-null when the JSON omits id; create
	 * sets it to INTRO.
	 */
	@SerializedName("id")
	private String nudgeId = "";

	/**
	 * Raw viewed_at text, parsed only when getViewedAt is called.
	 */
	@SerializedName("viewed_at")
	private String dateString = "";

	@SerializedName("name")
	private String name;

	@SerializedName("offer_kind")
	private String offerKind;

	@SerializedName("redirect_kind")
	private String redirectKind;

	@SerializedName("tip")
	private String tip;

	@SerializedName("correct_answer_id")
	private String correctAnswerId;

	@SerializedName("selected_answer_id")
	private String selectedAnswerId;

	/**
	 * Starts empty so that getAnswers still returns a list when answers is absent from the JSON.
	 */
	@SerializedName("answers")
	private List<NudgeAnswer> answers = new ArrayList<>();

	@SerializedName("banner")
	private NudgeMedia banner;

	@SerializedName("file")
	private NudgeMedia file;

	@SerializedName("campaign_score")
	private int campaignScore;

	@SerializedName("campaign_offer_score")
	private int campaignOfferScore;

	@SerializedName("base_points")
	private int basePoints;

	@SerializedName("earned_points")
	private int earnedPoints;

	@SerializedName("spark_session_id")
	private Long sparkSessionId;

	@SerializedName("tidbit_list_id")
	private Long tidbitListId;

	@SerializedName("label")
	private String label;

	@SerializedName("scheduled_at")
	private String scheduledAt;

	/**
	 * Boxed, so a missing no_points key stays null; isNoPoints turns null into false, and
	 * isCelebration treats its flag the same way.
	 */
	@SerializedName("no_points")
	private Boolean noPoints;

	@SerializedName("is_celebration")
	private Boolean isCelebration;

	@SerializedName("confidential")
	private boolean confidential;

	@SerializedName("open_question")
	private String openQuestion;

	/**
	 * Public and unannotated, so Gson fills it only from a JSON key literally named introOffer;
	 * create sets it to true.
	 */
	public boolean introOffer;

	/**
	 * Create the default INTRO nudge.
	 *
	 * @return The INTRO NudgeModel or null if such nudge should not be displayed.
	 */
	public static NudgeModel createDefault() {
		String bannerLink = LocalizedStrings.getIntroNudgeBannerLink();
		String fileLink = LocalizedStrings.getIntroNudgeFileLink();
		String fileType = LocalizedStrings.getIntroNudgeFileType();
		String points = LocalizedStrings.getIntroNudgePoints();
		String content = LocalizedStrings.getIntroNudgeContent();

		return NudgeModel.create(bannerLink, fileLink, fileType, points, content);
	}

	public static NudgeModel create(String bannerLink,
									   String fileLink,
									   String fileType,
									   String points,
									   String content) {
		// Returns null only when content, fileLink and bannerLink are all empty; points or file
		// type on their own do not produce a nudge.
		if(StringUtils2.isEmpty(content) && StringUtils2.isEmpty(fileLink) && StringUtils2.isEmpty(bannerLink)) return null;

		NudgeModel nudgeModel;
		int pts = 0;

		// Null or non-numeric points throw NumberFormatException and leave pts at 0; for example,
		// "abc" gives basePoints 0.
		try {
			pts = Integer.parseInt(points);
		} catch (NumberFormatException ignore) {

		}

		nudgeModel = new NudgeModel();

		nudgeModel.nudgeId = "INTRO";
		nudgeModel.offerKind = OfferKind.REMINDER.getValue();
		nudgeModel.redirectKind = SpotlightCategory.UNKNOWN.getValue();
		nudgeModel.name = content;
		nudgeModel.basePoints = pts;
		nudgeModel.earnedPoints = 0;
		nudgeModel.introOffer = true;
		nudgeModel.label = null;
		nudgeModel.scheduledAt = null;
		// The chained assignment sets both boxed flags to FALSE, so isNoPoints and isCelebration
		// return false.
		nudgeModel.noPoints = nudgeModel.isCelebration = Boolean.FALSE;
		nudgeModel.confidential = false;
		nudgeModel.openQuestion = null;

		// The banner is always typed IMAGE and is added only when a link is present.
		if(!StringUtils2.isEmpty(bannerLink)) {
			nudgeModel.banner = new NudgeMedia(MediaCategoryType.IMAGE, bannerLink);
		}

		MediaCategoryType fileCategoryType = MediaCategoryType.valueOfString(fileType);

		// A file is attached only when there is a link and its type does not map to NONE, so a
		// file link whose type maps to NONE is dropped.
		if(!StringUtils2.isEmpty(fileLink) && (fileCategoryType != MediaCategoryType.NONE)) {
			nudgeModel.file = new NudgeMedia(fileCategoryType, fileLink);
		}

		return nudgeModel;
	}

	public List<NudgeAnswer> getAnswers() {
		// Returns a read-only view, so callers cannot add or remove answers, but later changes to
		// the backing list still show through.
		return Collections.unmodifiableList(answers);
	}

	public NudgeMedia getBanner() {
		return banner;
	}

	public int getBasePoints() {
		return basePoints;
	}

	public boolean isConfidential() {
		return confidential;
	}

	public String getCorrectAnswerId() {
		return correctAnswerId;
	}

	/**
	 * Parsed again on every call instead of being stored as a date.
	 */
	public LocalDateTime getViewedAt() {
		return DateTimeUtils.parseLocalDateTime(dateString);
	}

	public int getEarnedPoints() {
		return earnedPoints;
	}

	public NudgeMedia getFile() {
		return file;
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public boolean isNoPoints() {
		return (noPoints != null && noPoints);
	}

	public String getNudgeId() {
		return nudgeId;
	}

	public String getNudgeID() {
		return nudgeId;
	}

	public List<NudgeAnswer> getAnswerList() {
		return getAnswers();
	}

	public OfferKind getOfferKind() {
		return OfferKind.fromValue(offerKind);
	}

	public String getOpenQuestion() {
		return openQuestion;
	}

	public Long getTidbitListId() { return tidbitListId; }

	public SpotlightCategory getRedirectKind() {
		return SpotlightCategory.fromValue(redirectKind);
	}

	public Long getSparkSessionId() {
		return sparkSessionId;
	}

	public LocalDateTime getScheduledAt() {
		return DateTimeUtils.parseLocalDateTime(scheduledAt);
	}

	public String getSelectedAnswerId() {
		return selectedAnswerId;
	}

	public String getTip() {
		return tip;
	}

	public boolean isCelebration() {
		return (isCelebration != null && isCelebration);
	}

	public boolean isIntroOffer() {
		return introOffer;
	}

	@Override
	public String toString() {
		// Some labels differ from the field names: campaignOfferScore prints as nudgeScore,
		// sparkSessionId as redirectSparkSessionId, and tidbitListId as redirectBuzzModelId.
		return "NudgeModel{" +
			"nudgeID='" + nudgeId + '\'' +
			", dateString='" + dateString + '\'' +
			", name='" + name + '\'' +
			", offerKind=" + offerKind +
			", redirectKind=" + redirectKind +
			", tip='" + tip + '\'' +
			", correctAnswerId='" + correctAnswerId + '\'' +
			", selectedAnswerId='" + selectedAnswerId + '\'' +
			", answerList=" + answers +
			", banner=" + banner +
			", file=" + file +
			", campaignScore=" + campaignScore +
			", nudgeScore=" + campaignOfferScore +
			", basePoints=" + basePoints +
			", earnedPoints=" + earnedPoints +
			", isIntroOffer=" + introOffer +
			", redirectSparkSessionId=" + sparkSessionId +
			", redirectBuzzModelId=" + tidbitListId +
			", label=" + label +
			", scheduled_at=" + scheduledAt +
			", noPoints=" + noPoints +
			", isCelebration=" + isCelebration +
			", confidential=" + confidential +
			", openQuestion=" + openQuestion +
			'}';
	}
}
