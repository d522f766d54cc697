package com.dramenia.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The module's private store: one JSON array of messages per feedback id, in the form that
 * Conversation parses.
 */
public final class FeedbackStore {
    private static final String PREFERENCES = "dramenia_feedback";

    private FeedbackStore() {
    }

    private static SharedPreferences preferences(Context ctx) {
        return ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Every stored conversation that holds a message, newest first.
     */
    public static List<Conversation> loadAll(Context ctx) {
        List<Conversation> conversations = new ArrayList<Conversation>();
        for (String feedbackId : preferences(ctx).getAll().keySet()) {
            Conversation conversation = load(ctx, feedbackId);
            if (conversation != null && conversation.lastMessage != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations);
        return conversations;
    }

    /**
     * Null when nothing readable is stored under the id.
     */
    public static Conversation load(Context ctx, String feedbackId) {
        String stored = preferences(ctx).getString(feedbackId, null);
        if (stored == null) {
            return null;
        }
        try {
            return new Conversation(new JSONArray(stored));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the conversation of the messages' feedback id with these messages.
     */
    public static void save(Context ctx, List<FeedbackMessage> messages) throws JSONException {
        JSONArray array = new JSONArray();
        for (FeedbackMessage message : messages) {
            array.put(message.toJson());
        }
        preferences(ctx).edit().putString(messages.get(0).feedbackId, array.toString()).commit();
    }
}
