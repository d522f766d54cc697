package com.dramenia.model;

/**
 * State of one feedback message.
 */
public enum MessageStatus {
    Sending, Sent, Fail
}
