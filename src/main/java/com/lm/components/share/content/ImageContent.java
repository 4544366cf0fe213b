package com.lm.components.share.content;

/**
 * A file share built step by step; only the image path is set by its callers.
 */
public class ImageContent extends ShareContent {

    ImageContent() {
    }

    public static class Builder {
        private final ImageContent content = new ImageContent();

        public Builder setImagePath(String imagePath) {
            content.filePath = imagePath;
            return this;
        }

        public ImageContent build() {
            return content;
        }
    }
}
