/*
 * Steps through a list of sprite frames at a set frame rate scaled by a speed factor, forward or
 * in reverse, looping or stopping at the end. update adds elapsed time and, once timeForOneFrame /
 * speed has passed, moves one frame and resets the timer. play, pause and resume control whether
 * any time is counted. The frames array is held by reference and returned as is, and setPosition
 * and setColor change every frame sprite in place.
 */
package com.jalnetor.theruns;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Animation {

    private static Random random = new Random();
    private Array<Sprite> frames;
    private int frameIndex;
    private float speed;

    private float timeForOneFrame;  // Lower returns high speed animation.
    private float frameTimer;

    private boolean playing;    //Frames only advance while playing.
    private boolean loop;       //Restart from frame 0 after the last frame.
    private boolean reverse;    //Play from last frame to frame 0.

    public Animation(Array<Sprite> frames, float fps, boolean loop) {
        this.frames = frames;
        this.frameIndex = 0;
        // Frame duration in seconds: 10 fps gives 0.1 s per frame, and an fps of 0 gives Infinity,
        // so frames never advance.
        this.timeForOneFrame = 1f / fps;
        this.loop = loop;
        frameTimer = 0;
        speed = 1;
        playing = true;
        reverse = false;
    }

    public void update(float delta) {

        if (playing) {
            frameTimer += delta;

            // With timeForOneFrame 0.1 and speed 2, a frame lasts 0.05 s; any time beyond the
            // threshold is dropped when the timer resets to 0.
            if (frameTimer >= timeForOneFrame / speed) {    //Increase speed to increase the speed of animation.
                frameTimer = 0;

                if (!reverse) {

                    frameIndex++;
                    if (frameIndex >= frames.size) {
                        // Looping calls play(), which returns to frame 0 and clears the timer;
                        // without loop the run stops on frame 0, not on the last frame.
                        if (loop) play();
                        else {
                            frameIndex = 0;
                            pause();
                        }
                    }

                } else {
                    frameIndex--;
                    // When looping, it starts again at the last frame.
                    if (frameIndex < 0) {
                        if (loop) frameIndex = frames.size - 1;
                        else {
                            // Without loop, a reverse run ends paused on frame 0, the same frame a
                            // forward run ends on.
                            frameIndex = 0;
                            pause();
                        }
                    }

                }

            }
        }

    }

    /**
     * Always restarts at frame 0, even in reverse mode, where the next step then wraps to the last
     * frame or stops.
     */
    public void play() {
        frameIndex = 0;
        frameTimer = 0;
        playing = true;
    }

    /**
     * Continues from the current frame and timer, unlike play.
     */
    public void resume() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void setPosition(float x, float y) {
        for (int i = 0; i < frames.size; i++) {
            frames.get(i).setPosition(x, y);
        }
    }

    public void setRandomFrame() {
        // Picks an index from 0 to frames.size - 1; an empty array makes nextInt throw.
        frameIndex = random.nextInt(frames.size);
    }

    public Sprite getFrame() {
        return frames.get(frameIndex);
    }

    public Sprite getFrameAt(int index) {
        return frames.get(index);
    }

    public Array<Sprite> getFrames() {
        return frames;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean getLoop() {
        return loop;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public boolean getReverse() {
        return reverse;
    }

    /**
     * Replaces the duration derived from fps; speed still divides it in update.
     */
    public void setTimeForOneFrame(float timeForOneFrame) {
        this.timeForOneFrame = timeForOneFrame;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setColor(float r, float g, float b) {
        for (int i = 0; i < frames.size; i++) {
            // Channels above 1 are clamped to 1, values below 0 are left as they are, and alpha is
            // always set to 1.
            if (r > 1) r = 1;
            if (g > 1) g = 1;
            if (b > 1) b = 1;
            frames.get(i).setColor(r, g, b, 1);
        }
    }

}
