// Stands in for the AWS Android SDK's com.amazonaws.services.kinesis.model.InvalidArgumentException
// (the SDK is not served here): the error of an argument that is not valid.
package com.amazonaws.services.kinesis.model;

public class InvalidArgumentException extends com.amazonaws.AmazonClientException {
    private final String message;

    public InvalidArgumentException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
