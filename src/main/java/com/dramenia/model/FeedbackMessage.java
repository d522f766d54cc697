/*
 * A single feedback message with public, mutable fields. It is converted to and from a JSON object
 * with the keys feedback_id, content, date and status. The JSON constructor reads back exactly
 * what toJson writes.
 */
package com.dramenia.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of a feedback conversation, stored as a JSON object.
 */
public class FeedbackMessage {
    public MessageStatus status;
    public String feedbackId;
    public Date date;
    public String content;

    public FeedbackMessage(String feedbackId, String content, MessageStatus status, Date date) {
        this.feedbackId = feedbackId;
        this.content = content;
        this.status = status;
        this.date = date;
    }

    /**
     * Throws JSONException when a field is missing or the status is unknown.
     */
    public FeedbackMessage(JSONObject json) throws JSONException {
        feedbackId = json.getString("feedback_id");
        content = json.getString("content");
        // The date is stored as epoch milliseconds, the same number toJson writes.
        date = new Date(json.getLong("date"));
        String statusName = json.getString("status");
        try {
            // valueOf needs an exact, case-sensitive enum name such as "Sent"; "sent" would fail.
            status = MessageStatus.valueOf(statusName);
        } catch (IllegalArgumentException e) {
            // Rethrown as JSONException so that callers handle a single exception type for any bad
            // record.
            throw new JSONException("unknown status: " + statusName);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("feedback_id", feedbackId);
        json.put("content", content);
        json.put("date", date.getTime());
        // Writes the enum constant's name, which the JSON constructor parses back with valueOf.
        json.put("status", status.name());
        return json;
    }
}
