// Stand-in for com.facebook.share.model.GameRequestContent (Facebook Android SDK).
package com.facebook.share.model;

public final class GameRequestContent {
    private final String message;

    private GameRequestContent(Builder builder) {
        this.message = builder.message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "GameRequestContent " + message;
    }

    /**
     * Holds only the message, where the SDK's builder also takes recipients and other request
     * fields.
     */
    public static class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
