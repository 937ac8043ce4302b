package unnamed

interface RatingsApi {
    /**
     * Sends the yes/no rating as a form field named value.
     */
    @FormBody
    @WriteEndpoint("user_ratings/satisfaction")
    fun submitSatisfaction(@FormField("value") satisfied: Boolean): ApiCompletion
}
