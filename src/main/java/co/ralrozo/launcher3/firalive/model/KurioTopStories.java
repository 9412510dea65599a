/*
 * Mirrors the top-stories JSON: the data list holds stories, each with title, excerpt, action, a
 * numeric timestamp and a nested thumbnail object carrying a url.
 */
package co.ralrozo.launcher3.firalive.model;

import java.util.ArrayList;

/**
 * Body of the top-stories request: {"data":[story, ...]}.
 */
public class KurioTopStories {
    private ArrayList<TopStories> data;

    public ArrayList<TopStories> getData() {
        return data;
    }

    public static class TopStories {
        private String title;
        private String excerpt;
        private String action;
        private long timestamp;
        private KtsThumbnails thumbnail;

        public String getTitle() {
            return title;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getAction() {
            return action;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public KtsThumbnails getThumbnail() {
            return thumbnail;
        }

        /**
         * The only setter in these types, so a story's thumbnail can be replaced after it is
         * built.
         */
        public void setThumbnail(KtsThumbnails thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    public static class KtsThumbnails {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
