package com.dramenia.model;

/**
 * State of a conversation as Conversation derives it from its messages.
 */
public enum ConversationStatus {
    Normal, HasFail, PureFail, PureSending
}
