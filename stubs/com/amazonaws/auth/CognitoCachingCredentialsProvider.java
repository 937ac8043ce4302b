// Stands in for the AWS Android SDK's Cognito credentials provider (the SDK is not served here):
// it keeps the identity pool and region it is given; no credentials are fetched.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    public final String identityPoolId;
    public final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
