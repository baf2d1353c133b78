/*
 * Unit-tests Animation on three blank sprites without a running game. It checks frame timing at
 * rate 10, the speed factor, how non-looping playback stops, looping, reverse play and the
 * clamping of tints.
 */
package com.jalnetor.theruns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    private final Array<Sprite> frames = new Array<>(new Sprite[] {new Sprite(), new Sprite(), new Sprite()});

    @Test
    public void framesAdvanceAtTheRateAndAPlainAnimationStopsOnTheFirst() {
        // At rate 10 a frame lasts 0.1 s, so 0.09 s keeps frame 0 and 0.01 s more reaches frame 1.
        // With speed 2, 0.05 s is enough for each further step.
        Animation animation = new Animation(frames, 10, false);
        animation.update(0.09f);
        assertSame(frames.get(0), animation.getFrame());
        animation.update(0.01f);
        assertSame(frames.get(1), animation.getFrame());
        animation.setSpeed(2);
        animation.update(0.05f);
        assertSame(frames.get(2), animation.getFrame());
        // Stepping past the last frame of a non-looping animation returns to frame 0 and stops it,
        // so even a whole second later the animation stays on frame 0.
        animation.update(0.05f);
        assertSame(frames.get(0), animation.getFrame());
        assertFalse(animation.isPlaying());
        animation.update(1);
        assertSame(frames.get(0), animation.getFrame());

        // Speed is still 2, so after play, 0.06 s counts as 0.12 s and advances one frame. Pausing
        // and then resuming keeps that frame.
        animation.play();
        animation.update(0.06f);
        animation.pause();
        animation.resume();
        assertSame(frames.get(1), animation.getFrame());
    }

    @Test
    public void aLoopStartsAgainAndAReversedOneRunsBackward() {
        Animation loop = new Animation(frames, 10, true);
        // Three steps of 0.1 s wrap a looping animation from frame 2 back to 0, and it keeps
        // playing.
        for (int i = 0; i < 3; i++)
            loop.update(0.1f);
        assertSame(frames.get(0), loop.getFrame());
        assertTrue(loop.isPlaying());

        Animation reversed = new Animation(frames, 10, false);
        reversed.update(0.1f);
        reversed.update(0.1f);
        // Two forward steps reach frame 2. After reversing, one step goes back to 1 and two more
        // reach 0, where the animation stops instead of wrapping.
        reversed.setReverse(true);
        reversed.update(0.1f);
        assertSame(frames.get(1), reversed.getFrame());
        reversed.update(0.1f);
        reversed.update(0.1f);
        assertSame(frames.get(0), reversed.getFrame());
        assertFalse(reversed.isPlaying());

        Animation reversedLoop = new Animation(frames, 10, true);
        // Reversed from frame 0, a loop wraps to the last frame, 2, and then goes on to 1.
        reversedLoop.setReverse(true);
        reversedLoop.update(0.1f);
        assertSame(frames.get(2), reversedLoop.getFrame());
        reversedLoop.update(0.1f);
        assertSame(frames.get(1), reversedLoop.getFrame());
    }

    @Test
    public void tintsAboveOneAreClampedOnEveryFrame() {
        // Each component above 1 becomes 1 on every frame, so 1.85 and 1.25 clamp to 1 while 0.5
        // and alpha 1 are kept.
        new Animation(frames, 10, false).setColor(1.85f, 1.25f, 0.5f);
        for (Sprite frame : frames)
            assertEquals(new Color(1, 1, 0.5f, 1), frame.getColor());
    }
}
