// Stands in for the reCAPTCHA client's com.google.android.recaptcha.RecaptchaTasksClient (not
// served here; the reCAPTCHA service is not rebuilt): hands out a token for an action.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);
}
