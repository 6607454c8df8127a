package com.sdk.jumeng.feedback.bean;

/**
 * The answer to feedback/submit; nothing of it is read.
 */
public class FeedBackJM {
}
