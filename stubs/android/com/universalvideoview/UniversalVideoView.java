// Stand-in for UniversalVideoView's video view: the platform VideoView (path, start, seekTo and the
// completion listener are the framework's), telling its callback when playback starts or pauses.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private VideoViewCallback callback;

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        // The stand-in controller carries only the scale button, which the app wires itself.
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    // The VideoView keeps its MediaPlayer private, so the callback gets null for it.
    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.onStart(null);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPause(null);
        }
    }
}
