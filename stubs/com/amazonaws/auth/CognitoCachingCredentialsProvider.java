// Stands in for the AWS Android SDK's Cognito credentials provider (the SDK is not served here):
// it takes the identity pool and region; no credentials are fetched.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
