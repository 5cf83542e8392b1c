/*
 * Abstract holder for reading a MediaFiles element into a list of MediaFile and for filtering such
 * lists against a Linear2. Builder keeps one MediaFile builder per MediaFile child and skips other
 * children. Its build drops files whose own build returns null and returns null rather than an
 * empty list. filterMediaFiles rebuilds each file through its builder's filter step and keeps the
 * non-null results, returning a list that may be empty. Picker chooses one file.
 */
package com.belbelix.sdk.vast.domain;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.Linear2;
import unnamed.XmlUtils;

public abstract class MediaFiles {

    public static class Builder {

        private java.util.List<MediaFile.MediaFileBuilder> mediaFileBuilders;

        public Builder(java.util.List<MediaFile> mediaFiles) {
            // Turns each file back into a builder so the list can be rebuilt.
            mediaFileBuilders = new java.util.ArrayList<>(mediaFiles.size());
            for (MediaFile mediaFile : mediaFiles) {
                mediaFileBuilders.add(mediaFile.toBuilder());
            }
        }

        public Builder(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "MediaFiles");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("MediaFile".equalsIgnoreCase(name)) {
                    if (mediaFileBuilders == null) {
                        mediaFileBuilders = new java.util.ArrayList<>();
                    }
                    mediaFileBuilders.add(new MediaFile.MediaFileBuilder(parser));
                } else {
                    XmlUtils.skipElement(parser);
                }
            }
        }

        public java.util.List<MediaFile> build() {
            // Example: a MediaFiles element with no MediaFile child, or one whose files all fail
            // to build, yields null rather than an empty list.
            if (mediaFileBuilders == null || mediaFileBuilders.isEmpty()) {
                return null;
            }
            java.util.List<MediaFile> mediaFiles = new java.util.ArrayList<>(mediaFileBuilders.size());
            for (MediaFile.MediaFileBuilder builder : mediaFileBuilders) {
                MediaFile mediaFile = builder.build();
                if (mediaFile != null) {
                    mediaFiles.add(mediaFile);
                }
            }
            return mediaFiles.isEmpty() ? null : mediaFiles;
        }
    }

    public static java.util.List<MediaFile> filterMediaFiles(java.util.List<MediaFile> mediaFiles, Linear2 linear) {
        // Unlike Builder.build, this returns an empty list when every file is filtered out;
        // mediaFiles must be non-null.
        java.util.List<MediaFile> filteredMediaFiles = new java.util.ArrayList<>(mediaFiles.size());
        for (MediaFile mediaFile : mediaFiles) {
            MediaFile filteredMediaFile = mediaFile.toBuilder().filter(linear).build();
            if (filteredMediaFile != null) {
                filteredMediaFiles.add(filteredMediaFile);
            }
        }
        return filteredMediaFiles;
    }

    public interface Picker {
        MediaFile pickMediaFile(java.util.List<MediaFile> mediaFiles);
    }

}
