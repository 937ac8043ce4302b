// Stands in for the AWS Android SDK's com.amazonaws.AmazonClientException (the SDK is not served
// here): the error a client raises when a request can't be made.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
}
