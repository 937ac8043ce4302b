// Stands in for the reCAPTCHA client's com.google.android.recaptcha.RecaptchaAction (not served
// here): the name of the action a token is asked for.
package com.google.android.recaptcha;

public final class RecaptchaAction {

    private final String action;

    private RecaptchaAction(String action) {
        this.action = action;
    }

    public static RecaptchaAction custom(String action) {
        return new RecaptchaAction(action);
    }

    public String getAction() {
        return action;
    }
}
