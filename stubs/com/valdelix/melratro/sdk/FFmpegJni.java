/*
 * Stand-in for the app's FFmpeg wrapper, whose native library is not in the tree. There is no
 * FFmpeg here and nothing calls the music merge (DrawManager.setMergeMusicPath), so the merge
 * always reports failure and DrawManager keeps the plain recording.
 */
package com.valdelix.melratro.sdk;

public class FFmpegJni {

    /** Would mux the video with the music into outputPath; 0 = success. Always -1 here. */
    public static int addBgMusic(String videoPath, String musicPath, String outputPath) {
        return -1;
    }
}
